/*
 * On create it starts AppService and the Flutter engine, opens the home screen on the cached
 * engine, and posts itself to a main-looper handler. run retries every 100 ms until some
 * subscriber for XmppConnectData exists. It then posts the chat host and the cached user's id and
 * token. The activity stays registered on EventBus until onDestroy, so the home screen's
 * FinishEvent can close it.
 */
package com.bratetix.commonapp.module.launcher.launch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.home.event.FinishEvent;
import com.bratetix.smack.event.XmppConnectData;

import io.flutter.embedding.android.FlutterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's start: starts AppService and the Flutter engine, opens HomeFlutterActivity on the
 * cached engine, connects chat for the cached user once AppService listens, and finishes when the
 * home screen posts FinishEvent.
 */
public class LauncherActivity extends Activity implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything starts, so a FinishEvent from the home screen cannot arrive
        // unheard.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        App app = App.getInstance();
        app.startAppService();
        app.startFlutterEngine();
        // CachedEngineIntentBuilder needs an engine already cached under "my_engine_id", which is
        // why the engine is started on the line before.
        startActivity(new FlutterActivity.CachedEngineIntentBuilder(HomeFlutterActivity.class, "my_engine_id").build(this));
        handler.post(this);
    }

    /**
     * XmppConnectData is not sticky: post it only once AppService has registered for it (this may
     * be after the launcher has finished).
     */
    @Override
    public void run() {
        if (!EventBus.getDefault().hasSubscriberForEvent(XmppConnectData.class)) {
            // For example, if AppService registers 250 ms after onCreate, run finds no subscriber
            // at 0, 100 and 200 ms and posts at about 300 ms.
            handler.postDelayed(this, 100);
            return;
        }
        UserCache user = UserCache.getInstance().getCache();
        XmppConnectData data = new XmppConnectData();
        data.chat_host = ServerUrls2.WEBSOCKET_HOST;
        data.userid = user.userid;
        data.token = user.token;
        data.largeicon = R.mipmap.ic_launcher;
        data.smallicon = R.mipmap.ic_launcher;
        EventBus.getDefault().post(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(FinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
