/*
 * Test helper shared by screen tests. record() registers an instance as a catch-all EventBus
 * subscriber that feeds a blocking queue; next(type) takes events from that queue until one of the
 * type arrives, and stop() unregisters. Before registering, record() resets EventBus's main-thread
 * poster by reflection, so a delivery left over from an earlier test cannot block this one. until
 * drives the main looper and its clock while waiting.
 */
package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test support: records what is posted on EventBus and waits for the app's asynchronous work. */
public class Events {
    public final LinkedBlockingQueue<Object> posted = new LinkedBlockingQueue<>();

    public static Events record() {
        unstickMainPoster();
        Events e = new Events();
        EventBus.getDefault().register(e);
        return e;
    }

    /**
     * A MAIN-thread delivery still queued when a test ends is dropped with the main looper's queue,
     * and EventBus's main poster then believes a delivery is on its way forever: no later MAIN
     * subscriber is reached. Clear that belief.
     */
    static void unstickMainPoster() {
        try {
            // The private fields are looked up by name, so if either is missing the lookup fails
            // as an IllegalStateException.
            Field f = EventBus.class.getDeclaredField("mainThreadPoster");
            f.setAccessible(true);
            Object poster = f.get(EventBus.getDefault());
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.set(poster, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(Object event) {
        posted.add(event);
    }

    /** The next posted event of this type (others are skipped), within 5 s, or null. */
    public <T> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // One deadline covers all polls, so skipped events do not extend the 5 s. Math.max keeps
        // each wait at least 1 ms once the deadline has passed, and a null poll ends the loop.
        for (Object o; (o = posted.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        return null;
    }

    /** Runs the main looper (its clock too) until the condition holds (5 s at most); answers it. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // idleFor also advances the looper clock by 20 ms, so delayed posts fall due, unlike
            // the plain idle in EditInfoActivityTest.until.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A last idle runs whatever the final wait queued before the condition is answered.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    public static <T> T notNull(T t) {
        assertNotNull(t);
        return t;
    }
}
