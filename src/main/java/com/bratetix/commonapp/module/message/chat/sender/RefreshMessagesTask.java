/*
 * Looks up the conversation, zeroes its unread count and saves it, keeps it on the sender, then
 * posts all its rows as a UserChatData whose older flag stays false.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.smack.db.table.Conversation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/** Reads every stored message of this chat (read now) and posts them to replace the shown ones. */
class RefreshMessagesTask implements Runnable {
    private final MessageSender sender;

    RefreshMessagesTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        UserChatData data = new UserChatData();
        // An empty list, not null, is posted when no conversation is found.
        data.messages = new ArrayList<>();
        Conversation conversation = SyncConversationsTask.find(sender);
        if (conversation != null) {
            conversation.unreadcount = 0;
            sender.getConversationDao().update(conversation);
            sender.conversation = conversation;
            data.messages = sender.getMessageDao().queryByConversationId(conversation.id);
        }
        EventBus.getDefault().post(data);
    }
}
