/*
 * Captures the type, path and duration at construction, so sendMessage gets the values of the
 * queueing call even if the sender changes before the task runs.
 */
package com.bratetix.commonapp.module.message.chat.sender;

/** Uploads and sends the file queued by queueSend, with the type, path and duration of that call. */
class SendFileTask implements Runnable {
    private final MessageSender sender;
    private final int type;
    private final String file;
    private final long interval;

    SendFileTask(MessageSender sender, int type, String file, long interval) {
        this.sender = sender;
        this.type = type;
        this.file = file;
        this.interval = interval;
    }

    @Override
    public void run() {
        sender.sendMessage(type, file, interval);
    }
}
