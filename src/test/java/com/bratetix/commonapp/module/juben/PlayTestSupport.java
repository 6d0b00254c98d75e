/*
 * Shared steps for the script tests: start servers and user 1001, poll the main looper until a
 * condition holds, write temp files, wait for an upload, and feed results back to an activity.
 * Uploads run off the main thread and report back through it, so the wait helpers keep idling the
 * main Looper. Otherwise replies stay queued, and start and end drain deliveries left by earlier
 * tests.
 */
package com.bratetix.commonapp.module.juben;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.FormsTestSupport;
import com.bratetix.commonapp.module.home.Events;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.PlayRoutes;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test support for the script area: servers and user, waiting, files, the last upload. */
class PlayTestSupport {
    static void start() {
        Events.record().stop(); // clears a MAIN delivery an earlier test left queued
        StubServers.start();
        // Clears the scripts an earlier test saved, so index 0 is always this test's first save.
        PlayRoutes.scripts.clear();
        UserCache user = new UserCache();
        user.userid = "1001";
        UserCache.getInstance().saveCache(user);
    }

    /** Closes the screens and lets every main-thread delivery on its way arrive, so none stalls a later test. */
    static void end() throws Exception {
        FormsTestSupport.closeAll();
        StubServers.stop();
        // Ten rounds of a 30 ms sleep and an idle give replies still in flight about 300 ms to
        // post and be run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Polls at most 600 times, 20 ms apart (about 12 s), and gives up without failing, so callers
     * assert afterwards. The last idle runs whatever was posted after the condition turned true.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File file(String name, String text) throws Exception {
        // The nanoTime prefix keeps two files with the same name apart, e.g. the three "ep.txt"
        // uploads.
        File f = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    /** "folder/name" of the n-th upload the server got (0 = first), once stored and reported. */
    static String upload(int n) throws InterruptedException {
        until(() -> StubServers.app.posted("upload").size() > n);
        Map<String, String> p = StubServers.app.posted("upload").get(n);
        // The folder ends in a slash, so concatenation gives "folder/name", the key the server
        // stores the file under.
        String key = p.get("folder") + p.get("name");
        until(() -> StubServers.app.file(key) != null);
        // The file is stored before the reply reaches the app; the pause and one more idle let
        // that reply arrive, so the form has recorded the key before the caller goes on.
        Thread.sleep(100);
        until(() -> true);
        return key;
    }

    /** Answers the activity's last startActivityForResult with (code, data). */
    static Intent answer(Activity a, int code, Intent data) {
        // Takes the next pending startActivityForResult; when none is pending this throws
        // NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, code, data);
        return started.intent;
    }

    /**
     * Depth-first in child order, returning the first TextView whose text equals text exactly. A
     * match inside a nested group is searched for twice, once to test and once to return.
     */
    static TextView find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup && find((ViewGroup) v, text) != null) {
                return find((ViewGroup) v, text);
            }
        }
        return null;
    }
}
