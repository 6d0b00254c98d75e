/*
 * Saves the personal function list as JSON under ConfigKeys.personalFunCache through CacheStore.
 * This class has no read method.
 */
package com.bratetix.commonapp.cache.function;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonbase.config.ConfigKeys;

import java.util.List;

public class PersonalFunCache {
    /** Saves the personal function list; null clears it. */
    public static void saveCache(Application application, List<?> items) {
        // A null application skips the write, because CacheStore ignores a null context.
        CacheStore.write(application, ConfigKeys.personalFunCache, items);
    }
}
