/*
 * Builds the row from the sender's target, money and words, then inserts it, announces it, sends
 * it, writes back the result and updates the conversation. The row must be stored, which gives it
 * its id, and shown as new before the network send. A conversation must exist before its id is
 * copied into the row.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import com.bratetix.commonapp.R;
import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

import lib.util.DateUtil;

/**
 * Stores the red packet as a type-16 row and sends it. The server's "hongbao" answer (status 0)
 * reaches AppService, which finds this row by the peer's id and sets its packet id and status.
 */
class RedPacketTask implements Runnable {
    private final MessageSender sender;

    RedPacketTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        ChatTable table = new ChatTable();
        table.type = 16;
        table.remotename = sender.remoteName;
        table.remoteid = sender.targetId;
        table.remoteavatar = sender.getRemoteAvatar();
        table.time = DateUtil.getCurrentMS();
        if (sender.chatType == 1) {
            table.groupid = sender.targetId;
            table.groupname = sender.remoteName;
        }
        table.issend = true;
        table.hongbao_money = sender.money;
        table.hongbao_words = sender.words;
        // Not yet confirmed by the server (AppService's statuses are 0, 1 and 2).
        table.hongbao_status = Integer.MIN_VALUE;
        table.text = sender.app.getString(R.string.chat_send_hongbao_receive);
        table.success = true;
        // sender.conversation must be non-null after this point, since its id is read next.
        if (sender.conversation == null) {
            sender.saveConversation(table);
        }
        table.conversation_id = sender.conversation.id;
        table.id = sender.getMessageDao().insert(table);
        // The one shared newChatData instance is reused, so its tempMessage field is set or reset
        // on every send.
        if (sender.tempMessages != null) {
            sender.tempMessages.add(table);
            sender.newChatData.tempMessage = null;
        } else {
            sender.newChatData.tempMessage = table;
        }
        EventBus.getDefault().post(sender.newChatData);
        // success was true at insert time, so the row first shows as sent; here it takes the
        // outcome of sendRedPacketXml.
        table.success = sender.sendRedPacketXml();
        sender.getMessageDao().update(table);
        EventBus.getDefault().post(sender.userChatData);
        sender.saveConversation(table);
    }
}
