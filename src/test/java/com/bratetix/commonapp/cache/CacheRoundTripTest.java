/*
 * Robolectric round trips through the app's caches. A saved user must come back both from the
 * UserCache singleton and from CacheStore under its key. Saved loopback hosts must be copied by
 * ServerUrls2.refreshHosts into its static URLs. The daily prop check must report itself due at
 * most once per day.
 */
package com.bratetix.commonapp.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.host.HostCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.DaoJuCheck;
import com.bratetix.commonbase.config.ConfigKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheRoundTripTest {

    @Test
    public void signedInUserIsSavedAndReadBack() {
        UserCache user = new UserCache();
        user.userid = "42";
        user.token = "tok";
        user.birthday = "1990-03-21";
        user.isotoon = true;
        // Saved through the singleton, then read back both ways: from the singleton and directly
        // from CacheStore under ConfigKeys.userCache.
        UserCache.getInstance().saveCache(user);

        assertEquals("42", UserCache.getInstance().getCache().userid);
        UserCache stored = CacheStore.read(RuntimeEnvironment.getApplication(), ConfigKeys.userCache, UserCache.class);
        assertEquals("tok", stored.token);
        assertTrue(stored.isotoon);
        // The constellation is expected to follow from the stored birthday of 21 March.
        assertEquals("白羊座", stored.getConstellation());
    }

    @Test
    public void refreshHostsTakesTheSavedLoopbackHosts() {
        HostCache hosts = new HostCache();
        hosts.api_host = "http://127.0.0.1:8123/";
        hosts.img_host = "http://127.0.0.1:8123";
        hosts.websocket_host = "ws://127.0.0.1:8124";
        hosts.list_host = "http://127.0.0.1:8123";
        HostCache.saveCache(RuntimeEnvironment.getApplication(), hosts);
        assertEquals("ws://127.0.0.1:8124", HostCache.getCache(RuntimeEnvironment.getApplication()).websocket_host);

        // refreshHosts copies the cached hosts into the static URLs. The list host gains a
        // trailing slash, and avatarUrl appends "apis/avatar.php?uid=", the id, "&" and the second
        // argument, so "7", "1" gives ".../apis/avatar.php?uid=7&1".
        ServerUrls2.refreshHosts();
        assertEquals("http://127.0.0.1:8123/", ServerUrls2.API_HOST);
        assertEquals("http://127.0.0.1:8123/apis/avatar.php?uid=7&1", ServerUrls2.avatarUrl("7", "1"));
        assertEquals("ws://127.0.0.1:8124", ServerUrls2.WEBSOCKET_1V1_HOST);
        assertEquals("http://127.0.0.1:8123/", ServerUrls2.LIST_HOST);
        // A null context yields no cache rather than an exception.
        assertNull(HostCache.getCache(null));
    }

    @Test
    public void propCheckIsDueOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        DaoJuCheck first = DaoJuCheck.getCache(app);
        // After onCheck and save, this object still reports a check as due, while a copy reloaded
        // from the cache and checked again reports none.
        first.onCheck();
        DaoJuCheck.saveCache(app, first);
        assertTrue(first.needCheck());

        DaoJuCheck again = DaoJuCheck.getCache(app);
        again.onCheck();
        assertFalse(again.needCheck());
    }
}
