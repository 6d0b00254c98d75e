/*
 * Loads server-configured text values from CacheStore under ConfigKeys.txtCache.
 */
package com.bratetix.commonapp.cache.txt;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonbase.config.ConfigKeys;

/** Server-configured texts. */
public class TxtCache {
    public String point_name;

    public static TxtCache getCache(Application application) {
        TxtCache cache = CacheStore.read(application, ConfigKeys.txtCache, TxtCache.class);
        // Falls back to an object whose fields are null, so callers must handle a null point_name.
        return cache == null ? new TxtCache() : cache;
    }
}
