/*
 * onCreate runs Application's own onCreate, then preInit, then postInit; both hooks are empty for
 * subclasses to fill.
 */
package com.bratetix.commonbase.application.base;

import com.bratetix.commonbase.application.abs.AbsApp;

/**
 * Application base. The arguments are the hot-patch loader's settings (flags, delegate,
 * loader class, verify); patching is not served here, so they are not used.
 */
public class BaseApp extends AbsApp {
    /**
     * The arguments are dropped, but AbsApp's constructor still runs first and records the app.
     */
    public BaseApp(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preInit();
        postInit();
    }

    public void preInit() {
    }

    public void postInit() {
    }
}
