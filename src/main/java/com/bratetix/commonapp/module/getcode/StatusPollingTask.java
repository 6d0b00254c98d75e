/*
 * Copies the sender's remainingSeconds into its shared status before posting, so one post carries
 * the current countdown together with the last status.
 */
package com.bratetix.commonapp.module.getcode;

import org.greenrobot.eventbus.EventBus;

/** Posts the sender's current state once, so a reopened screen can show it. */
class StatusPollingTask implements Runnable {
    final SmsCodeSender sender;

    StatusPollingTask(SmsCodeSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.status.seconds = sender.remainingSeconds;
        EventBus.getDefault().post(sender.status);
    }
}
