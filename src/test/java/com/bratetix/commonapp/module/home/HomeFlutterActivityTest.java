/*
 * Drives HomeFlutterActivity by delivering method calls on the "com.flutter.mini" channel straight
 * to its FlutterEngine, then checking the next started activity, toasts and EventBus posts. The
 * engine is put into FlutterEngineCache before the activity is built, because the cached-engine
 * intent only carries the id and the activity looks the engine up by it on create. setUp also
 * starts StubServers and saves user 1001, so the create-time requests and the screens that read
 * the current user see known values. call and opens pair up: one runs a method and returns
 * whatever it started, the other checks that intent's screen and extras.
 */
package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.activity.DynamicProjectActivity;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.gift.GiftQueryData;
import com.bratetix.commonapp.module.home.event.FinishEvent;
import com.bratetix.commonapp.module.home.event.FinishMainEvent;
import com.bratetix.commonapp.module.identy.merge.JobAuthActivity;
import com.bratetix.commonapp.module.juben.PublishPlayActivity;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.renmai.RenMaiKuActivity;
import com.bratetix.commonapp.module.setting.SettingActivity;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.module.user.friend.FriendListActivity;
import com.bratetix.commonapp.module.user.friend.FriendListLoader;
import com.bratetix.commonapp.module.web.WebActivity;
import com.bratetix.commonapp.module.xiangmu.PublishProjectActivity;
import com.bratetix.commonapp.module.zhaomu.PublishZhaoMuActivity;
import com.bratetix.commonapp.module.zhaoshang.PublishZhaoShangActivity;
import com.bratetix.commonapp.module.zhenggao.PublishZhengGaoActivity;
import com.bratetix.commonbase.config.ConfigKeys;
import com.bratetix.stub.StubServers;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** HomeFlutterActivity on the launcher's cached engine; Dart's part played through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlutterActivityTest {
    /**
     * A fresh engine per test, shared by the cache entry the activity attaches to and by call,
     * which delivers on its DartExecutor.
     */
    FlutterEngine engine;
    ActivityController<HomeFlutterActivity> controller;
    HomeFlutterActivity home;
    Events events;

    @Before
    public void setUp() {
        // Started before the activity, since creating it already sends requests (the follows list,
        // the gift query) that the create test checks.
        StubServers.start();
        // User 1001 with number 88 is what to_fans must copy into USERID, ROOMNUMBER and NICKNAME,
        // and what the self-chat test compares against.
        UserCache me = new UserCache();
        me.userid = "1001";
        me.usernumber = "88";
        me.nickname = "我";
        UserCache.getInstance().saveCache(me);
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The key must be the same id the intent names below; with no entry the cached-engine
        // activity has no engine to attach to.
        FlutterEngineCache.getInstance().put("my_engine_id", engine);
        // Recording starts before setup() so the events posted while the activity is created and
        // first resumed are not missed.
        events = Events.record();
        Intent intent = new FlutterActivity.CachedEngineIntentBuilder(HomeFlutterActivity.class, "my_engine_id").build(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so create-time and
        // resume-time posts have already happened when a test begins.
        controller = Robolectric.buildActivity(HomeFlutterActivity.class, intent).setup();
        home = controller.get();
    }

    @After
    public void tearDown() {
        events.stop();
        // Tests that destroy the activity themselves skip this branch through the EventBus check,
        // so the controller is not run through pause/stop/destroy twice.
        if (EventBus.getDefault().isRegistered(home)) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Delivers the method with a map built from kv, fails with the method name and reply when the
     * reply is not a success, and returns the next started intent. Robolectric returns null when
     * nothing was started, which the no-action tests assert.
     */
    Intent call(String method, Object... kv) {
        DartExecutor.Reply reply = engine.getDartExecutor().deliverMethodCall("com.flutter.mini", method, map(kv));
        assertTrue(method + ": " + reply, reply.isSuccess());
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * kv alternates key and value, e.g. map("url", "u") gives {url=u}. No arguments give an empty
     * map, a repeated key keeps the last value, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Each cache has a preference file named after its key and stores under that same key. A
     * missing entry reads as "", so contains() checks fail cleanly instead of throwing.
     */
    static String prefs(String key) {
        return String.valueOf(RuntimeEnvironment.getApplication().getSharedPreferences(key, 0).getString(key, ""));
    }

    /**
     * Extras are compared with equals on the boxed values, so an int extra such as FRIENDINDEX 0
     * must be stored as an Integer to match.
     */
    static void opens(Intent started, Class<?> screen, Object... extras) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], started.getExtras().get((String) extras[i]));
        }
    }

    @Test
    public void eachChannelMethodOpensItsScreen() {
        // Methods that take no arguments and only open a screen, paired with the activity class
        // each must start.
        Object[][] plain = {{"upload_script", PublishPlayActivity.class}, {"publish_business", PublishZhaoShangActivity.class},
                {"publish_draft", PublishZhengGaoActivity.class}, {"publish_project", PublishProjectActivity.class},
                {"publish_recruit", PublishZhaoMuActivity.class}, {"my_contacts", RenMaiKuActivity.class},
                {"personal_edit", EditInfoActivity.class}, {"toMsgPage", MessageMainSingleActivity.class},
                {"to_set", SettingActivity.class}};
        for (Object[] p : plain) {
            opens(call((String) p[0]), (Class<?>) p[1]);
        }
        // Fans and follows open the same list screen; FRIENDINDEX 0 or 1 picks the tab, and the
        // user fields come from the cached user, not from the call.
        opens(call("to_fans"), FriendListActivity.class, "USERID", "1001", "ROOMNUMBER", "88", "NICKNAME", "我", "FRIENDINDEX", 0);
        opens(call("to_follows"), FriendListActivity.class, "FRIENDINDEX", 1);
        opens(call("webview", "url", "http://h/a"), WebActivity.class, "URL", "http://h/a");
        opens(call("openFile", "url", "http://h/f.pdf"), WebActivity.class, "URL", "http://h/f.pdf");
        // to_function reads a nested info map: its name becomes TITLE and its url becomes URL.
        opens(call("to_function", "info", map("name", "帮助", "url", "http://h/help")), WebActivity.class, "URL", "http://h/help", "TITLE", "帮助");
        opens(call("apply_recruit", "email", "hr@x.com"), JobAuthActivity.class, "TITLE", "申请", "data", "hr@x.com");
        opens(call("to_projectUpdate", "projectId", "p1", "userid", "1002"), DynamicProjectActivity.class, "project_id", "p1", "USERID", "1002");
        opens(call("chat", "info", map("userid", "1002", "nickname", "小王")), ChatActivity.class, "USERID", "1002", "NICKNAME", "小王");
    }

    @Test
    public void selfChatOnlyShowsTheTipNoActionNamesAnswerSuccessUnknownNames404AndAChatWithoutInfoAnError() {
        // Chatting with the cached user's own id starts nothing and only shows the tip toast.
        assertNull(call("chat", "info", map("userid", "1001", "nickname", "我")));
        assertEquals("不能和自己私聊", ShadowToast.getTextOfLatestToast());
        // These names answer success but start no screen, even with an empty info map.
        for (String m : new String[]{"want_to_contribute", "project_join", "app_share", "invite_comments", "toVip", "img_preview"}) {
            assertNull(m, call(m, "info", map()));
        }
        // Delivered with null arguments, bypassing call, because call would assert success. An
        // unknown name is answered with error code "404" and a message ending in the method name.
        DartExecutor.Reply reply = engine.getDartExecutor().deliverMethodCall("com.flutter.mini", "no_such", null);
        assertEquals("404", reply.errorCode);
        assertTrue(reply.errorMessage.endsWith("no_such"));
        // chat with no info map is answered with error code "error" rather than a success that
        // starts nothing.
        assertEquals("error", engine.getDartExecutor().deliverMethodCall("com.flutter.mini", "chat", map()).errorCode);
    }

    @Test
    public void createPreloadsResumePostsFinishEventAndDestroyPostsFinishMainEvent() throws Exception {
        // Create posts GiftQueryData, fills the follows cache from the server (it contains the
        // follow the server holds), and saves personalFunCache as the text "null".
        Events.notNull(events.next(GiftQueryData.class));
        assertTrue(Events.until(() -> prefs(FriendListLoader.FOLLOW_CACHE).contains("小李") && prefs(ConfigKeys.personalFunCache).equals("null")));
        // The follows request carries the cached user's id.
        assertEquals("1001", StubServers.app.posted("v4/follows").get(0).get("userid"));
        // One FinishEvent after the first resume, and another on every later resume.
        Events.notNull(events.next(FinishEvent.class));
        controller.pause().resume();
        Events.notNull(events.next(FinishEvent.class));
        // Destroying the activity normally posts FinishMainEvent.
        controller.pause().stop().destroy();
        Events.notNull(events.next(FinishMainEvent.class));
    }

    @Test
    public void userOutFinishesWithoutFinishMainEvent() throws Exception {
        // Posting UserOutData finishes the activity, and the destroy that follows must then post
        // no FinishMainEvent.
        EventBus.getDefault().post(new UserOutData());
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(events.posted.stream().noneMatch(FinishMainEvent.class::isInstance));
    }
}
