/*
 * Puts the row's coordinates, address, map picture path and URL into the sender and calls
 * sendLocationMessage. It then stores the outcome, posts the shared userChatData and updates the
 * conversation.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

import lib.util.StringUtil;

/** Sends the stored location row lastTable again (its map picture is uploaded again only if it never was). */
class ResendLocationTask implements Runnable {
    private final MessageSender sender;

    ResendLocationTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        ChatTable table = sender.lastTable;
        sender.lat = table.lat;
        sender.lng = table.lng;
        sender.address = table.address;
        sender.locationPicPath = table.file;
        sender.fileUrl = table.fileurl;
        table.success = sender.sendLocationMessage();
        // A URL left on the sender is copied into the row and cleared there, so later resends
        // reuse it and no other send picks it up.
        if (!StringUtil.isEmptyOrNull(sender.fileUrl)) {
            table.fileurl = sender.fileUrl;
            sender.fileUrl = null;
        }
        sender.getMessageDao().update(table);
        EventBus.getDefault().post(sender.userChatData);
        sender.saveConversation(table);
    }
}
