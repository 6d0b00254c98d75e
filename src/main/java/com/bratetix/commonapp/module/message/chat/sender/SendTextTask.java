/*
 * Reads sender.content when it runs, not when it is built.
 */
package com.bratetix.commonapp.module.message.chat.sender;

/** Sends the sender's text off the caller's thread. */
class SendTextTask implements Runnable {
    private final MessageSender sender;

    SendTextTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.sendTextNow(sender.content);
    }
}
