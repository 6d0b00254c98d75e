/*
 * Reads the stored level table and looks up entries by rank id with a linear scan.
 */
package com.bratetix.commonapp.cache.level;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonbase.application.abs.AbsApp;
import com.bratetix.commonbase.config.ConfigKeys;

import java.util.ArrayList;

/** The user levels, looked up by rank id. */
public class LevelCache {
    public ArrayList<UserLevel> levels;

    public static LevelCache getInstance() {
        // Reads the store afresh on every call and keeps no instance, so a newly saved table shows
        // up on the next call.
        LevelCache cache = CacheStore.read(AbsApp.getApp(), ConfigKeys.levelCache, LevelCache.class);
        // With no stored table the result's levels are null, and getLevel then always returns
        // null.
        return cache == null ? new LevelCache() : cache;
    }

    /** Null when the rank id is unknown. */
    public UserLevel getLevel(String rankId) {
        if (levels != null && rankId != null) {
            // When several entries share a rank_id, the first one in list order wins.
            for (UserLevel level : levels) {
                if (rankId.equals(level.rank_id)) {
                    return level;
                }
            }
        }
        return null;
    }
}
