/*
 * run takes the conversation that the static find returns, zeroes its unread count, saves it and
 * keeps it on the sender; if none is found, nothing changes. The load and refresh tasks also call
 * find.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import com.bratetix.smack.db.table.Conversation;

/** Takes this chat's stored conversation into the sender and marks its messages read. */
class SyncConversationsTask implements Runnable {
    private final MessageSender sender;

    SyncConversationsTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        Conversation conversation = find(sender);
        if (conversation != null) {
            conversation.unreadcount = 0;
            sender.getConversationDao().update(conversation);
            sender.conversation = conversation;
        }
    }

    /** This chat's conversation by targetId, single or group by chatType (the held one for other types). */
    static Conversation find(MessageSender sender) {
        // chatType 0 looks up a single chat and 1 a group chat, both by targetId. Any other value
        // returns sender.conversation unchanged, which may be null.
        if (sender.chatType == 0) {
            return sender.getConversationDao().findSingleConversation(sender.targetId);
        } else if (sender.chatType == 1) {
            return sender.getConversationDao().findGroupConversation(sender.targetId);
        }
        return sender.conversation;
    }
}
