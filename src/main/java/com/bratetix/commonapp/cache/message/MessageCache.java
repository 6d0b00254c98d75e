/*
 * Reads a single read-flag object from its own preferences file through CacheStore.
 */
package com.bratetix.commonapp.cache.message;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheStore;

public class MessageCache {
    /**
     * A literal key rather than a ConfigKeys entry. It names both the preferences file and the
     * entry.
     */
    private static final String KEY = "MESSAGECACHE";
    /** Whether the latest system message has been read. */
    public boolean lastsysisread;

    public static MessageCache getCache(Application application) {
        MessageCache cache = CacheStore.read(application, KEY, MessageCache.class);
        // With nothing stored, the flag defaults to false.
        return cache == null ? new MessageCache() : cache;
    }
}
