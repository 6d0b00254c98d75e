/*
 * Writes a list as JSON under ConfigKeys.labaListCache through CacheStore. This class has no read
 * side.
 */
package com.bratetix.commonapp.cache.laba;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonbase.config.ConfigKeys;

import java.util.List;

public class LaBaListCache {
    /**
     * The list is serialized whole on each call, replacing what was stored before.
     */
    public static void saveCache(Application application, List<?> items) {
        CacheStore.write(application, ConfigKeys.labaListCache, items);
    }
}
