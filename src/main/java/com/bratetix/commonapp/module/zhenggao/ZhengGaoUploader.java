/*
 * Builds a form request from a ZhengGaoSaveParams and posts it through HttpHelper. It keeps the
 * calling activity and one reusable event so the reply callback can report back. publish may be
 * called repeatedly, and each call replaces the stored activity.
 */
package com.bratetix.commonapp.module.zhenggao;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.module.zhenggao.pojo.UploadZhengGaoEvent;
import com.bratetix.commonapp.module.zhenggao.pojo.ZhengGaoSaveParams;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

/**
 * Sends 征稿 forms to v4/work/post?, each non-empty field under its own name; the reply goes to
 * PublishResponseCallback.
 */
public class ZhengGaoUploader {
    Application application;
    BaseActivity activity;
    /**
     * Created lazily on the first publish and reused after that; PublishResponseCallback fills in
     * its msg.
     */
    UploadZhengGaoEvent event;

    public ZhengGaoUploader(Application application) {
        this.application = application;
    }

    public void publish(BaseActivity activity, ZhengGaoSaveParams params) {
        if (event == null) {
            event = new UploadZhengGaoEvent();
        }
        // Stored before the request goes out because the callback reads uploader.activity when the
        // reply arrives; a later publish sends any still-pending reply to the newer screen.
        this.activity = activity;
        RequestParam formParams = new HttpHelper.FormParams();
        addIfSet(formParams, "title", params.title);
        addIfSet(formParams, "type", params.type);
        addIfSet(formParams, "theme", params.theme);
        addIfSet(formParams, "endtime", params.endtime);
        addIfSet(formParams, "city", params.city);
        addIfSet(formParams, "money", params.money);
        addIfSet(formParams, "hide_name", params.hide_name);
        addIfSet(formParams, "intro", params.intro);
        addIfSet(formParams, "status", params.status);
        HttpHelper.getInstance(application).post(ServerUrls2.WEB_HOST + "v4/" + ServerUrls2.WORK_POST, formParams, new PublishResponseCallback(this));
    }

    private static void addIfSet(RequestParam formParams, String key, String value) {
        // Adds the pair only when StringUtil.isEmptyOrNull returns false, so a null money leaves
        // the money key out of the request entirely.
        if (!StringUtil.isEmptyOrNull(value)) {
            formParams.add(key, value);
        }
    }
}
