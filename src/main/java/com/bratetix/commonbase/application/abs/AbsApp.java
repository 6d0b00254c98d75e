/*
 * The static is set in the constructor, before onCreate, and is null in a process with no AbsApp.
 */
package com.bratetix.commonbase.application.abs;

import android.app.Application;

/** Holds the running application, set as soon as it is constructed. */
public class AbsApp extends Application {
    private static Application app;

    public AbsApp() {
        app = this;
    }

    public static Application getApp() {
        return app;
    }
}
