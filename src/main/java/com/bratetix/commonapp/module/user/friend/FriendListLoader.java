/*
 * Both public loaders go through load with a list index (0 fans, 1 follows) and a server path.
 * load sends userid, page and num as a form, parses the reply into FriendListData and posts it
 * only when api_code is "200". A successful follows reply is also written as JSON to shared
 * preferences, whichever userid was asked.
 */
package com.bratetix.commonapp.module.user.friend;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

import org.greenrobot.eventbus.EventBus;

/** Loads a user's fans or follows and posts them as FriendListData; the follow list is also cached. */
public class FriendListLoader {
    /**
     * Used both as the preferences file name and as the key inside that file.
     */
    public static final String FOLLOW_CACHE = "FOLLOWLISTCACHE";
    final Application application;

    public FriendListLoader(Application application) {
        this.application = application;
    }

    public void loadFansList(int page, int num, String userid) {
        load(0, ServerUrls2.FANS, page, num, userid);
    }

    public void loadFollowList(int page, int num, String userid) {
        load(1, ServerUrls2.FOLLOWS, page, num, userid);
    }

    private void load(final int index, String path, int page, int num, String userid) {
        RequestParam param = new HttpHelper.FormParams();
        param.add("userid", userid);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        HttpHelper.getInstance(application).requestAsync(ServerUrls2.WEB_HOST + "v4/" + path, param, new HttpCallback() {
            @Override
            public void onResponse(CallMessage call, String response) {
                super.onResponse(call, response);
                try {
                    FriendListData list = new Gson().fromJson(response, FriendListData.class);
                    // Any other api_code posts nothing and leaves the cache untouched.
                    if (list.getApi_code().equals("200")) {
                        list.index = index;
                        if (index == 1) {
                            // Each follows reply overwrites the previous cached list; apply writes
                            // it in the background.
                            application.getSharedPreferences(FOLLOW_CACHE, Context.MODE_PRIVATE).edit()
                                    .putString(FOLLOW_CACHE, new Gson().toJson(list.data)).apply();
                        }
                        EventBus.getDefault().post(list);
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a missing api_code (the equals call then throws), goes to
                    // handleDataError instead of being posted.
                    HttpHelper.getInstance(application).handleDataError(call, response);
                }
            }
        });
    }
}
