/*
 * Drives UserProfileActivity under Robolectric against the stub servers, showing user 1001 while
 * the cache holds signed-in user 2000. setUp seeds the stub routes with the user and one guard and
 * launches the activity with the USERID extra. It then waits until the asynchronous loads have
 * filled the gift list, the guard list and the voice view, so both tests start from that settled
 * screen. tearDown destroys the activity, then calls EditInfoActivityTest.settle to stop the
 * servers and drain the main looper, so a queued EventBus delivery does not carry into later
 * tests.
 */
package com.bratetix.commonapp.module.dynamic.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.editinfo.EditInfoActivityTest;
import com.bratetix.commonapp.module.home.Events;
import com.bratetix.commonapp.module.user.UserVideoVoiceData;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;
import com.bratetix.commonapp.widget.view.user.detail.uservoice.UserVoiceView;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.EditInfoRoutes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {
    Activity host;
    ActivityController<UserProfileActivity> controller;

    @After
    public void tearDown() throws Exception {
        // Destroy runs before settle, so the looper work left by the activity's teardown is
        // drained too.
        controller.destroy();
        EditInfoActivityTest.settle();
    }

    /**
     * Builds a user map from alternating key/value arguments, e.g. user("userid", "3000",
     * "nickname", x) gives {userid=3000, nickname=x}. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps its later value.
     */
    static Map<String, Object> user(String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // The cache holds user 2000 as the signed-in user, an id different from the profile's
        // 1001.
        UserCache self = new UserCache();
        self.userid = "2000";
        UserCache.getInstance().saveCache(self);
        // user 1001 already has a rose from HomeRoutes' sample gifts
        EditInfoRoutes.putUser(user("userid", "1001", "nickname", "阿明", "haoma", "88", "summary", "爱唱歌",
                "constellation", "白羊座", "fans_num", "12", "follow_num", "3", "gender", "1", "record", "voice/1001.mp3"), false);
        // Guards are stored under the haoma value 88 given to user 1001 above, not under its
        // userid; one guard gives the single child awaited below.
        EditInfoRoutes.putGuards("88", List.of(user("userid", "3000", "nickname", "守护甲")), false);
        // setup() runs create, start and resume, with the USERID extra naming the profile to load.
        controller = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("USERID", "1001")).setup();
        host = controller.get();
        // until gives up silently at its time limit, so a load that never arrives shows up as a
        // failed assertion in the test rather than here.
        EditInfoActivityTest.until(() -> children(R.id.ugfitListView) == 1 && children(R.id.ugListView) == 1
                && host.findViewById(R.id.userVoiceView).getVisibility() == View.VISIBLE);
    }

    int children(int id) {
        return ((ViewGroup) host.findViewById(id)).getChildCount();
    }

    /**
     * Only the first child is read; after setUp the guard and gift lists hold exactly one each.
     */
    View child(int id) {
        return ((ViewGroup) host.findViewById(id)).getChildAt(0);
    }

    String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void profilePageShowsTheUsersFieldsGuardsVoiceAndGifts() {
        assertEquals("爱唱歌", text(R.id.tv_sumary));
        assertEquals("88", text(R.id.tv_usernumber));
        assertEquals("白羊座", text(R.id.tv_xingzuo));
        assertEquals("12", text(R.id.tv_fannum));
        // Gender "1" must render as the text asserted here, and the emotion field, absent from the
        // seeded user, falls back to the user_profile_baomi string.
        assertEquals("男", text(R.id.tv_gender));
        assertEquals(host.getString(R.string.user_profile_baomi), text(R.id.tv_emotion));
        assertEquals("守护甲", ((TextView) child(R.id.ugListView)).getText().toString());
        assertEquals("玫瑰", child(R.id.ugfitListView).getContentDescription());
        assertEquals(View.VISIBLE, host.findViewById(R.id.userVoiceView).getVisibility());
    }

    @Test
    public void eventsForAnotherUserAreIgnored() {
        ((UserVoiceView) host.findViewById(R.id.userVoiceView)).reset();
        UserProfileFragment noUserYet = new UserProfileFragment();    // registered, given no user yet
        EventBus.getDefault().register(noUserYet);
        // Recording registers a catch-all subscriber, so any SubscriberExceptionEvent EventBus
        // posts lands in events.posted.
        Events events = Events.record();
        GuardListData guards = new GuardListData();
        guards.roomnumber = "99";
        guards.list = new ArrayList<>(List.of(new User(), new User()));
        // Room 99 differs from the 88 the guards were stored under, and the fragment has no user,
        // so it must handle the event without throwing.
        EventBus.getDefault().post(guards);
        events.stop();
        EventBus.getDefault().unregister(noUserYet);
        // EventBus turns an exception thrown in a subscriber into a posted
        // SubscriberExceptionEvent, so its absence shows the fragment without a user coped with
        // the guards.
        assertFalse(events.posted.stream().anyMatch(e -> e instanceof SubscriberExceptionEvent));
        UserGiftPhotoData gifts = new UserGiftPhotoData();
        // 1002 is neither the profile shown nor the signed-in user, so the live screen must drop
        // these two gifts and the voice that follows.
        gifts.userid = "1002";
        gifts.gifts = new ArrayList<>(List.of(new Gift(), new Gift()));
        EventBus.getDefault().post(gifts);
        UserVideoVoiceData voice = new UserVideoVoiceData();
        voice.userid = "1002";
        voice.data = new VideoVoiceData();
        voice.data.record = "voice/1002.mp3";
        EventBus.getDefault().post(voice);
        // The counts are unchanged from setUp and the voice is still hidden, which shows the 1002
        // events were dropped.
        assertEquals(1, children(R.id.ugListView));
        assertEquals(1, children(R.id.ugfitListView));
        assertEquals(View.GONE, host.findViewById(R.id.userVoiceView).getVisibility());

        // The same event object, reposted with the profile's own id, now shows the voice, so the
        // userid alone decides whether it is accepted.
        voice.userid = "1001";
        EventBus.getDefault().post(voice);
        assertEquals(View.VISIBLE, host.findViewById(R.id.userVoiceView).getVisibility());
    }
}
