/*
 * Runs the countdown on the thread that calls run, blocking it one second per step, and reports
 * through the sender's reused CodeStatusData object.
 */
package com.bratetix.commonapp.module.getcode;

import org.greenrobot.eventbus.EventBus;

/** Posts the seconds left once a second; at the end (or when stopped) sending is allowed again. */
class CountdownTask implements Runnable {
    final SmsCodeSender sender;

    CountdownTask(SmsCodeSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.running = true;
        try {
            // Setting running to false from outside stops the loop after the current sleep; with
            // 60 seconds it posts 60, 59 … 1 and then FINISHED.
            while (sender.running && sender.remainingSeconds > 0) {
                sender.status.status = CodeStatusData.COUNTING;
                sender.status.seconds = sender.remainingSeconds;
                EventBus.getDefault().post(sender.status);
                Thread.sleep(1000);
                sender.remainingSeconds--;
            }
        } catch (InterruptedException ignored) {
        } finally {
            // This block also runs on interrupt, so whatever ended the loop, the counter is reset
            // to countdownSeconds and sending is allowed again.
            sender.running = false;
            sender.remainingSeconds = SmsCodeSender.countdownSeconds;
            sender.canSend = true;
            sender.status.status = CodeStatusData.FINISHED;
            EventBus.getDefault().post(sender.status);
        }
    }
}
