/*
 * Requests the configuration endpoint, hands the reply through DataCallback, and stores the data
 * part in OssCache.
 */
package com.bratetix.commonapp.core.cache.app;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.cache.OssCache;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** Loads the app configuration (the file upload settings) and saves it in OssCache. */
public class AppCacheManager {
    private final Application app;

    public AppCacheManager(Application app) {
        this.app = app;
    }

    public void query() {
        // The URL joins WEB_HOST, V4_PREFIX and CONFIG, and the request is sent with no
        // parameters.
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.CONFIG, null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                // If data doesn't fit OssCache, Gson throws inside onData. DataCallback's catch
                // then calls onError, so nothing is saved.
                OssCache.saveCache(app, new Gson().fromJson(data, OssCache.class));
            }
        });
    }
}
