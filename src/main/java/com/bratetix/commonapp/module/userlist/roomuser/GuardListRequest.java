/*
 * Sends roomnumber as a form to the guard-list path. On success it parses the reply data into
 * GuardListData and posts it on EventBus.
 */
package com.bratetix.commonapp.module.userlist.roomuser;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.core.cache.app.DataCallback;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.RequestParam;

/** Loads the guards of a room (a user's number) and posts them as GuardListData. */
public class GuardListRequest {
    private final Application app;

    public GuardListRequest(Application app) {
        this.app = app;
    }

    public void requestGuardList(final String roomnumber) {
        RequestParam param = new HttpHelper.FormParams();
        param.add("roomnumber", roomnumber);
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.GUARD_LIST, param, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                GuardListData guards = new Gson().fromJson(data, GuardListData.class);
                // Taking roomnumber from the argument lets subscribers match each reply to the
                // room they asked about, even when several requests are in flight.
                guards.roomnumber = roomnumber;
                EventBus.getDefault().post(guards);
            }
        });
    }
}
