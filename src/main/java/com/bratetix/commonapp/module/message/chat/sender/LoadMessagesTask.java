/*
 * A Runnable built from the MessageSender. It looks up the chat's conversation, keeps it on the
 * sender and posts one page of rows as a UserChatData on EventBus.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Reads the page of this chat's stored messages just before the anchor row chatTable (the newest
 * page when it is null) and posts it as older rows.
 */
class LoadMessagesTask implements Runnable {
    static final int PAGE = 20;
    private final MessageSender sender;
    private final ChatTable anchor;

    LoadMessagesTask(MessageSender sender) {
        this.sender = sender;
        // Taken now: a send replaces sender.chatTable.
        this.anchor = sender.chatTable;
    }

    @Override
    public void run() {
        UserChatData data = new UserChatData();
        data.older = anchor != null;
        data.messages = new ArrayList<>();
        // With no conversation, an empty list is still posted.
        Conversation conversation = SyncConversationsTask.find(sender);
        if (conversation != null) {
            sender.conversation = conversation;
            ArrayList<ChatTable> rows = sender.getMessageDao().queryByConversationId(conversation.id);
            // Without an anchor the page ends at the last row. With one, end is the anchor's
            // index, or rows.size() if the anchor is absent. Example: with 50 rows, an anchor at
            // index 30 gives rows 10 to 29, and one at index 5 gives rows 0 to 4.
            int end = rows.size();
            if (anchor != null) {
                end = 0;
                while (end < rows.size() && rows.get(end).id != anchor.id) {
                    end++;
                }
            }
            data.messages.addAll(rows.subList(Math.max(0, end - PAGE), end));
        }
        EventBus.getDefault().post(data);
    }
}
