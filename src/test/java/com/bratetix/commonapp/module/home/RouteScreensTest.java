/*
 * Opens each screen the channel routes lead to, using the same extras the callers pass, and checks
 * what it shows or starts. List screens load from StubServers in the background, so awaitRows
 * polls with Events.until before it counts. Events recording runs for each test, so screens that
 * post to EventBus, such as logout, can be checked.
 */
package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.dynamic.activity.DynamicProjectActivity;
import com.bratetix.commonapp.module.identy.merge.JobAuthActivity;
import com.bratetix.commonapp.module.setting.SettingActivity;
import com.bratetix.commonapp.module.shop.ShopSingleActivity;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.module.user.friend.FriendListActivity;
import com.bratetix.commonapp.module.web.WebActivity;
import com.bratetix.stub.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the channel's routes and classes open, each from the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {
    Events events;

    @Before
    public void setUp() {
        StubServers.start();
        events = Events.record();
    }

    @After
    public void tearDown() {
        events.stop();
    }

    /**
     * Points the given extras intent at the screen class and runs it to resumed; the returned
     * activity is live, not finished.
     */
    static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Every list screen here uses its ListView as the content root's first child; any other first
     * child throws ClassCastException.
     */
    static ListView list(Activity a) {
        return (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Waits until at least rows rows have loaded, then asserts the exact count, so extra rows also
     * fail. If the wait gives up, the assert reports the count it saw.
     */
    static void awaitRows(Activity a, int rows) throws InterruptedException {
        Events.until(() -> list(a).getCount() >= rows);
        assertEquals(rows, list(a).getCount());
    }

    @Test
    public void friendListAndProjectUpdatesListWhatTheServerHolds() throws Exception {
        // FRIENDINDEX 0 lists the user's fans and sets that title; 1 lists the follows, from the
        // same server data the home screen caches.
        FriendListActivity fans = open(FriendListActivity.class, new Intent().putExtra("USERID", "1001").putExtra("FRIENDINDEX", 0));
        awaitRows(fans, 1);
        assertEquals("小王", list(fans).getItemAtPosition(0));
        assertEquals("粉丝", fans.getTitle());
        FriendListActivity follows = open(FriendListActivity.class, new Intent().putExtra("USERID", "1001").putExtra("FRIENDINDEX", 1));
        awaitRows(follows, 1);
        assertEquals("小李", list(follows).getItemAtPosition(0));
        // Project updates are loaded for the project_id and USERID extras and show one row per
        // update.
        DynamicProjectActivity dynamic = open(DynamicProjectActivity.class, new Intent().putExtra("project_id", "p1").putExtra("USERID", "1001"));
        awaitRows(dynamic, 1);
        assertEquals("剧本完成第一稿", list(dynamic).getItemAtPosition(0));
    }

    @Test
    public void webSettingsShopAndJobScreensDoTheirOneJob() throws Exception {
        WebActivity web = open(WebActivity.class, new Intent().putExtra("URL", "http://h/h5").putExtra("TITLE", "帮助"));
        // The WebView is the content root's first child; the URL extra is loaded as given and
        // TITLE becomes the screen title.
        assertEquals("http://h/h5", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        assertEquals("帮助", web.getTitle());

        SettingActivity setting = open(SettingActivity.class, new Intent());
        // Logout posts UserOutData and finishes the settings screen.
        setting.findViewById(R.id.tv_logout).performClick();
        Events.notNull(events.next(UserOutData.class));
        assertTrue(setting.isFinishing());

        // SHOPINDEX 0 selects the first tab and leaves the other tab unselected.
        ShopSingleActivity shop = open(ShopSingleActivity.class, new Intent().putExtra("SHOPINDEX", 0));
        assertTrue(shop.findViewById(R.id.tv_tab_vip).isSelected());
        assertFalse(shop.findViewById(R.id.tv_tab_prop).isSelected());

        JobAuthActivity job = open(JobAuthActivity.class, new Intent().putExtra("TITLE", "申请").putExtra("data", "hr@x.com"));
        // Send starts an ACTION_SENDTO intent whose data is "mailto:" followed by the data extra.
        job.findViewById(R.id.tv_send).performClick();
        Intent mail = shadowOf(job).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:hr@x.com", mail.getDataString());
    }
}
