/*
 * Runs HomeActivity once under Robolectric, with a FlutterEngine placed in the engine cache before
 * the screen is built. EventBus posts are recorded during setup. The test then checks where the
 * Flutter fragment is placed, the home_page channel's reply to getUser, and that only a default
 * SearchToVip event opens the shop. It also checks that back does not finish the screen. After
 * pause, stop and destroy, the channel no longer answers and the activity is off EventBus.
 */
package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.home.event.FinishEvent;
import com.bratetix.commonapp.module.message.QueryUnReadData;
import com.bratetix.commonapp.module.search.SearchToVip;
import com.bratetix.commonapp.module.shop.ShopSingleActivity;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void homeActivityShowsTheCachedEngineAndOpensTheShopOnSearchToVip() throws Exception {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The engine is cached before the activity is built, so setup can find it under this id.
        FlutterEngineCache.getInstance().put("my_engine_id", engine);
        Events events = Events.record();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Events.notNull(events.next(QueryUnReadData.class));          // MessageManager.init
        // Each next waits up to 5 s, and notNull fails the test if the event never came.
        Events.notNull(events.next(FinishEvent.class));
        events.stop();

        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        assertTrue(fragment instanceof FlutterFragment);
        assertEquals(R.id.flutter_container, fragment.getId());
        // getUser is answered with error code 404 and a message ending in the method name.
        DartExecutor.Reply reply = engine.getDartExecutor().deliverMethodCall("com.flutter.pages/home_page", "getUser", null);
        assertEquals("404", reply.errorCode);
        assertTrue(reply.errorMessage.endsWith("getUser"));

        SearchToVip other = new SearchToVip();
        // A SearchToVip with tag 1 must start nothing.
        other.tag = 1;
        EventBus.getDefault().post(other);
        assertNull(shadowOf(home).getNextStartedActivity());
        EventBus.getDefault().post(new SearchToVip());
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopSingleActivity.class.getName(), shop.getComponent().getClassName());
        // SHOPINDEX must be 0; the -1 default shows whether the extra was set at all.
        assertEquals(0, shop.getIntExtra("SHOPINDEX", -1));
        home.onBackPressed();                                         // Flutter pops its own route
        assertFalse(home.isFinishing());

        controller.pause().stop().destroy();
        // After destroy nothing handles calls on the channel, so the reply reports the call as
        // unhandled.
        assertFalse(engine.getDartExecutor().deliverMethodCall("com.flutter.pages/home_page", "getUser", null).handled);
        assertFalse(EventBus.getDefault().isRegistered(home));
    }
}
