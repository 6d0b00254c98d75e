/*
 * Checks SmsCodeSender against the stub servers through the CodeStatusData events it posts on
 * EventBus. The test registers itself as a subscriber and copies each post's status and seconds
 * into a blocking queue. next waits up to 5 s for the following entry, so the asserts read the
 * posts in the order they were made. tearDown stops the countdown before unregistering, so a
 * running countdown cannot post into the next test.
 */
package com.bratetix.commonapp.module.getcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.HomeRoutes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeSenderTest {
    SmsCodeSender sender;
    /** {status, seconds} of each post, taken when posted (the sender reuses one CodeStatusData). */
    final LinkedBlockingQueue<int[]> posted = new LinkedBlockingQueue<>();

    @Subscribe
    public void onStatus(CodeStatusData d) {
        // The values are copied at once because the sender changes the same object on its next
        // post.
        posted.add(new int[]{d.status, d.seconds});
    }

    @Before
    public void setUp() {
        StubServers.start();
        sender = new SmsCodeSender(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        sender.stopCountdown();
        EventBus.getDefault().unregister(this);
    }

    int[] next() throws InterruptedException {
        // Returns null after 5 s, so nextStatus fails with a NullPointerException when nothing was
        // posted.
        return posted.poll(5, TimeUnit.SECONDS);
    }

    int nextStatus() throws InterruptedException {
        return next()[0];
    }

    @Test
    public void sendRegisterCodeSendsTheMobileAndCountsDownFrom60() throws Exception {
        sender.sendRegisterCode("13800000000");
        assertEquals(CodeStatusData.SENT, nextStatus());
        int[] tick = next();
        assertEquals(CodeStatusData.COUNTING, tick[0]);
        assertEquals(60, tick[1]);
        // The register request carries from=reg; the login request in the next test carries no
        // from key.
        assertEquals("reg", StubServers.app.posted("v4/users/code").get(0).get("from"));
        assertTrue(HomeRoutes.codes.containsKey("13800000000"));

        assertFalse(sender.canSend);
        sender.sendFindPasswordCode("13800000000");              // ignored while counting
        assertEquals(1, StubServers.app.posted("v4/users/code").size());

        sender.stopCountdown();
        assertEquals(CodeStatusData.FINISHED, nextStatus());
        assertTrue(sender.canSend);
        sender.startStatusPolling();                             // a stopped sender starts again
        assertEquals(CodeStatusData.FINISHED, nextStatus());
    }

    @Test
    public void countdownEndAllowsSendingAgainAndPollingReportsIt() throws Exception {
        // Starting at 1 s lets the countdown reach FINISHED within the 5 s that next waits.
        sender.remainingSeconds = 1;
        sender.sendLoginCode("13900000000");
        assertEquals(CodeStatusData.SENT, nextStatus());
        assertFalse(StubServers.app.posted("v4/users/code").get(0).containsKey("from"));
        assertEquals(CodeStatusData.COUNTING, nextStatus());
        assertEquals(CodeStatusData.FINISHED, nextStatus());
        assertTrue(sender.canSend);
        sender.startStatusPolling();
        int[] polled = next();
        assertEquals(CodeStatusData.FINISHED, polled[0]);
        // Polling after the end reports 60, so the count is back at its full value for the next
        // send.
        assertEquals(60, polled[1]);
    }

    @Test
    public void emptyMobileSendsNothingAndAFailedSendAllowsSendingAgain() throws Exception {
        // An empty mobile is reported as EMPTY_MOBILE and never reaches the server.
        sender.sendCode("");
        assertEquals(CodeStatusData.EMPTY_MOBILE, nextStatus());
        assertTrue(StubServers.app.posted("v4/users/code").isEmpty());

        // The stub server rejects "123"; the sender keeps its message in status.msg and allows
        // sending again.
        sender.sendPhoneCode("123");
        assertEquals(CodeStatusData.FAILED, nextStatus());
        assertEquals("手机号格式不正确", sender.status.msg);
        assertTrue(sender.canSend);
    }
}
