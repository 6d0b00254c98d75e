/*
 * Writes two separate JSON lists through CacheStore, each under its own ConfigKeys entry and so in
 * its own preferences file.
 */
package com.bratetix.commonapp.cache.gift;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonbase.config.ConfigKeys;

import java.util.List;

/** The gift list and the gift categories. */
public class GiftCache {
    /**
     * Replaces the whole stored gift list. A null list is stored as JSON null.
     */
    public static void saveGiftCache(Application application, List<?> gifts) {
        CacheStore.write(application, ConfigKeys.giftCache, gifts);
    }

    /**
     * Kept apart from the gift list, so saving one never overwrites the other.
     */
    public static void saveCateCache(Application application, List<?> cates) {
        CacheStore.write(application, ConfigKeys.giftCateCache, cates);
    }
}
