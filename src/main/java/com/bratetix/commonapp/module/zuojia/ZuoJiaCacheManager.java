/*
 * Fetches the HORSE_LIST data from the server and stores it in CacheStore under
 * ConfigKeys.zuojiaCache. postQuery only announces a ZuoJiaQueryData on EventBus and does not call
 * query itself.
 */
package com.bratetix.commonapp.module.zuojia;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonapp.core.cache.app.DataCallback;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.config.ConfigKeys;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

/** Loads the list of cars (zuojia) and caches it. */
public class ZuoJiaCacheManager {
    private final Application app;

    public ZuoJiaCacheManager(Application app) {
        this.app = app;
    }

    public static void postQuery() {
        EventBus.getDefault().post(new ZuoJiaQueryData());
    }

    public void query() {
        // Sends no parameters; every reply that reaches onData is written under the same cache
        // key.
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.HORSE_LIST, null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                CacheStore.write(app, ConfigKeys.zuojiaCache, data);
            }
        });
    }
}
