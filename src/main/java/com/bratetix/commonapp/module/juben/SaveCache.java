/*
 * Stores one boolean in a private preferences file, recording whether the publish tip dialog
 * should appear; it reads as true until a value has been saved.
 */
package com.bratetix.commonapp.module.juben;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class SaveCache implements Serializable {
    public static boolean getShowTip(Application application) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("show_publish_play_tip", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("show_publish_play_tip", true);
    }

    public static void saveShowTip(Application application, boolean showTip) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("show_publish_play_tip", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
            editor.putBoolean("show_publish_play_tip", showTip);
            // commit writes synchronously. Its return value is not checked, and any exception is
            // swallowed, so a failed save just leaves the previous value.
            editor.commit();
        } catch (Exception e) {
        }
    }
}
