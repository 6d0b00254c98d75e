/*
 * Handles the HTTP reply for ZhaoMuUploader. It reads the uploader's current activity and its
 * reusable event only when the reply arrives, so it follows whichever screen called publish last.
 */
package com.bratetix.commonapp.module.zhaomu;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The 招募 post reply: "200" posts the uploader's event with api_msg; other codes show api_msg; an
 * unreadable reply or a failed request shows the data or network error.
 */
class PublishResponseCallback extends SimpleCallback {
    /**
     * Read at reply time rather than copied at construction, so the activity and event it sees are
     * the ones set by the latest publish.
     */
    final ZhaoMuUploader uploader;

    PublishResponseCallback(ZhaoMuUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(CallMessage call, Throwable error) {
        uploader.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        try {
            ResponseResult result = new Gson().fromJson(response, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                // The same event object is reused across posts; only msg is overwritten before
                // each post.
                uploader.event.msg = result.getApi_msg();
                EventBus.getDefault().post(uploader.event);
            } else {
                uploader.activity.showErrorMessage(result.getApi_msg());
            }
        } catch (Exception e) {
            uploader.activity.showDataError();
            HttpHelper.getInstance(uploader.application).handleBadResponse(call, response);
        }
    }
}
