/*
 * Persists any object as Gson JSON in SharedPreferences and reads it back as a given class. Every
 * cache class in the package goes through these two methods. Both treat a missing Context as a
 * no-op.
 */
package com.bratetix.commonapp.cache;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The caches' store: each cache is one Gson JSON string in SharedPreferences, the key naming
 * both the preferences file and the entry (as OssCache does).
 */
public class CacheStore {
    /** The stored value, or null when nothing (readable) is stored or there is no context. */
    public static <T> T read(Context context, String key, Class<T> type) {
        if (context == null) {
            return null;
        }
        // Because the same key names the file and the entry, each cache lives alone in its own
        // preferences file.
        String json = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "");
        // Malformed JSON or a shape that doesn't fit the type throws inside Gson, and the catch
        // turns that into null, so callers fall back to a fresh object.
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void write(Context context, String key, Object value) {
        if (context == null) {
            return;
        }
        // commit() writes synchronously on the calling thread. A null value is stored as the JSON
        // text null, which reads back as null.
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(value)).commit();
    }
}
