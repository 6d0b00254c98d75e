/*
 * Handles the writer request's HTTP reply for PublishPlayPresenter. The parsed WriterResponse is
 * kept in presenter.writerResponse and, on api_code "200", posted on EventBus. Other codes,
 * failures and parse errors are reported through the presenter's activity.
 */
package com.bratetix.commonapp.module.juben;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.juben.pojo.WriterResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import org.greenrobot.eventbus.EventBus;

class WriterCallback extends HttpListener {
    final PublishPlayPresenter presenter;

    WriterCallback(PublishPlayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        super.onFailure(callMessage, e);
        presenter.activity.showNetError();
    }

    @Override
    public void onResponse(CallMessage callMessage, String data) {
        // Unlike UploadPlayCallback, this callback runs the base HttpListener handling first.
        super.onResponse(callMessage, data);
        try {
            Gson gson = new Gson();
            // The response is stored on the presenter before the code check, so it is kept even
            // when the request was not a success.
            presenter.writerResponse = gson.fromJson(data, WriterResponse.class);
            if (presenter.writerResponse.getApi_code().equals("200")) {
                EventBus.getDefault().post(presenter.writerResponse);
            } else {
                presenter.activity.showErrorMessage(presenter.writerResponse.getApi_msg());
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a missing api_code, shows a parse error and
            // reports the raw body.
            presenter.activity.showParseError();
            HttpHelper.getInstance(presenter.application).reportError(callMessage, data);
        }
    }
}
