/*
 * Requests the region city list and stores the reply's data element under KEY through CacheStore.
 */
package com.bratetix.commonapp.module.city.list;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonapp.core.cache.app.DataCallback;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.JsonElement;

/** Loads the list of cities and caches it. */
public class CityCacheManager {
    /**
     * Package-private, so readers in this package use the same preferences file.
     */
    static final String KEY = "CITYCACHE";
    private final Application app;

    public CityCacheManager(Application app) {
        this.app = app;
    }

    public void query() {
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.REGION_CITIES, null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                // The JsonElement is written back out as JSON text unchanged. Nothing is stored
                // when DataCallback reports an error.
                CacheStore.write(app, KEY, data);
            }
        });
    }
}
