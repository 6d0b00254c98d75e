/*
 * Static shortcuts to a context's Glide instance that drop or trim its in-memory image cache.
 */
package lib.glide.util;

import android.content.Context;

import com.bumptech.glide.Glide;

public class GlideMemoryUtil {
    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }
}
