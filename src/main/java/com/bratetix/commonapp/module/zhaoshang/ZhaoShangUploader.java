/*
 * Sends a ZhaoShangSaveParams form to the server in one of two ways. postBusiness posts it to the
 * business endpoint through PostResponseCallback. uploadPlay sends it through HttpHelper's upload
 * to the play endpoint, through PlayUploadResponseCallback. Both keep only non-empty fields and
 * store the calling activity. The callbacks read that activity back from this object to show
 * errors, and reuse the shared event or response fields.
 */
package com.bratetix.commonapp.module.zhaoshang;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.module.juben.pojo.WriterResponse;
import com.bratetix.commonapp.module.zhaoshang.pojo.UploadZhaoShangEvent;
import com.bratetix.commonapp.module.zhaoshang.pojo.ZhaoShangSaveParams;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

public class ZhaoShangUploader {
    /**
     * Used to get the HttpHelper instance, both for requests and for reporting bad replies in the
     * callbacks.
     */
    Application application;
    /**
     * Overwritten on every call, so if two requests overlap, both callbacks report to the activity
     * from the latest call.
     */
    BaseActivity activity;
    /**
     * Filled by PlayUploadResponseCallback with the parsed reply, and then posted on EventBus when
     * the code is "200".
     */
    WriterResponse writerResponse;
    /**
     * Created on the first postBusiness call and reused afterwards; PostResponseCallback sets its
     * msg before it is posted.
     */
    UploadZhaoShangEvent event;
    private int mode;

    public ZhaoShangUploader(Application application) {
        this.application = application;
    }

    /**
     * Builds the form field by field and skips any value that is null or empty. For example, a
     * params object with only title and status set sends just those two keys.
     */
    public void postBusiness(BaseActivity activity, ZhaoShangSaveParams params) {
        if (event == null) {
            event = new UploadZhaoShangEvent();
        }
        this.activity = activity;
        RequestParam formParams = new HttpHelper.FormParams();

        if (!StringUtil.isEmptyOrNull(params.title)) {
            formParams.add("title", params.title);
        }
        if (!StringUtil.isEmptyOrNull(params.type)) {
            formParams.add("type", params.type);
        }
        if (!StringUtil.isEmptyOrNull(params.subject)) {
            formParams.add("subject", params.subject);
        }
        if (!StringUtil.isEmptyOrNull(params.endtime)) {
            formParams.add("endtime", params.endtime);
        }
        if (!StringUtil.isEmptyOrNull(params.step)) {
            formParams.add("step", params.step);
        }
        if (!StringUtil.isEmptyOrNull(params.insertway)) {
            formParams.add("insertway", params.insertway);
        }
        if (!StringUtil.isEmptyOrNull(params.trade)) {
            formParams.add("trade", params.trade);
        }
        if (!StringUtil.isEmptyOrNull(params.pics)) {
            formParams.add("pics", params.pics);
        }
        if (!StringUtil.isEmptyOrNull(params.bus_license)) {
            formParams.add("bus_license", params.bus_license);
        }
        if (!StringUtil.isEmptyOrNull(params.man_license)) {
            formParams.add("man_license", params.man_license);
        }
        if (!StringUtil.isEmptyOrNull(params.pho_license)) {
            formParams.add("pho_license", params.pho_license);
        }
        if (!StringUtil.isEmptyOrNull(params.pho_record)) {
            formParams.add("pho_record", params.pho_record);
        }
        if (!StringUtil.isEmptyOrNull(params.intro_file)) {
            formParams.add("intro_file", params.intro_file);
        }
        if (!StringUtil.isEmptyOrNull(params.intro)) {
            formParams.add("intro", params.intro);
        }
        if (!StringUtil.isEmptyOrNull(params.status)) {
            formParams.add("status", params.status);
        }

        // Sent as a regular form post, unlike uploadPlay, which goes through HttpHelper's upload
        // method.
        HttpHelper.getInstance(application).post(ServerUrls2.WEB_HOST + "v4/business/post?", formParams, new PostResponseCallback(this));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The placeholder made here is replaced by the parsed reply in PlayUploadResponseCallback. The
     * form holds the non-empty fields of params, as postBusiness sends them.
     */
    public void uploadPlay(BaseActivity activity, ZhaoShangSaveParams params) {
        if (writerResponse == null) {
            writerResponse = new WriterResponse();
        }
        this.activity = activity;
        HttpHelper.FormParams formParams = new HttpHelper.FormParams();
        add(formParams, "title", params.title);
        add(formParams, "type", params.type);
        add(formParams, "subject", params.subject);
        add(formParams, "endtime", params.endtime);
        add(formParams, "step", params.step);
        add(formParams, "insertway", params.insertway);
        add(formParams, "trade", params.trade);
        add(formParams, "pics", params.pics);
        add(formParams, "bus_license", params.bus_license);
        add(formParams, "man_license", params.man_license);
        add(formParams, "pho_license", params.pho_license);
        add(formParams, "pho_record", params.pho_record);
        add(formParams, "intro_file", params.intro_file);
        add(formParams, "intro", params.intro);
        add(formParams, "status", params.status);

        HttpHelper.getInstance(application).upload(ServerUrls2.WEB_HOST + "v4/play/upload?", formParams, new PlayUploadResponseCallback(this));
    }

    /**
     * Adds the key only when the value is not null and not empty, so an empty string sends no key
     * at all.
     */
    private static void add(HttpHelper.FormParams params, String key, String value) {
        if (!StringUtil.isEmptyOrNull(value)) {
            params.add(key, value);
        }
    }
}
