package com.bratetix.commonapp.module.message.chat.sender;

/** Sends the withdrawal of the message sid set by sendWithdraw. */
class WithdrawTask implements Runnable {
    private final MessageSender sender;

    WithdrawTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.sendWithdrawXml();
    }
}
