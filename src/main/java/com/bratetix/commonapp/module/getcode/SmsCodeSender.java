/*
 * Sends SMS verification-code requests and runs countdown and status-polling tasks in the
 * background. Each public send method goes through sendCodeRequest, which differs only in the
 * "from" value it adds: "reg", "findpwd" or none. A request is answered asynchronously by
 * SendCodeCallback, which gets this sender. startCountdown and startStatusPolling share one lazily
 * made single-thread executor, so their tasks run one at a time in the order they were submitted.
 * stopCountdown clears running and discards that executor.
 */
package com.bratetix.commonapp.module.getcode;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码发送器，管理发送验证码和倒计时
 */
public class SmsCodeSender {

    /**
     * Starting value of remainingSeconds, in seconds.
     */
    public final static int countdownSeconds = 60;
    int remainingSeconds = countdownSeconds;
    CodeStatusData status;
    /**
     * stopCountdown sets this to false before it shuts the executor down.
     */
    boolean running = false;
    private ExecutorService executor;
    Application application;
    /**
     * While this is false, sendCodeRequest returns without doing anything, so repeated taps send
     * at most one request.
     */
    boolean canSend;

    public SmsCodeSender(Application application) {
        this.application = application;
        status = new CodeStatusData();
        canSend = true;
    }

    public void sendLoginCode(String mobile) {
        sendCodeRequest(mobile, "");
    }

    public void sendRegisterCode(String mobile) {
        sendCodeRequest(mobile, "reg");

    }

    public void sendCode(String mobile) {
        sendCodeRequest(mobile, "");
    }

    /**
     * 开始倒计时
     */
    final void startCountdown() {
        // The executor is created on first use and reused until stopCountdown sets it to null,
        // after which a new one is made.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new CountdownTask(this));
    }

    public void sendFindPasswordCode(String mobile) {
        sendCodeRequest(mobile, "findpwd");
    }

    public void sendPhoneCode(String mobile) {
        sendCodeRequest(mobile, "");
    }

    public void stopCountdown() {
        running = false;
        if (executor != null) {
            // shutdown stops new submissions and shutdownNow also interrupts the running task, so
            // no countdown or polling task runs on after the stop.
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }

    }

    /**
     * An empty or null from sends only "mobile". For example, sendRegisterCode("x") sends mobile=x
     * and from=reg.
     */
    private void sendCodeRequest(String mobile, String from) {
        if (!canSend) {
            //todo 正在发送,忽略
            return;
        }
        // A null or empty mobile sets status 0, passes it to EventBus's post and returns before
        // canSend is cleared, so a later call can still send.
        if (StringUtil.isEmptyOrNull(mobile)) {
            status.status = CodeStatusData.EMPTY_MOBILE;
            EventBus.getDefault().post(status);
            return;
        }

        // Cleared before the request is sent, so a second call made while this one is in flight is
        // dropped by the first check.
        canSend = false;

        RequestParam param = new HttpHelper.FormParams();
        param.add("mobile", mobile);
        if (!StringUtil.isEmptyOrNull(from)) {
            param.add("from", from);
        }
        HttpHelper.getInstance(application).requestAsync(ServerUrls2.WEB_HOST + "v4/users/code?", param, new SendCodeCallback(this));
    }

    public void startStatusPolling() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new StatusPollingTask(this));
    }
}
