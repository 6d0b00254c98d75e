/*
 * Copies the failed row's fields into the sender's shared send state and calls sendFileXml. The
 * outcome and any new URL are written back to the row before the store, the list and the
 * conversation are updated. Because it works through the sender's fields, the row's values replace
 * whatever an earlier send left there.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * Sends the stored file row lastTable (picture, voice, video, gif) again. A row that was uploaded
 * already keeps its URL; otherwise the file is uploaded under a new key.
 */
class ResendFileTask implements Runnable {
    private final MessageSender sender;

    ResendFileTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        ChatTable table = sender.lastTable;
        sender.msgType = table.type;
        sender.filePath = table.file;
        sender.duration = table.interval;
        sender.reviewCount = table.reviewcount;
        sender.picId = table.picid;
        sender.fileUrl = table.fileurl;
        // Type 2 takes .mp3, type 14 takes .mp4 and any other type takes .jpg. The key is the user
        // id, an underscore, the current millisecond, then that extension.
        String ext = table.type == 2 ? ".mp3" : table.type == 14 ? ".mp4" : ".jpg";
        sender.ossKey = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ext;
        table.success = sender.sendFileXml();
        // The URL moves to the row and is cleared on the sender, so no later send reuses it.
        if (!StringUtil.isEmptyOrNull(sender.fileUrl)) {
            table.fileurl = sender.fileUrl;
            sender.fileUrl = null;
        }
        sender.getMessageDao().update(table);
        EventBus.getDefault().post(sender.userChatData);
        sender.saveConversation(table);
    }
}
