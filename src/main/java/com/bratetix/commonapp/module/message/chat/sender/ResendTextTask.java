/*
 * Puts the row's text into the sender's content and sends it with sendTextXml, keeping the outcome
 * in success. It then updates the row, posts the shared userChatData and updates the conversation
 * with the row.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

/** Sends the stored text row lastTable again and writes the result back to it. */
class ResendTextTask implements Runnable {
    private final MessageSender sender;

    ResendTextTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        ChatTable table = sender.lastTable;
        sender.content = table.text;
        table.success = sender.sendTextXml();
        sender.getMessageDao().update(table);
        EventBus.getDefault().post(sender.userChatData);
        sender.saveConversation(table);
    }
}
