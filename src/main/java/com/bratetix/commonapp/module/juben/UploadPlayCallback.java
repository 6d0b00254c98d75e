/*
 * Handles the publish request's HTTP reply for PublishPlayPresenter. A 200 api_code stores the
 * server message in the presenter's UploadPlayEvent and posts it on EventBus. Other codes, network
 * failures and parse failures are reported through the presenter's activity.
 */
package com.bratetix.commonapp.module.juben;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import org.greenrobot.eventbus.EventBus;

class UploadPlayCallback extends HttpListener {
    final PublishPlayPresenter presenter;

    UploadPlayCallback(PublishPlayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        presenter.activity.showNetError();
    }

    @Override
    public void onResponse(CallMessage callMessage, String data) {
        try {
            Gson gson = new Gson();
            ResponseResult result = gson.fromJson(data, ResponseResult.class);
            // Success depends only on api_code being "200". The posted event is the presenter's
            // own object, so msg is overwritten on each success.
            if (result.getApi_code().equals("200")) {
                presenter.uploadPlayEvent.msg = result.getApi_msg();
                EventBus.getDefault().post(presenter.uploadPlayEvent);
                DebugLog.log("xy..." + data);
            } else {
                presenter.activity.showErrorMessage(result.getApi_msg());
            }
        } catch (Exception e) {
            // Malformed JSON, a null result or a missing api_code all end up here: the user sees a
            // parse error, and the raw body is reported.
            presenter.activity.showParseError();
            HttpHelper.getInstance(presenter.application).reportError(callMessage, data);
        }
    }
}
