/*
 * Builds a form body from the project fields and posts it through the shared HttpHelper. Gson
 * parses the JSON reply into a ResponseResult, which decides between posting an event and calling
 * an error method on the screen.
 */
package com.bratetix.commonapp.module.xiangmu;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.module.xiangmu.pojo.ProjectSaveParams;
import com.bratetix.commonapp.module.xiangmu.pojo.UploadProjectEvent;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

/**
 * Posts a movie project to v4/movieproject/post?; empty fields are left out. On api_code "200"
 * posts UploadProjectEvent with the server message; errors go to the activity of the latest call.
 */
public class ProjectSaveHelper {
    private final Application application;
    /**
     * Replaced on every saveProject call and read only inside the callback, once the reply
     * arrives.
     */
    private BaseActivity activity;

    public ProjectSaveHelper(Application application) {
        this.application = application;
    }

    public void saveProject(BaseActivity activity, ProjectSaveParams params) {
        // Stored before the request goes out, because the anonymous callback reaches the screen
        // only through this field.
        this.activity = activity;
        RequestParam formParams = new HttpHelper.FormParams();
        // Each add drops null or empty values, so an unset field is absent from the body rather
        // than sent blank.
        add(formParams, "name", params.name);
        add(formParams, "type", params.type);
        add(formParams, "city", params.city);
        add(formParams, "subject", params.subject);
        add(formParams, "status", params.status);
        add(formParams, "endtime", params.endtime);
        add(formParams, "money", params.money);
        add(formParams, "shares", params.shares);
        add(formParams, "producer", params.producer);
        add(formParams, "maker", params.maker);
        add(formParams, "intro", params.intro);
        add(formParams, "pics", params.pics);
        add(formParams, "intro_pics", params.intro_pics);
        add(formParams, "video", params.video);
        add(formParams, "intro_file", params.intro_file);
        add(formParams, "bus_license", params.bus_license);
        add(formParams, "man_license", params.man_license);
        add(formParams, "pho_license", params.pho_license);
        add(formParams, "pho_record", params.pho_record);
        // The URL is host, version prefix and movie-project path joined with nothing added between
        // them, so each constant must carry its own slashes.
        HttpHelper.getInstance(application).post(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.MOVIE_PROJECT_POST,
                formParams, new SimpleCallback() {
                    @Override
                    public void onFailure(CallMessage call, Throwable error) {
                        ProjectSaveHelper.this.activity.showNetError();
                    }

                    @Override
                    public void onSuccess(CallMessage call, String response) {
                        try {
                            // A malformed body makes Gson throw, and a null result or null
                            // api_code makes the next line throw; both end in the catch below.
                            ResponseResult result = new Gson().fromJson(response, ResponseResult.class);
                            if (result.getApi_code().equals("200")) {
                                // A fresh event is built for each success, carrying api_msg to
                                // whichever screen listens for it.
                                UploadProjectEvent event = new UploadProjectEvent();
                                event.msg = result.getApi_msg();
                                EventBus.getDefault().post(event);
                            } else {
                                ProjectSaveHelper.this.activity.showErrorMessage(result.getApi_msg());
                            }
                        } catch (Exception e) {
                            // Shows the generic data error first, then hands the raw reply to
                            // HttpHelper's bad-response handling.
                            ProjectSaveHelper.this.activity.showDataError();
                            HttpHelper.getInstance(application).handleBadResponse(call, response);
                        }
                    }
                });
    }

    /**
     * Skips values StringUtil treats as empty or null, so the server never receives a blank key.
     */
    private static void add(RequestParam formParams, String name, String value) {
        if (!StringUtil.isEmptyOrNull(value)) {
            formParams.add(name, value);
        }
    }
}
