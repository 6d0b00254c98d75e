/*
 * Holds one Bitmap reference as a plain, behaviour-free data carrier.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.graphics.Bitmap;

public class BitmapData {
    public Bitmap bitmap;
}
