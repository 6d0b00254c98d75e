/*
 * Holds a set of server address strings saved and loaded as one JSON object through CacheStore.
 * Fields that the stored JSON lacks stay null after a read.
 */
package com.bratetix.commonapp.cache.host;

import android.content.Context;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonbase.config.ConfigKeys;

/** Server hosts that override the built-in ones (read by ServerUrls2.refreshHosts). */
public class HostCache {
    public String img_host;
    public String websocket_host;
    public String websocket_1v1;
    public String websocket_yuyin;
    public String rtc_url;
    public String websocket_secret;
    public String im_host;
    public String list_host;
    public String room_share_address;
    public String api_host;

    /** Null when there is no context (the app is not up yet); an empty cache when none is saved. */
    public static HostCache getCache(Context context) {
        if (context == null) {
            return null;
        }
        HostCache cache = CacheStore.read(context, ConfigKeys.hostCache, HostCache.class);
        // A failed or empty read returns a HostCache with every field null rather than returning
        // null. A null result therefore only ever means there was no context.
        return cache == null ? new HostCache() : cache;
    }

    public static void saveCache(Context context, HostCache cache) {
        // Stores the whole object, so a field set to null here is written as absent and replaces
        // any earlier value.
        CacheStore.write(context, ConfigKeys.hostCache, cache);
    }
}
