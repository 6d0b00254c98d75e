/*
 * Turns a ZhaoMuSaveParams into form pairs and posts them through the shared HttpHelper. The
 * calling activity and one reusable success event are kept in package-visible fields so that
 * PublishResponseCallback can reach them.
 */
package com.bratetix.commonapp.module.zhaomu;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.module.zhaomu.pojo.UploadZhaoMuEvent;
import com.bratetix.commonapp.module.zhaomu.pojo.ZhaoMuSaveParams;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

/**
 * Sends 招募 forms to v4/recruit/post?, each non-empty field under its own name; the reply goes to
 * PublishResponseCallback.
 */
public class ZhaoMuUploader {
    Application application;
    BaseActivity activity;
    /**
     * Created lazily on the first publish and then kept, so every success posts this same
     * instance.
     */
    UploadZhaoMuEvent event;

    public ZhaoMuUploader(Application application) {
        this.application = application;
    }

    public void publish(BaseActivity activity, ZhaoMuSaveParams params) {
        if (event == null) {
            event = new UploadZhaoMuEvent();
        }
        this.activity = activity;
        RequestParam formParams = new HttpHelper.FormParams();
        // keys and values are parallel arrays, where entry i of one names entry i of the other;
        // adding a field means inserting it at the same index in both.
        String[] keys = {"type", "title", "subject", "roles", "jointime", "starttime", "money", "city", "story_intro",
                "email", "num", "intro", "bus_license", "man_license", "pho_license", "pho_record", "status"};
        String[] values = {params.type, params.title, params.subject, params.roles, params.jointime, params.starttime,
                params.money, params.city, params.story_intro, params.email, params.num, params.intro,
                params.bus_license, params.man_license, params.pho_license, params.pho_record, params.status};
        for (int i = 0; i < keys.length; i++) {
            if (!StringUtil.isEmptyOrNull(values[i])) {
                formParams.add(keys[i], values[i]);
            }
        }
        // The URL joins the host, a literal "v4/" and the recruit path, and each request gets a
        // new callback.
        HttpHelper.getInstance(application).post(ServerUrls2.WEB_HOST + "v4/" + ServerUrls2.RECRUIT_POST, formParams, new PublishResponseCallback(this));
    }
}
