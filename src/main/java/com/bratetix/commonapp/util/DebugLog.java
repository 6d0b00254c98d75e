/*
 * Writes debug-level lines to the Android log under the tag DebugLog or a caller's tag; print is
 * the same as log.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String msg) {
        log(msg);
    }
}
