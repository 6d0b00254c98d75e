/*
 * Holds the sid fixed at construction and hands it to sendWithdrawXml when the task runs.
 */
package com.bratetix.commonapp.module.message.chat.sender;

/** Sends the withdrawal of the message sid given to sendWithdraw. */
class WithdrawTask implements Runnable {
    private final MessageSender sender;
    private final String sid;

    WithdrawTask(MessageSender sender, String sid) {
        this.sender = sender;
        this.sid = sid;
    }

    @Override
    public void run() {
        sender.sendWithdrawXml(sid);
    }
}
