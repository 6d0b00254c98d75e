/*
 * Starts the application. The superclass receives fixed loader arguments, and onCreate runs SDK
 * setup on the main thread before handing the rest to one background thread through run(). The
 * class also sets up a low-importance notification channel and starts the background service in
 * the way each Android version requires. It warms up a cached Flutter engine that carries the
 * user's session in its initial route, and it passes memory pressure on to Glide's caches.
 */
package com.bratetix.commonapp.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.bratetix.alihuoti.HuotiHelper;
import com.bratetix.alipush.AliPushHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonbase.application.abs.AbsApp;
import com.bratetix.commonbase.application.base.BaseApp;
import com.bratetix.commonbase.application.base.BaseApplicationLike;
import com.bratetix.lsp.sdk.LspHelper;
import com.bratetix.msa.MsaHelper;
import com.bratetix.tbs.TbsHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.glide.util.GlideMemoryUtil;
import lib.ju4code.Ju4Code;
import lib.util.PackageUtil;

public class App extends BaseApp implements Runnable {

    private AppHolder appComponents;
    public static final String TAG = "App";

    /**
     * Each constructor forwards the same fixed flag value, application-like class name and loader
     * class name to the superclass, whichever overload is used.
     */
    public App() {
        super(7, BaseApplicationLike.class.getName(), "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public App(int flags) {
        super(7, BaseApplicationLike.class.getName(), "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public App(int flags, String applicationImpl, String delegateClassName, boolean useSafeMode) {
        super(7, BaseApplicationLike.class.getName(), "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public App(int flags, String applicationImpl) {
        super(7, BaseApplicationLike.class.getName(), "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public static App getInstance() {
        return (App) AbsApp.getApp();
    }

    /**
     * Channels exist only from API 26, so older versions skip this. The channel uses id "1" at
     * minimum importance, with the app name as both label and description.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = getResources().getString(R.string.app_name);
            String description = getResources().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel channel = new NotificationChannel("1", name, importance);
            channel.setDescription(description);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{});
            notificationManager.createNotificationChannel(channel);
        }

    }

    private void initPush() {
        AliPushHelper.init(this, "", "");
    }

    /**
     * Runs synchronously inside onCreate, so each call here is on the startup path, while the SDKs
     * in run() are deferred to a background thread.
     */
    private void initSdks() {
        Ju4Code.getInstance()
                .init(this);
        createNotificationChannel();
        initBugly();
        initPush();
        HuotiHelper.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSdks();
        runInBackground();
    }

    private ExecutorService executor;

    /**
     * The executor is created once and kept. Being single-threaded, it runs submitted tasks one at
     * a time in submission order.
     */
    private void runInBackground() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(this);
    }

    /**
     * The Beta flags also allow the user to be notified that a restart is needed.
     */
    private void initBugly() {
        Bugly.init(this, "", true);
        Beta.canNotifyUserRestart = true;
        Beta.canAutoDownloadPatch = true; //设置自动下载Patch
        Beta.canAutoPatch = true; //设置自动合成Patch
    }


    /**
     * Does nothing when the service is already running. From API 26 a background app must use
     * startForegroundService, after which the service has to call startForeground promptly or the
     * system stops it.
     */
    public final void startAppService() {
        if (!PackageUtil.isServiceRunning(this, getPackageName(), com.bratetix.commonapp.application.AppService.class.getName())) {
            Intent intent = new Intent(this, com.bratetix.commonapp.application.AppService.class);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    /**
     * The holder is created on the first call and the same instance is returned after that.
     */
    public AppHolder getAppComponents() {
        if (this.appComponents == null) {
            this.appComponents = new AppHolder();
        }
        return this.appComponents;
    }

    /**
     * The initial route is built from the current token, version code and user id. For example,
     * token T, version 12 and user U give home?platform=android&token=T&version=12&userid=U. It is
     * set before the Dart entrypoint executes, since the engine reads it at startup. The engine is
     * then kept in FlutterEngineCache under "my_engine_id" for later lookup by that id.
     */
    public void startFlutterEngine() {
        FlutterEngine flutterEngine = new FlutterEngine(getBaseContext());
        String initialRoute = "home?platform=android&token=" + UserCache.getInstance().token + "&version=" + PackageUtil.getVersionCode(this) + "&userid=" + UserCache.getInstance().userid;
        flutterEngine.getNavigationChannel().setInitialRoute(initialRoute);
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put("my_engine_id", flutterEngine);
    }

    @Override
    public void preInit() {

    }

    @Override
    public void postInit() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideMemoryUtil.clearMemory(this);
    }

    /**
     * Passes the trim level on so Glide can release an amount of cached memory suited to it.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(TAG, "onTrimMemory: " + level);
        GlideMemoryUtil.trimMemory(this, level);
    }

    /**
     * Runs on the background executor submitted from onCreate, so these SDKs and the emoji caches
     * may not be ready when onCreate returns. The emoji plist hash is saved before the emoji list.
     */
    @Override
    public void run() {
        LspHelper.init(this, "", "");
        TbsHelper.init(this);
        PlistQqEmojiInfo emojiInfo = new PlistQqEmojiInfo();
        emojiInfo.saveEmojiHashCache(emojiInfo.getEmojiPlistHash(this), this);
        emojiInfo.saveEmojiListCache(emojiInfo.getEmojiPlist(this), this);
        MsaHelper.init(this);
    }
}
