// Stand-in for Bugly's Tinker hot-patch manager (com.tencent.bugly.beta.tinker.TinkerManager):
// answers the application given to Bugly.init.
package com.tencent.bugly.beta.tinker;

import android.app.Application;

public class TinkerManager {
    public static Application application;

    public static Application getApplication() {
        return application;
    }
}
