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

import com.bratetix.smack.event.XmppDisConnectData;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The README's start (run only with -Dstart=1): the launcher run as the app's host on the stub
 * servers, printing what it showed. Left out of the suite, whose later tests it would share the
 * running service's leftovers with.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsServiceAndEngineOpensHomeConnectsChatAndFinishes() throws Exception {
        Assume.assumeTrue(System.getProperty("start") != null);
        StubServers.start();
        UserCache me = new UserCache();                    // a past sign-in
        me.userid = "1001";
        me.token = "t1001";
        UserCache.getInstance().saveCache(me);
        ActivityController<LauncherActivity> launching = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = launching.get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<AppService> running = Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
        Intent home = shadowOf(launcher).getNextStartedActivity();
        FlutterEngine engine = FlutterEngineCache.getInstance().get(home.getStringExtra("cached_engine_id"));
        ActivityController<HomeFlutterActivity> homing = Robolectric.buildActivity(HomeFlutterActivity.class, home).setup();
        HomeFlutterActivity flutter = homing.get();
        boolean connected = Events.until(() -> launcher.isFinishing() && StubServers.chat.isOnline("1001"));
        System.out.println("started " + service.getComponent().getShortClassName() + ", opened " + home.getComponent().getShortClassName()
                + "\nFlutter route: " + engine.getNavigationChannel().getInitialRoute()
                + "\nlauncher finished: " + launcher.isFinishing() + ", chat online: " + StubServers.chat.isOnline("1001"));
        for (String method : new String[]{"to_fans", "toMsgPage", "no_such"}) {
            Object reply = engine.getDartExecutor().deliverMethodCall("com.flutter.mini", method, null);
            Intent opened = shadowOf(flutter).getNextStartedActivity();
            System.out.println("Dart " + method + " -> " + reply + (opened == null ? "" : ", opened " + opened.getComponent().getShortClassName()));
        }
        EventBus.getDefault().post(new XmppDisConnectData());   // sign out, so no chat client outlives the run
        Events.until(() -> !StubServers.chat.isOnline("1001"));
        homing.pause().stop().destroy();
        launching.pause().stop().destroy();
        running.destroy();
        long settled = System.currentTimeMillis() + 1000;         // deliver what is still on its way to the main thread
        Events.until(() -> System.currentTimeMillis() > settled);
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        assertEquals(HomeFlutterActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(engine.getNavigationChannel().getInitialRoute().endsWith("token=t1001&version=0&userid=1001"));
        assertTrue(connected);
    }
}
