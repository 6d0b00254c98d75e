/*
 * Full-screen Flutter activity that hosts the app's Flutter pages. Its engine gets the
 * "com.flutter.mini" channel, and FlutterMethodHandler turns calls on that channel into the
 * package-private methods here, which launch native screens with Intents or Router keys. On create
 * it starts loading caches: the follow list, several EventBus query posts, and a background save
 * of PersonalFunCache. EventBus state is shared with other screens. Every resume posts
 * FinishEvent. A UserOutData event sets userLoggedOut and finishes the activity, and that flag
 * decides whether onDestroy posts FinishMainEvent.
 */
package com.bratetix.commonapp.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.router.Router;
import com.bratetix.commonapp.module.dynamic.activity.DynamicProjectActivity;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.gift.GiftLoader;
import com.bratetix.commonapp.module.home.event.FinishEvent;
import com.bratetix.commonapp.module.home.event.FinishMainEvent;
import com.bratetix.commonapp.module.identy.merge.JobAuthActivity;
import com.bratetix.commonapp.module.juben.PublishPlayActivity;
import com.bratetix.commonapp.module.personal.PersonalFunctionHelper;
import com.bratetix.commonapp.module.renmai.RenMaiKuActivity;
import com.bratetix.commonapp.module.user.UserFollowHelper;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.module.user.friend.FriendListLoader;
import com.bratetix.commonapp.module.xiangmu.PublishProjectActivity;
import com.bratetix.commonapp.module.zhaomu.PublishZhaoMuActivity;
import com.bratetix.commonapp.module.zhaoshang.PublishZhaoShangActivity;
import com.bratetix.commonapp.module.zhenggao.PublishZhengGaoActivity;
import com.bratetix.commonapp.module.zuojia.ZuoJiaCacheManager;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.DebugLog;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFlutterActivity extends FlutterActivity {

    /**
     * Cached thread pool, created lazily in preloadData and used only for PersonalFunCacheSaver.
     */
    private ExecutorService executor;
    private FriendListLoader friendListLoader;
    /**
     * Set only by onUserOut, before finish(), so the onDestroy that follows sees it as true.
     */
    private boolean userLoggedOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscription is in place before
        // FlutterActivity's own setup.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Preloading runs after super.onCreate, once the activity's resources and Application are
        // available.
        preloadData();
    }

    @Override
    protected void onDestroy() {
        DebugLog.log("cj...home...onDestroy");
        // FinishMainEvent is posted only when the activity is destroyed for some reason other than
        // a logout event.
        if (!userLoggedOut) {
            EventBus.getDefault().post(new FinishMainEvent());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new FinishEvent goes to EventBus's post on every resume, not only the first.
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOut(UserOutData outData) {
        userLoggedOut = true;
        // finish() leads to onDestroy, which skips FinishMainEvent because the flag is now set.
        finish();
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // FlutterActivity calls this during engine setup. Plugins are registered before the
        // channel handler is attached.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), "com.flutter.mini");
        channel.setMethodCallHandler(new FlutterMethodHandler(this));
    }

    /**
     * FRIENDINDEX 0 picks the fans tab. The user id, room number and nickname come from UserCache.
     */
    final void openFansList() {
        UserCache uc = UserCache.getInstance();
        Intent intent = new Intent();
        intent.putExtra("USERID", uc.userid);
        intent.putExtra("ROOMNUMBER", uc.usernumber);
        intent.putExtra("NICKNAME", uc.nickname);
        intent.putExtra("FRIENDINDEX", 0);
        Router.build("FRIENDLISTACTIVITY").navigate(this, intent);
    }

    /**
     * FRIENDINDEX 1 is the tab reached by "to_follows". The other extras match
     * openFansList.
     */
    final void openFollowsList() {
        UserCache uc = UserCache.getInstance();
        Intent intent = new Intent();
        intent.putExtra("USERID", uc.userid);
        intent.putExtra("ROOMNUMBER", uc.usernumber);
        intent.putExtra("NICKNAME", uc.nickname);
        intent.putExtra("FRIENDINDEX", 1);
        Router.build("FRIENDLISTACTIVITY").navigate(this, intent);
    }

    final void openPublishZhaoMu() {
        Intent intent = new Intent(this, PublishZhaoMuActivity.class);
        startActivity(intent);
    }

    final void openRenMaiKu() {
        Intent intent = new Intent();
        intent.setClass(this, RenMaiKuActivity.class);
        startActivity(intent);
    }

    final void openPublishZhengGao() {
        Intent intent = new Intent(this, PublishZhengGaoActivity.class);
        startActivity(intent);
    }

    final void openPublishZhaoShang() {
        Intent intent = new Intent(this, PublishZhaoShangActivity.class);
        startActivity(intent);
    }

    final void openPublishXiangMu() {
        Intent intent = new Intent(this, PublishProjectActivity.class);
        startActivity(intent);
    }

    final void openEditInfo() {
        Intent intent = new Intent(this, EditInfoActivity.class);
        startActivity(intent);
    }

    final void openPublishPlay() {
        Intent intent = new Intent(this, PublishPlayActivity.class);
        startActivity(intent);
    }

    void openChat(MethodCall call) {
        // The "info" argument arrives as a map. It is turned into a JSON string and parsed by Gson
        // into a User, so its keys must match User's fields.
        JSONObject jsonObject = new JSONObject((HashMap) call.argument("info"));
        User user = new Gson().fromJson(jsonObject.toString(), User.class);
        if (user == null) {
            return;
        }
        // Chatting with oneself is refused with a toast, and no screen opens.
        if (user.userid.equals(UserCache.getInstance().getCache().userid)) {
            Toast.makeText(this, getResources().getString(R.string.private_self_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", user.userid);
        intent.putExtra("NICKNAME", user.nickname);
        Router.build("CHATACTIVITY").navigate(this, intent);
    }

    void applyRecruit(MethodCall call) {
        // The "email" argument is sent as the "data" extra, with the title fixed to "申请".
        String email = call.argument("email");
        Intent intent = new Intent(this, JobAuthActivity.class);
        intent.putExtra("TITLE", "申请");
        intent.putExtra("data", email);
        startActivity(intent);
    }

    final void openProjectUpdate(MethodCall call) {
        // Flutter's "projectId" becomes the "project_id" extra, and "userid" becomes "USERID".
        String id = call.argument("projectId");
        String userid = call.argument("userid");
        Intent intent = new Intent(this, DynamicProjectActivity.class);
        intent.putExtra("project_id", id);
        intent.putExtra("USERID", userid);
        startActivity(intent);
    }

    final void openWebPage(MethodCall call) {
        // Whatever "url" holds, including null, is passed as the URL extra.
        String url = call.argument("url");
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        Router.build("WEBACTIVITY").navigate(this, intent);
    }

    final void openPersonalFunction(MethodCall call) {
        // Same map-to-JSON-to-Gson step as openChat, this time into a FunctionItem that
        // PersonalFunctionHelper opens.
        JSONObject jsonObject = new JSONObject((HashMap) call.argument("info"));
        FunctionItem functionItem = new Gson().fromJson(jsonObject.toString(), FunctionItem.class);
        PersonalFunctionHelper.openFunction(this, functionItem);
        DebugLog.log("cj...", jsonObject.toString());
    }

    final void previewImage(MethodCall call) {
        JSONObject jsonObject = new JSONObject((HashMap) call.argument("info"));
        Gson gson = new Gson();


    }

    final void openFileUrl(MethodCall call) {
        // Handled exactly like openWebPage, opening WEBACTIVITY with the "url" argument.
        String url = call.argument("url");
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        Router.build("WEBACTIVITY").navigate(this, intent);
    }

    private void doNothingPlaceholder() {

    }

    private void preloadData() {
        // The follow list loads first, then the gift, ZuoJia and follow queries are posted. The
        // personal-function cache is saved last, on the executor.
        refreshFollowCache();
        GiftLoader.postGiftQuery();
        ZuoJiaCacheManager.postQuery();
        UserFollowHelper.postQuery();
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new PersonalFunCacheSaver(this));
    }

    private void refreshFollowCache() {
        // A resource flag, which can differ by build, decides whether the follow list is
        // preloaded. The request asks for start 0 and up to 1000 entries for the current user.
        if (getResources().getBoolean(R.bool.flav_cache_followlist)) {//加载缓存
            if (friendListLoader == null) {
                friendListLoader = new FriendListLoader(getApplication());
            }
            friendListLoader.loadFollowList(0, 1000, UserCache.getInstance().getCache().userid);
        }
    }

}
