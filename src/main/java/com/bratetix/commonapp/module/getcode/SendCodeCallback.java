/*
 * Handles the reply to a send-code request for an SmsCodeSender. On api_code "200" it marks the
 * sender's shared status SENT, posts it and starts the countdown. A network failure, any other
 * code or an unreadable reply marks it FAILED and lets the user send again. The same status object
 * is posted every time, so subscribers always see its latest fields.
 */
package com.bratetix.commonapp.module.getcode;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

/** A sent code starts the countdown; any failure allows sending again. */
class SendCodeCallback extends HttpCallback {
    final SmsCodeSender sender;

    SendCodeCallback(SmsCodeSender sender) {
        this.sender = sender;
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        super.onFailure(call, e);
        failed(null);
    }

    @Override
    public void onResponse(CallMessage call, String response) {
        super.onResponse(call, response);
        try {
            // An empty reply parses to null, which throws on getApi_code and lands in the catch as
            // a data error.
            ResponseResult result = new Gson().fromJson(response, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                sender.status.status = CodeStatusData.SENT;
                EventBus.getDefault().post(sender.status);
                sender.startCountdown();
            } else {
                failed(result.getApi_msg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(sender.application).handleDataError(call, response);
            failed(null);
        }
    }

    /**
     * msg holds the server's api_msg only for a refused code; network and parse failures set it to
     * null.
     */
    private void failed(String msg) {
        sender.canSend = true;
        sender.status.status = CodeStatusData.FAILED;
        sender.status.msg = msg;
        EventBus.getDefault().post(sender.status);
    }
}
