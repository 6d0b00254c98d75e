/*
 * Every method ends in load, which hands the URL or path string to Glide bound to the given
 * context, so the request follows that context's lifecycle; the others are other names for it.
 */
package com.bratetix.commonapp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows a picture (URL or local path) in an ImageView with Glide. */
public class ImageLoader {
    public static void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void display(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadAvatar(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    /** target is the Context (activity) the load belongs to. */
    public static void loadImage(Object target, ImageView view, String pathOrUrl) {
        // Throws ClassCastException when target is not a Context.
        load((Context) target, view, pathOrUrl);
    }
}
