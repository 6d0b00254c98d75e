/*
 * Loads the row's gift picture, name, count and id into the sender and sends. It then stores the
 * result, posts the shared userChatData (messages null) and updates the conversation with the row.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

/** Sends the stored gift row lastTable again. */
class ResendGiftTask implements Runnable {
    private final MessageSender sender;

    ResendGiftTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        ChatTable table = sender.lastTable;
        sender.giftPic = table.giftpic;
        sender.giftName = table.giftname;
        sender.giftCount = table.giftcount;
        sender.giftId = table.giftid;
        table.success = sender.sendGiftXml();
        sender.getMessageDao().update(table);
        EventBus.getDefault().post(sender.userChatData);
        sender.saveConversation(table);
    }
}
