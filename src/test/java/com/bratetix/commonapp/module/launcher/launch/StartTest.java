/*
 * Runs the app's real start-up on the stub servers as a user who signed in before. It finishes the
 * launcher, creates and starts the AppService that the launcher requested, and opens the Flutter
 * home screen on its cached engine. It checks the home route and the chat presence. It then sends
 * three Dart method calls, one of them unknown, through the engine and prints each reply and any
 * screen it opened.
 */
package com.bratetix.commonapp.module.launcher.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.Events;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.stub.StubServers;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start (a JVM of its own, see pom.xml): the launcher as the app's host on the stub servers, printing what it showed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        // The stub servers must be up before the sign-in is saved and the launcher asks them
        // anything.
        StubServers.start();
        UserCache me = new UserCache();                    // a past sign-in
        me.userid = "1001";
        me.token = "t1001";
        UserCache.getInstance().saveCache(me);
        // Setting up the launcher makes it request AppService and then open the home screen.
        // Robolectric only records the service request, so it is built and started by hand from
        // the recorded intent.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
        Intent home = shadowOf(launcher).getNextStartedActivity();
        // The home intent carries the id under which the launcher put a FlutterEngine in
        // FlutterEngineCache; that engine is the one the home screen attaches to.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(home.getStringExtra("cached_engine_id"));
        HomeFlutterActivity flutter = Robolectric.buildActivity(HomeFlutterActivity.class, home).setup().get();
        // Both the launcher finishing and user 1001 coming online at the chat server happen
        // asynchronously after the service starts, so this waits for both.
        Events.until(() -> launcher.isFinishing() && StubServers.chat.isOnline("1001"));
        System.out.println("started " + service.getComponent().getShortClassName() + ", opened " + home.getComponent().getShortClassName()
                + "\nFlutter route: " + engine.getNavigationChannel().getInitialRoute()
                + "\nlauncher finished: " + launcher.isFinishing() + ", chat online: " + StubServers.chat.isOnline("1001"));
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        assertEquals(HomeFlutterActivity.class.getName(), home.getComponent().getClassName());
        // The initial route carries the saved token t1001, so the home page gets it without
        // signing in again.
        assertTrue(engine.getNavigationChannel().getInitialRoute().startsWith("home?platform=android&token=t1001"));
        // to_fans and toMsgPage are expected to open screens, and no_such shows the reply to an
        // unknown method; these calls are only printed, never asserted.
        for (String method : new String[]{"to_fans", "toMsgPage", "no_such"}) {
            Object reply = engine.getDartExecutor().deliverMethodCall("com.flutter.mini", method, null);
            Intent opened = shadowOf(flutter).getNextStartedActivity();
            System.out.println("Dart " + method + " -> " + reply + (opened == null ? "" : ", opened " + opened.getComponent().getShortClassName()));
        }
    }
}
