package com.bratetix.commonapp.module.message.chat.sender;

/** Uploads and sends the file queued by queueSend. */
class SendFileTask implements Runnable {
    private final MessageSender sender;

    SendFileTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.sendMessage(sender.msgType, sender.filePath, sender.duration);
    }
}
