/*
 * Handles the reply to the business post. On api_code "200", the server message is copied into the
 * uploader's shared event, and that same event object is posted on EventBus. Other codes show the
 * message on the uploader's activity, and failures show network or data errors.
 */
package com.bratetix.commonapp.module.zhaoshang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class PostResponseCallback extends SimpleCallback {
    final ZhaoShangUploader uploader;

    PostResponseCallback(ZhaoShangUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(CallMessage call, Throwable error) {
        uploader.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        try {
            Gson gson = new Gson();
            ResponseResult result = gson.fromJson(response, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                // The event object is reused across posts, so each success overwrites msg on it
                // before it is posted.
                uploader.event.msg = result.getApi_msg();
                EventBus.getDefault().post(uploader.event);
                DebugLog.log("cj..." + response);
            } else {
                uploader.activity.showErrorMessage(result.getApi_msg());
            }
        } catch (Exception e) {
            uploader.activity.showDataError();
            HttpHelper.getInstance(uploader.application).handleBadResponse(call, response);
        }
    }
}
