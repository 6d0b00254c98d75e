/*
 * Builds and sends two requests for the script screens. uploadPlay turns a PlaySaveParams into
 * form fields and posts them to v4/play/upload?, and loadWriters asks v4/play/writer? with no
 * fields. Both store the calling activity and pass this presenter to their callback. The callback
 * reaches the activity, the application and the reusable event objects through the presenter.
 */
package com.bratetix.commonapp.module.juben;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.module.juben.pojo.PlaySaveParams;
import com.bratetix.commonapp.module.juben.pojo.UploadPlayEvent;
import com.bratetix.commonapp.module.juben.pojo.WriterResponse;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.util.StringUtil;

/**
 * Sends the script form (UploadPlayCallback posts uploadPlayEvent) and asks for the writers to
 * invite (WriterCallback posts writerResponse).
 */
public class PublishPlayPresenter {
    final Application application;
    /**
     * Overwritten by every call, so when calls overlap the callbacks see only the most recent
     * activity.
     */
    BaseActivity activity;
    UploadPlayEvent uploadPlayEvent;
    WriterResponse writerResponse;

    public PublishPlayPresenter(Application application) {
        this.application = application;
    }

    /** Only the non-empty fields are sent. */
    public void uploadPlay(BaseActivity activity, PlaySaveParams params) {
        // Created once and kept, so every upload on this presenter posts the same event object.
        if (uploadPlayEvent == null) {
            uploadPlayEvent = new UploadPlayEvent();
        }
        this.activity = activity;
        HttpHelper.FormParams formParams = new HttpHelper.FormParams();
        // For example, params with only name and status set send just those two keys.
        add(formParams, "name", params.name);
        add(formParams, "type", params.type);
        add(formParams, "theme", params.theme);
        add(formParams, "belone_type", params.belone_type);
        add(formParams, "recommend_words", params.recommend_words);
        add(formParams, "summary", params.summary);
        add(formParams, "bio", params.bio);
        add(formParams, "libretto", params.libretto);
        add(formParams, "others", params.others);
        add(formParams, "class_file_address", params.class_file_address);
        add(formParams, "try_read_address", params.try_read_address);
        add(formParams, "dci", params.dci);
        add(formParams, "status", params.status);
        HttpHelper.getInstance(application).post(ServerUrls2.WEB_HOST + "v4/play/upload?", formParams, new UploadPlayCallback(this));
    }

    public void loadWriters(BaseActivity activity) {
        this.activity = activity;
        // Sent through requestAsync with an empty FormParams, unlike the upload, which uses post.
        HttpHelper.getInstance(application).requestAsync(ServerUrls2.WEB_HOST + "v4/play/writer?", new HttpHelper.FormParams(), new WriterCallback(this));
    }

    private static void add(HttpHelper.FormParams params, String key, String value) {
        if (!StringUtil.isEmptyOrNull(value)) {
            params.add(key, value);
        }
    }
}
