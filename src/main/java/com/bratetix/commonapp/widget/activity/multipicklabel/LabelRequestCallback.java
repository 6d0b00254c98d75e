/*
 * Handles the outcome of the label request. A "200" response is parsed with Gson and its data
 * resolved through the activity. A non-empty result replaces the activity's items and triggers a
 * rebuild through EventBus, while any other code shows the server message as a toast.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import com.google.gson.Gson;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class LabelRequestCallback extends SimpleCallback {
    final SelectMultiLabelActivity activity;

    LabelRequestCallback(SelectMultiLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        activity.showRequestError();
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        // Any exception, such as malformed JSON or a null api_code, ends in showDataError.
        try {
            LabelResponse response = new Gson().fromJson(result, LabelResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<LabelItem> labels = activity.resolveLabelItems(response.data);
                if (labels != null && labels.size() != 0) {
                    activity.items.clear();
                    activity.items.addAll(labels);
                    EventBus.getDefault().post(activity.tagListData);
                }
            } else {
                activity.showToast(response.getApi_msg());
            }
        } catch (Exception e) {
            activity.showDataError();
        }
    }
}
