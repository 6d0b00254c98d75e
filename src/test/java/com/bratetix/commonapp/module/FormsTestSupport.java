/*
 * Helpers the form screen tests share. open starts screens and keeps their controllers so closeAll
 * can tear them all down after a test. await polls a condition while running main-looper work, and
 * awaitUploads builds on it to wait for the upload stub. pickLabel, pickDate and clickDialogButton
 * act like a user answering the label picker and dialogs. find locates a widget of a type inside a
 * dialog's views.
 */
package com.bratetix.commonapp.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.bratetix.commonapp.module.home.HomeFlutterActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the form tests share: waiting on the servers, answering pickers, picking dialog dates. */
public final class FormsTestSupport {
    /**
     * Static and shared by every test, so closeAll has to run after each one or screens and their
     * subscribers pile up.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts screen on intent (may be null); closeAll destroys it, so no subscriber outlives its test. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the screen through create, start and resume, so it is visible and
        // interactive when returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Plays Dart: method on "com.flutter.mini" of the home screen; returns the intent of the screen it opened. */
    public static Intent fromChannel(String method) {
        // A new engine is cached under the id the intent names, replacing any earlier one, so
        // every call starts from a fresh engine.
        FlutterEngineCache.getInstance().put("my_engine_id", new FlutterEngine(RuntimeEnvironment.getApplication()));
        HomeFlutterActivity home = open(HomeFlutterActivity.class, new FlutterActivity.CachedEngineIntentBuilder(
                HomeFlutterActivity.class, "my_engine_id").build(RuntimeEnvironment.getApplication()));
        // The call arrives on the channel with null arguments as if Dart sent it, and must be
        // handled successfully; the intent of the screen it started is returned, or null if none
        // started.
        assertTrue(home.getFlutterEngine().getDartExecutor().deliverMethodCall("com.flutter.mini", method, null).isSuccess());
        return shadowOf(home).getNextStartedActivity();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy in turn mirror how a shown screen is closed.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Gives up after 15 s with an AssertionError. Each pass runs the main looper, so results
     * posted from background threads reach the screen before the condition is checked again; a
     * final idle flushes work posted just as the condition became true.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the server holds n uploads and the form has taken the last (its progress closed). */
    public static void awaitUploads(int n) throws InterruptedException {
        // Both must hold: the n-th upload has reached the stub and the latest dialog, the
        // progress, is no longer showing.
        await(() -> com.bratetix.stub.StubServers.app.posted("upload").size() == n && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps row, checks the label picker it starts, and answers it with labels. */
    public static void pickLabel(Activity form, int row, int type, String labels) {
        form.findViewById(row).performClick();
        // The label picker must have been started for a result with the expected TYPE (0 if
        // absent). Then the labels are returned as RESULT_OK, which the form receives in
        // onActivityResult.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(type, started.getIntExtra("TYPE", 0));
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("select_label_name", labels));
    }

    /** Taps row, sets the date picker it shows and confirms. */
    public static void pickDate(Activity form, int row, int year, int month0, int day) {
        form.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        // The date dialog is the latest one shown; month0 is zero-based as DatePicker expects, so
        // March is 2.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class)).updateDate(year, month0, day);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    public static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that checks the root first and returns the first view of the type, or
     * null when none exists.
     */
    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
