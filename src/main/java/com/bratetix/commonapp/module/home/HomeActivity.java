/*
 * Native home screen that shows Flutter content in a FlutterFragment backed by the engine cached
 * under "my_engine_id". The first time the fragment is created, it registers plugins and a channel
 * whose handler rejects every call. Back press, resume, new intents, permissions, user-leave and
 * memory-trim callbacks are forwarded to the fragment. The activity is subscribed to EventBus from
 * onCreate to onDestroy. After creation it initialises MessageManager and posts a FinishEvent.
 * onDestroy destroys the cached engine, so the next instance needs an engine cached again under
 * the same id.
 */
package com.bratetix.commonapp.module.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainWithTitleActivity;
import com.bratetix.commonapp.config.router.Router;
import com.bratetix.commonapp.module.home.event.FinishEvent;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.search.SearchToVip;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseMainWithTitleActivity {
    /**
     * Lets a recreated activity find the fragment it already added instead of adding a second one.
     */
    private static final String flutterFragmentTag = "flutter_fragment";

    private FlutterFragment flutterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so subscription is in place before anything the base
        // class runs there.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        FragmentManager fm = getSupportFragmentManager();
        flutterFragment = (FlutterFragment) fm.findFragmentByTag(flutterFragmentTag);
        // When the fragment already exists after recreation, setupFlutterChannel is not called
        // again.
        if (flutterFragment == null) {
            // withCachedEngine requires an engine already stored in FlutterEngineCache under this
            // id. This class does not create it.
            flutterFragment = FlutterFragment.withCachedEngine("my_engine_id")
                    .build();
            fm.beginTransaction()
                    .add(R.id.flutter_container, flutterFragment, flutterFragmentTag)
                    .commit();
            FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get("my_engine_id");
            setupFlutterChannel(flutterEngine);
        }
    }

    public void setupFlutterChannel(@NonNull FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        // The Dart side must use this exact channel name. Every call on it gets
        // FallbackMethodHandler's "404" error.
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), "com.flutter.pages/home_page");
        channel.setMethodCallHandler(new FallbackMethodHandler(this));
    }


    @Override
    protected void initListeners(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no events are delivered while the activity is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Runs after super.onDestroy and tears down the shared engine, so "my_engine_id" is
        // unusable until something caches it again.
        FlutterEngineCache.getInstance().get("my_engine_id").destroy();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        flutterFragment.onPostResume();
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        flutterFragment.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the fragment alone decides what back does.
        flutterFragment.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        flutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUserLeaveHint() {
        flutterFragment.onUserLeaveHint();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        flutterFragment.onTrimMemory(level);
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        // MessageManager.init runs before the FinishEvent is posted.
        MessageManager.init();
        EventBus.getDefault().post(new FinishEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchToVip(SearchToVip vip) {
        // Only tag 0 is handled. It opens SHOPSINGLEACTIVITY with SHOPINDEX 0, and other tags are
        // ignored.
        if (vip.tag == 0) {

            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 0);
            Router.build("SHOPSINGLEACTIVITY").navigate(this, intent);
        }

    }

}
