// Stand-in for the Bugly crash-report and upgrade SDK (com.tencent.bugly.Bugly), not served here:
// init keeps the application for TinkerManager and reports nothing.
package com.tencent.bugly;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.beta.tinker.TinkerManager;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
        // Only keeps the application; the real Bugly.init starts crash reporting here.
        TinkerManager.application = (Application) context.getApplicationContext();
    }
}
