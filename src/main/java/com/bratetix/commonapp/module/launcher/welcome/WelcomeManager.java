/*
 * query calls the welcome endpoint with no form fields. DataCallback hands over the reply's data
 * element, which is written unchanged to CacheStore under ConfigKeys.welcomImgs. Nothing is posted
 * or returned, so the images appear only where that cache is read later.
 */
package com.bratetix.commonapp.module.launcher.welcome;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonapp.core.cache.app.DataCallback;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.config.ConfigKeys;
import com.google.gson.JsonElement;

/** Loads the welcome (splash) images and keeps them for the next start. */
public class WelcomeManager {
    private final Application app;

    public WelcomeManager(Application app) {
        this.app = app;
    }

    public void query() {
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.IOS_WELCOME, null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                CacheStore.write(app, ConfigKeys.welcomImgs, data);
            }
        });
    }
}
