/*
 * Runs WeatherLoader and GiftLoader against StubServers and checks what each posts to EventBus and
 * what it saves in the preference caches. The weather tests cover a normal city, an empty city, an
 * error code and a reply whose data is not weather. The gift tests cover saving both caches,
 * replies that leave them unwritten, and one user's gifts. Routes overridden inside a test hold
 * only for that test.
 */
package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bratetix.commonapp.module.gift.GiftLoader;
import com.bratetix.commonapp.module.gift.GiftNotifyData;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonbase.config.ConfigKeys;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherAndGiftLoadersTest {
    Application app;
    Events events;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServers.start();
        events = Events.record();
    }

    @After
    public void tearDown() {
        events.stop();
    }

    /**
     * Reads the string stored under key in the preference file of that name, or null if it was
     * never written, so the error test can assert that a cache was left untouched.
     */
    String saved(String key) {
        return app.getSharedPreferences(key, 0).getString(key, null);
    }

    @Test
    public void requestWeatherPostsTheCitysWeatherAndSendsNoCityWhenEmpty() throws Exception {
        // A known city: the reply is posted as CityWeatherData with the server's temperature and
        // condition.
        new WeatherLoader(app).requestWeather("上海");
        CityWeatherData d = Events.notNull(events.next(CityWeatherData.class));
        assertEquals("上海", d.city);
        assertEquals("16", d.tmp);
        assertEquals("多云", d.wea);

        // An empty city sends no city field, and the server answers with its default city.
        new WeatherLoader(app).requestWeather("");
        assertEquals("北京", Events.notNull(events.next(CityWeatherData.class)).city);
        // get(1) is this test's second weather request, the one made with the empty city.
        assertFalse(StubServers.app.posted("v4/weather/info").get(1).containsKey("city"));
    }

    @Test
    public void weatherErrorRepliesPostNothing() throws Exception {
        new WeatherLoader(app).requestWeather("火星");            // api_code 404
        // From here on the weather route answers ok, but its data cannot be read as weather.
        StubServers.app.route("v4/weather/info", r -> AppServer.Reply.ok("bad"));
        new WeatherLoader(app).requestWeather("上海");            // data that is no weather
        assertNull(events.next(CityWeatherData.class));
        // Both requests reach the server, yet neither reply posts an event.
        assertEquals(2, StubServers.app.posted("v4/weather/info").size());
    }

    @Test
    public void loadAllSavesCategoriesAndGiftsThenNotifies() throws Exception {
        new GiftLoader(app).loadAll();
        assertTrue(saved(ConfigKeys.giftCateCache).contains("热门"));
        assertTrue(saved(ConfigKeys.giftCache).contains("跑车"));
        // The gift list is requested with num "1000".
        assertEquals("1000", StubServers.app.posted("v4/gift/list").get(0).get("num"));
        Events.notNull(events.next(GiftNotifyData.class));
    }

    @Test
    public void giftErrorRepliesLeaveTheCacheAndStillNotify() throws Exception {
        // A category error and a list reply that is not a list leave both caches unwritten, yet
        // GiftNotifyData is still posted once loading ends.
        StubServers.app.route("v4/gift/cate", r -> AppServer.Reply.error("500", "down"));
        StubServers.app.route("v4/gift/list", r -> AppServer.Reply.ok("not a list"));
        new GiftLoader(app).loadAll();
        assertNull(saved(ConfigKeys.giftCateCache));
        assertNull(saved(ConfigKeys.giftCache));
        Events.notNull(events.next(GiftNotifyData.class));
    }

    @Test
    public void loadUserGiftsPostsThatUsersGifts() throws Exception {
        // The posted UserGiftPhotoData carries the requested user id and that user's gifts in
        // server order.
        new GiftLoader(app).loadUserGifts("1001");
        UserGiftPhotoData d = Events.notNull(events.next(UserGiftPhotoData.class));
        assertEquals("1001", d.userid);
        assertEquals("玫瑰", d.gifts.get(0).name);
    }
}
