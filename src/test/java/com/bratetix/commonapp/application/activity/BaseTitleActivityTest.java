/*
 * Robolectric tests of BaseTitleActivity's onCreate template and its feedback helpers.
 * HookActivity overrides one hook from each family and records the name as it runs, so creating it
 * shows both which hooks are called and in what order. A second test calls a feedback method from
 * a worker thread and expects the toast to appear only after the main looper runs.
 */
package com.bratetix.commonapp.application.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseTitleActivityTest {

    /** Overrides one name of each family the screens use and records the calls. */
    public static class HookActivity extends BaseTitleActivity {
        /**
         * The initializer runs when the instance is constructed, before onCreate, so the list
         * exists when the first hook fires.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void initIntent(Intent intent) {
            calls.add("initIntent");
        }

        @Override
        protected void onSetContentView(Bundle b) {
            calls.add("onSetContentView");
        }

        @Override
        protected void setContentLayout(Bundle b) {
            calls.add("setContentLayout");
        }

        @Override
        protected void onFindView(Bundle b) {
            calls.add("onFindView");
        }

        @Override
        protected void bindViews(Bundle b) {
            calls.add("bindViews");
        }

        @Override
        protected void initHints(Bundle b) {
            calls.add("initHints");
        }

        @Override
        protected void onSetListener(Bundle b) {
            calls.add("onSetListener");
        }

        @Override
        protected void afterOnCreate(Bundle b) {
            calls.add("afterOnCreate");
        }

        @Override
        protected void initData(Bundle b) {
            calls.add("initData");
        }

        @Override
        protected void afterCreate() {
            calls.add("afterCreate");
        }
    }

    @Test
    public void onCreateRunsEveryHookFamilyInTemplateOrder() {
        // Only create() is driven, so the list holds exactly the hooks reached from onCreate: ten,
        // each family once, in this order.
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).create().get();
        assertEquals(List.of("initIntent", "onSetContentView", "setContentLayout", "onFindView", "bindViews",
                "initHints", "onSetListener", "afterOnCreate", "initData", "afterCreate"), activity.calls);
    }

    @Test
    public void feedbackFromAWorkerThreadToastsOnTheUiThread() throws Exception {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).create().get();
        // showNetError runs on a plain thread, and join() makes sure it has returned before the
        // looper is idled.
        Thread worker = new Thread(activity::showNetError);
        worker.start();
        worker.join();
        // The toast is posted to the main thread; without idling, the latest toast would still be
        // absent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }
}
