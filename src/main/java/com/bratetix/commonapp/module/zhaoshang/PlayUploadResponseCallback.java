/*
 * Handles the reply to the play upload. The parsed body is stored on the uploader. With api_code
 * "200", the body is posted on EventBus. Any other code shows the server message on the uploader's
 * activity, and a network failure shows a network error.
 */
package com.bratetix.commonapp.module.zhaoshang;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.juben.pojo.WriterResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class PlayUploadResponseCallback extends SimpleCallback {
    final ZhaoShangUploader uploader;

    PlayUploadResponseCallback(ZhaoShangUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(CallMessage call, Throwable error) {
        super.onFailure(call, error);
        uploader.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        super.onSuccess(call, response);
        try {
            Gson gson = new Gson();
            // The uploader's earlier WriterResponse is replaced by this reply.
            uploader.writerResponse = gson.fromJson(response, WriterResponse.class);
            if (uploader.writerResponse.getApi_code().equals("200")) {
                EventBus.getDefault().post(uploader.writerResponse);
            } else {
                uploader.activity.showErrorMessage(uploader.writerResponse.getApi_msg());
            }
        } catch (Exception e) {
            uploader.activity.showDataError();
            HttpHelper.getInstance(uploader.application).handleBadResponse(call, response);
        }
    }
}
