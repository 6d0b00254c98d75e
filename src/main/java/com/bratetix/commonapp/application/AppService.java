package com.bratetix.commonapp.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.bratetix.amap.LocationManager;
import com.bratetix.amap.LocationStatus;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.core.cache.app.AppCacheManager;
import com.bratetix.commonapp.cache.laba.LaBaListCache;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.DaoJuCheck;
import com.bratetix.commonapp.module.city.list.CityCacheManager;
import com.bratetix.commonapp.module.city.list.CityQueryData;
import com.bratetix.commonapp.module.gift.GiftLoader;
import com.bratetix.commonapp.module.gift.GiftQueryData;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;
import com.bratetix.commonapp.module.launcher.welcome.WelcomeManager;
import com.bratetix.commonapp.module.message.QueryUnReadData;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.message.UnReadChatTotalData;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.chat.UpdateItemEvent;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.message.fragment.dynamictip.NoticeUnreadData;
import com.bratetix.commonapp.module.network.NetWorkChangeReceiver;
import com.bratetix.commonapp.module.network.NetWorkStatus;
import com.bratetix.commonapp.module.personalfunc.mydaoju.CheckDaoJuEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.ShowDaoJuTipEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.LiangHaoDaoJuManager;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.ZuoJiaDaoJuManager;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserFollowHelper;
import com.bratetix.commonapp.module.user.UserQueryData;
import com.bratetix.commonapp.module.versioncheck.FindLocalApkStatus;
import com.bratetix.commonapp.module.versioncheck.VersionCheckManager;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;
import com.bratetix.commonapp.module.zuojia.ZuoJiaCacheManager;
import com.bratetix.commonapp.module.zuojia.ZuoJiaQueryData;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.config.AppConfig;
import com.bratetix.commonbase.event.FireBaseTokenData;
import com.bratetix.huawei.HuaweiPush;
import com.bratetix.smack.XmppPreActivity;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.XmppDataBase;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.ChatTableDao;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.OnlineTimeTable;
import com.bratetix.smack.event.ChatOrderRefData;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.bratetix.smack.event.XmppConnectData;
import com.bratetix.smack.event.XmppDisConnectData;
import com.bratetix.smack.event.XmppEvent;
import com.bratetix.smack.socket.ChatMessage;
import com.bratetix.smack.socket.ChatReceiveJson;
import com.bratetix.smack.xml.ExtraInfoXML;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.HongBaoXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.util.Base64;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.PackageUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台任务执行的服务
 */
public class AppService extends Service implements Runnable {

    public static final String TAG = "AppService";

    boolean manualClose;//是否是人工手动关闭的websocket
    private long last10MinRun;//上次执行10分钟级任务的时间
    private long last20MinRun;
    private long last30MinRun;
    /**
     * 600000 ms = 10 min, 1200000 ms = 20 min, 1800000 ms = 30 min. The 30-second tick limits
     * precision, so a task can start up to one tick late.
     */
    private long interval10Min = 600000L;
    private long interval20Min = 1200000L;
    private long interval30Min = 1800000L;

    private int notifyId;
    private ScheduledExecutorService scheduler;
    private ArrayList<LaBaItemData> laBaItems;

    private WebSocketClient webSocketClient;
    private Draft_6455 webSocketDraft;
    private XmppConnectData connectData;

    @Override
    public void onCreate() { // 在onCreate中注册总线
        EventBus.getDefault().register(this);
        super.onCreate();
        // The scheduler is created only once, so a repeated onCreate on the same instance never
        // schedules the task twice.
        if (scheduler == null) {
            // Starting all three timestamps at "now" means no periodic task runs at startup. The
            // first 10-minute batch fires on roughly the 20th tick (600 s after creation), the
            // 20-minute batch on roughly the 40th.
            long currentMS = DateUtil.getCurrentMS();
            last10MinRun = currentMS;
            last20MinRun = currentMS;
            last30MinRun = currentMS;
            // 注册一个定时任务，每30秒执行一次
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(this, 30, 30, TimeUnit.SECONDS);
        }

        startForegroundNotify();
        registerNetworkCallback();
    }

    private Toast toast;

    private TotalUnReadData totalUnRead;

    private ShowDaoJuTipEvent daoJuTipEvent;

    private void showDaoJuTip() {
        if (daoJuTipEvent == null) {
            daoJuTipEvent = new ShowDaoJuTipEvent();
        }
        EventBus.getDefault().post(daoJuTipEvent);
    }

    @Override
    public void onDestroy() { // 在onDestroy中解注册总线
        disconnectXmpp();
        disconnectWebSocket();
        unregisterNetworkCallback();
        if (scheduler != null) {
            // shutdown stops new runs and shutdownNow also interrupts a run in progress. The field
            // is cleared so a later onCreate can create a new scheduler.
            scheduler.shutdown();
            scheduler.shutdownNow();
            scheduler = null;
        }
        EventBus.getDefault().unregister(this);
        stopLocation();
        HuaweiPush.release();
        super.onDestroy();
    }

    @Override
    public void run() {
        // Every task runs inside this try because an exception escaping a scheduleAtFixedRate task
        // cancels all later runs. A failure skips the rest of this tick but keeps the 30-second
        // schedule alive.
        try {
            Log.d(TAG, "run: AppService is running");
            //设置线程优先级为后台

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            long currentMS = DateUtil.getCurrentMS();
            if (currentMS - last10MinRun >= interval10Min) {
                //10分钟
                last10MinRun = currentMS;
                queryAppCache();
                queryWelcome();
                querySelf();
            }
            if (currentMS - last20MinRun >= interval20Min) {
                last20MinRun = currentMS;
                //20分钟
                queryGift();
                queryZuoJia();
            }
            if (currentMS - last30MinRun >= interval30Min) {

                last30MinRun = currentMS;
                checkVersion();
            }
        } catch (Exception e) {

        }
    }

    private VersionCheckManager versionCheckManager;

    private void checkVersion() {
        if (versionCheckManager == null) {
            versionCheckManager = new VersionCheckManager(getApplication());
        }
        versionCheckManager.check();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void connectWebSocket() {
        Log.d(TAG, connectData.chat_host);
        try {
            // Cleared before connecting so a later close is not treated as a manual one.
            manualClose = false;
            // The first call creates and connects the client, a closed client is reconnected, and
            // an open one is left as is. In every case XmppManager is given the current client,
            // which its send relies on.
            if (webSocketClient == null) {//首次连接
                URI uri = new URI(connectData.chat_host);
                webSocketClient = new AppWebSocketClient(this, uri, getDraft());
                webSocketClient.connect();
            } else if (webSocketClient.isClosed()) {//重新连接
                webSocketClient.reconnect();
            }
            XmppManager.getInstance(getApplication()).socketClient = webSocketClient;
        } catch (URISyntaxException e) {
        }
    }

    private void connectXmpp() {
        if (connectData == null) {
            return;
        }
        Log.d(TAG, "connectXmpp");

    }


    private void disconnectWebSocket() {
        // Set before closing so the close is recorded as manual. A client that is not open is left
        // untouched.
        manualClose = true;
        if (webSocketClient != null && webSocketClient.isOpen()) {
            try {
                webSocketClient.close();
            } catch (Exception e) {
                Log.e("AppService", e.toString(), e);
            }
        }
    }


    private void disconnectXmpp() {
        Log.d(TAG, "disconnectXmpp");

    }


    private Draft_6455 getDraft() {
        if (webSocketDraft == null) {
            webSocketDraft = new Draft_6455();
        }
        return webSocketDraft;
    }


    private int sysMsgUnread = 0;
    private int chatUnread = 0;
    private int noticeUnread = 0;

    /**
     * The badge total is the sum of the three sources, e.g. 1 system + 4 chat + 2 notice = 7. One
     * TotalUnReadData instance is reused for every update; the three sources answer on their own
     * threads, so they post one at a time.
     */
    private synchronized void postTotalUnread() {
        int num = sysMsgUnread + chatUnread + noticeUnread;
        if (totalUnRead == null) {
            totalUnRead = new TotalUnReadData();
        }
        totalUnRead.unread = num;
        EventBus.getDefault().post(totalUnRead);
    }

    private void sendPing() {
        // Heartbeat replies are sent only while the socket is open.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            JSONObject root = new JSONObject();
            try {
                root.put("action", "ping");
            } catch (JSONException e) {
            }
            try {
                String jsonString = root.toString();
                XmppManager.getInstance(getApplication()).sendMessage(jsonString);
                Log.d(TAG, "send_msg: ->" + jsonString);
            } catch (Exception e) {

            }
        }
    }

    final void sendPresence() {
        // Presence only needs a client to exist, not to be open. The payload includes the token,
        // so only the action is logged.
        if (webSocketClient != null) {
            JSONObject root = new JSONObject();
            try {
                root.put("action", "presence");
                root.put("userid", connectData.userid);
                root.put("token", connectData.token);
                OnlineTimeTable onlineTime = XmppManager.getInstance(getApplication())
                        .getChatDatabase(connectData.userid).onlineTimeDao().query();
                if (onlineTime != null) {
                    // The stored time is in milliseconds; the server gets seconds as a string,
                    // e.g. 12345678 ms is sent as "12345". With no stored row, the field is left
                    // out.
                    root.put("lastOnlineTime", String.valueOf(onlineTime.time / 1000L));
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString(), e);
            }
            try {
                String jsonString = root.toString();
                XmppManager.getInstance(getApplication()).sendMessage(jsonString);
                // 消息里带有token，日志中只记录动作
                Log.d(TAG, "send_msg: ->presence");
            } catch (Exception e) {

            }
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onChatUnReadResult(UnReadChatTotalData data) {
        try {
            chatUnread = data.unread;
            postTotalUnread();
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNoticeUnReadResult(NoticeUnreadData data) {
        try {
            // Only numMode 0 results count toward the total; other modes are ignored.
            if (data.numMode == 0) {
                noticeUnread = data.num;
                postTotalUnread();
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSysMsgResult(SysMsgListData data) {
        try {
            // System messages add 0 or 1 to the total, never a count.
            if (MessageCache.getCache(getApplication()).lastsysisread) {
                //已读
                sysMsgUnread = 0;
            } else {
                sysMsgUnread = 1;
            }
            postTotalUnread();
        } catch (Exception e) {

        }
    }

    private CityCacheManager cityCacheManager;

    private void queryCity() {
        if (cityCacheManager == null) {
            cityCacheManager = new CityCacheManager(getApplication());


        }
        cityCacheManager.query();
    }

    private GiftLoader giftLoader;

    private void queryGift() {
        if (giftLoader == null) {
            giftLoader = new GiftLoader(getApplication());
        }
        giftLoader.loadAll();
    }

    private ZuoJiaCacheManager zuoJiaCacheManager;

    private void queryZuoJia() {
        if (zuoJiaCacheManager == null) {
            zuoJiaCacheManager = new ZuoJiaCacheManager(getApplication());


        }
        zuoJiaCacheManager.query();
    }

    private AppCacheManager appCacheManager;

    private void queryAppCache() {
        if (appCacheManager == null) {
            appCacheManager = new AppCacheManager(getApplication());
        }
        appCacheManager.query();
    }

    private UserFollowHelper userFollowHelper;

    private void querySelf() {
        if (userFollowHelper == null) {
            userFollowHelper = new UserFollowHelper(getApplication());
        }
        userFollowHelper.querySelf();
    }

    private void queryMessageUnread() {
        if (messageManager == null) {
            messageManager = new MessageManager(getApplication());
        }
        messageManager.querySysMsg();
    }

    private void queryMessages() {
        if (messageManager == null) {
            messageManager = new MessageManager(getApplication());
        }
        messageManager.queryMessages();
    }

    private void queryUnreadAll() {
        if (messageManager == null) {
            messageManager = new MessageManager(getApplication());
        }
        messageManager.queryChatUnread();
        messageManager.queryNoticeUnread();
    }

    private WelcomeManager welcomeManager;

    private void queryWelcome() {
        if (welcomeManager == null) {
            welcomeManager = new WelcomeManager(getApplication());
        }
        welcomeManager.query();
    }

    private AppNetworkCallback networkCallback;
    private NetWorkChangeReceiver netWorkChangeReceiver;

    private void registerNetworkCallback() {
        //注册网络状态监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder().build();
            networkCallback = new AppNetworkCallback(this);
            connectivityManager.requestNetwork(request, networkCallback);
        } else {
            netWorkChangeReceiver = new NetWorkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netWorkChangeReceiver, intentFilter);
        }

    }

    private void unregisterNetworkCallback() {
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
        if (netWorkChangeReceiver != null) {
            unregisterReceiver(netWorkChangeReceiver);
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onVersionCheckStatus(VersionCheckStatus versionCheckStatus) {
        try {
            // Status 0 re-runs the check and status 4 is passed to the manager; other statuses are
            // ignored.
            if (versionCheckStatus.status == 0) {
                checkVersion();
            } else if (versionCheckStatus.status == 4) {
                handleVersionStatus(versionCheckStatus);
            }
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedFindLocalApk(FindLocalApkStatus status) {
        try {
            // Only acts once a version check has created the manager.
            if (versionCheckManager != null) {
                versionCheckManager.findLocalApk();
            }
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedNotifyFireToken(FireBaseTokenData data) {
        try {
            if (userFollowHelper == null) {
                userFollowHelper = new UserFollowHelper(getApplication());
            }
            userFollowHelper.notifyFireToken(data.fireToken);
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginSuccess(XmppConnectData data) {
        connectData = data;
        try {
            // A chat host containing ":" (e.g. "host:port") selects the websocket path; any other
            // value goes to connectXmpp.
            if (connectData.chat_host.contains(":")) {
                connectWebSocket();
            } else {
                connectXmpp();
            }
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginOut(XmppDisConnectData data) {
        // Without a websocket client the session is treated as XMPP.
        if (webSocketClient == null) {
            disconnectXmpp();
        } else {
            disconnectWebSocket();
        }
    }

    @TargetApi(21)
    void onNetworkChanged(Network network) {
        if (netWorkStatus == null) {
            netWorkStatus = new NetWorkStatus();
        }
        // Both flags are cleared first, so a network that is missing or not connected reports
        // neither. The tip is shown only when the network is mobile.
        netWorkStatus.isWifiValied = false;
        netWorkStatus.is4GValied = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(network);
        if (ni != null) {
            // connect
            if (NetworkInfo.State.CONNECTED == ni.getState() && ni.isAvailable()) {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkStatus.isWifiValied = true;
                } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netWorkStatus.is4GValied = true;
                }
            } else {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkStatus.isWifiValied = false;
                } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netWorkStatus.is4GValied = false;
                }
            }
        }
        if (netWorkStatus.is4GValied) {
            showNetTip();
        }
    }

    private NetWorkStatus netWorkStatus;

    private void showNetTip() {
        try {
            // The previous toast is cancelled so repeated tips replace each other instead of
            // queuing.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(getApplication(), getResources().getString(R.string.Net_tip_4g), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQuerySelf(UserQueryData data) {
        try {
            querySelf();
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQueryCity(CityQueryData data) {
        try {
            queryCity();
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQueryGift(GiftQueryData data) {
        try {
            queryGift();
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQueryZuoJia(ZuoJiaQueryData data) {
        try {
            queryZuoJia();
        } catch (Exception e) {

        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, 1, startId);
    }


    private LocationManager locationManager;

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void startLocation(LocationStatus locationStatus) {
        try {
            // The location manager is kept so onDestroy can stop it.
            locationManager = LocationManager.getInstance(getApplication());
            locationManager.start();
        } catch (Exception e) {

        }
    }


    private void stopLocation() {
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    private void postRememberChange(ChatReceiveJson chatReceiveJson) {
        // The event has no conversation id; messageType 1 is its only payload.
        NewXmppMessageEvent event = new NewXmppMessageEvent(null);
        event.messageType = 1;
        EventBus.getDefault().post(event);
    }

    private void handleVersionStatus(VersionCheckStatus versionCheckStatus) {
        if (versionCheckManager == null) {
            versionCheckManager = new VersionCheckManager(getApplication());
        }
        versionCheckManager.setStatus(versionCheckStatus);
        versionCheckManager.handleStatus();
    }


    private void handleHongBao(ChatReceiveJson json) {
        handleChatMessage(false, json);


    }

    private String screenShotHint(String oldText) {
        // The old text only selects the form: four hint pieces for non-empty text other than the
        // image placeholder "[图片]", otherwise just pieces 3 and 4.
        if (!TextUtils.isEmpty(oldText) && !oldText.equals("[图片]")) {
            String hint = getResources().getString(R.string.screen_shot_hint_1);

            hint += getResources().getString(R.string.screen_shot_hint_2);

            hint += getResources().getString(R.string.screen_shot_hint_3);

            hint += getResources().getString(R.string.screen_shot_hint_4);
            return hint;
        } else {
            String hint = getResources().getString(R.string.screen_shot_hint_3);
            hint += getResources().getString(R.string.screen_shot_hint_4);
            return hint;
        }

    }

    private void postSendFail(String tip) {
        // An empty or null tip produces no event.
        if (StringUtil.isEmptyOrNull(tip)) {
            return;
        }
        SendFailEvent event = new SendFailEvent();
        event.tip = tip;
        EventBus.getDefault().post(event);
    }

    private MessageManager messageManager;//消息相关管理

    private void checkDaoJu() {
        // The check record is saved after onCheck even when no check is due, so the call is
        // recorded either way.
        DaoJuCheck check = DaoJuCheck.getCache(getApplication());
        check.onCheck();
        DaoJuCheck.saveCache(getApplication(), check);
        if (!check.needCheck()) {
            return;
        }

        if (liangHaoManager == null) {
            liangHaoManager = new LiangHaoDaoJuManager(getApplication());
        }
        ArrayList<MyLiangHaoItem> dataList = liangHaoManager.getCacheList();
        if (!ListUtil.isEmptyOrNull(dataList)) {
            for (MyLiangHaoItem item : dataList) {
                if (item != null) {
                    String expiration = item.expiration;
                    if (StringUtil.isEmptyOrNull(expiration)) {
                        // An item with no expiration is treated as expiring 6 days from now. That
                        // gives 5 days after truncation, so it never triggers the tip.
                        expiration = DateUtil.formatDate(DateUtil.getDateOffCurrent(Calendar.DATE, 6), "yyyy-MM-dd HH:mm:ss");
                    }
                    // Whole days left, truncated toward zero: 3 days 23 hours gives 3 and shows
                    // the tip, and expired items give zero or less. The first matching item shows
                    // one tip and ends the whole check.
                    long des = (DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss") - DateUtil.getCurrentMS()) / 86400000L;
                    if (des <= 3) {
                        showDaoJuTip();
                        return;
                    }
                }
            }
        }

        if (zuoJiaDaoJuManager == null) {
            zuoJiaDaoJuManager = new ZuoJiaDaoJuManager(getApplication());
        }
        ArrayList<MyHorseItem> horses = zuoJiaDaoJuManager.getCacheList();
        if (!ListUtil.isEmptyOrNull(horses)) {
            for (MyHorseItem item : horses) {
                if (item != null) {
                    String expiration = item.expiration;
                    if (StringUtil.isEmptyOrNull(expiration)) {
                        expiration = DateUtil.formatDate(DateUtil.getDateOffCurrent(Calendar.DATE, 6), "yyyy-MM-dd HH:mm:ss");
                    }
                    long des = (DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss") - DateUtil.getCurrentMS()) / 86400000L;
                    if (des <= 3) {
                        showDaoJuTip();
                        return;
                    }
                }
            }
        }

        UserCache userCache = UserCache.getInstance().getCache();
        if (userCache.getGuiZhuLevel() > 0) {
            // guizhu_vailddate is in seconds. Days left are fractional here, so 3.5 days does not
            // trigger the tip while 3.0 does.
            long vailddate = Long.valueOf(userCache.guizhu_vailddate) * 1000;
            long des = vailddate - DateUtil.getCurrentDayMS();
            float day = des / 1000.0F / 60.0F / 60.0F / 24.0F;
            if (day <= 3) {
                showDaoJuTip();
                return;
            }
        }

    }

    private LiangHaoDaoJuManager liangHaoManager;
    private ZuoJiaDaoJuManager zuoJiaDaoJuManager;

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCallToQueryUnread(QueryUnReadData data) {
        try {
            queryUnreadAll();
            queryMessageUnread();
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCheckDaoJuTask(CheckDaoJuEvent data) {

        checkDaoJu();
        //检查到期道具
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetXmppMessage(NewXmppMessageEvent event) {
        try {
            queryUnreadAll();
            queryMessageUnread();
        } catch (Exception e) {

        }
    }

    /**
     * 处理通过websocket收到的消息
     */
    final void handleSocketMessage(String message) {
        Gson gson = new Gson();
        // Actions not listed below, as well as presence, groupRemind and online_status, are
        // received and ignored.
        ChatReceiveJson json = gson.fromJson(message, ChatReceiveJson.class);
        if (json == null) {
            return;
        }
        if (json.isPing()) {// 回复心跳
            sendPing();


        } else if ("presence".equals(json.action)) {
            //在线状态消息不做处理
        } else if ("chat".equals(json.action)) {
            handleChatMessage(false, json);
        } else if ("hello".equals(json.action)) {//问候消息
            // Greeting messages are addressed to the current user before being handled as a normal
            // chat message.
            json.to = UserCache.getInstance().getCache().userid;
            handleChatMessage(false, json);
        } else if ("groupchat".equals(json.action)) {
            handleChatMessage(true, json);
        } else if ("rememberchange".equals(json.action)) {
            postRememberChange(json);
        } else if ("groupRemind".equals(json.action)) {
            //群消息提醒

        } else if ("groupCreateSuccess".equals(json.action)) {
            handleGroupChange(json);
        } else if ("changeInfo".equals(json.action)) {
            handleGroupChange(json);
        } else if ("send_fail".equals(json.action)) {
            postSendFail(json.msg);
        } else if ("hongbao".equals(json.action)) {
            handleHongBao(json);
        } else if ("online_status".equals(json.action)) {

        } else if ("reflush_balance".equals(json.action)) {//更新余额
            updateBalance(json.userid, json.balance);
        }
    }

    private void notifyChatMessage(Conversation conversation) {
        // No chat notification is shown while the app is in the foreground.
        if (PackageUtil.isForeground(getApplicationContext())) {
            return;
        }
        // The notification id comes from the remote user id, which must parse as an int. Each
        // sender keeps one notification, and a newer message replaces it.
        int notifyId = Integer.valueOf(conversation.remoteid);
        Intent intent = new Intent(getApplication(), XmppPreActivity.class);
        XmppEvent xmppEvent = new XmppEvent();
        xmppEvent.type = 2;
        xmppEvent.userid = conversation.remoteid;
        xmppEvent.username = conversation.remotename;
        intent.putExtra("XMPPEVENT", xmppEvent);

        showChatNotification(conversation.remotename, conversation.text, notifyId, intent);
    }

    private void showChatNotification(String title, String content, int notifyId, Intent intent) {
        // Chat notifications use channel "1", the same channel as the foreground notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "1");
        builder.setAutoCancel(true);
        // Icons come from connectData, so this needs a completed login (onLoginSuccess).
        Bitmap bitmap = BitmapUtil.resToBitmap(getResources(), connectData.largeicon);
        builder.setLargeIcon(bitmap);
        builder.setSmallIcon(connectData.smallicon);
        builder.setTicker("您有新的消息");
        builder.setContentTitle(title);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setContentText(content);
        //设置打开activity
        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pending);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(notifyId, builder.build());
    }

    private String buildCachePath(String fileid) {
        return AppConfig.CACHE_PATH + fileid;
    }

    private void downloadFile(String userid, String fileid, String localPath) {
        // The file id is Base64-encoded into the download URL using the platform default charset.
        String url = AppConfig.FILE_DOWNLOAD_URL + Base64.encode(fileid.getBytes());
        HttpHelper.getInstance(getApplication()).download(fileid, url, new FileDownloadCallback(this, url, localPath, userid));//语音图片等文件，采用Base64编码
    }

    private void startForegroundNotify() {
        // The foreground notification id is the current time in seconds, cast to int.
        notifyId = (int) (DateUtil.getCurrentMS() / 1000);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "1");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getResources().getString(R.string.Appservice_notify_title));
        builder.setContentText(getResources().getString(R.string.Appservice_notify_content));
        //设置打开activity
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(getApplication(), LauncherActivity.class);
            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), notifyId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pending);
            // If building or starting the foreground notification throws, the exception is
            // swallowed and the service keeps running without it.
            startForeground(notifyId, builder.build());
        } catch (Exception e) {

        }


    }

    /**
     * An unknown group is inserted as a new group conversation (conver_type 1, type 0) with its
     * name and picture. A known group only gets its name updated, and the event is marked
     * messageType 1 with the new name.
     */
    private void handleGroupChange(ChatReceiveJson json) {
        XmppDataBase base = XmppManager.getInstance(getApplication()).getChatDatabase(connectData.userid);
        ConversationDao conversationDao = base.conversationDao();

        String groupid = ChatMessage.genGroupId(json.getGroupId());
        Conversation conversation = conversationDao.findGroupConversation(groupid);
        //发送post,用于更新群头像，群名称
        NewXmppMessageEvent event = new NewXmppMessageEvent(groupid);
        String name = json.name;
        if (conversation == null) {
            conversation = new Conversation();
            conversation.groupname = name;
            conversation.groupid = groupid;
            conversation.grouppic = json.image;
            conversation.conver_type = 1;
            conversation.time = DateUtil.getCurrentMS();
            conversation.type = 0;
            conversationDao.insert(conversation);
        } else {
            conversation.groupname = name;
            conversationDao.update(conversation);
            //发送post,用于更新群头像，群名称
            event.messageType = 1;
            event.newname = name;

        }
        EventBus.getDefault().post(event);

    }

    private void updateBalance(String userid, String balance) {
        // Only a balance update for the logged-in user is applied; others are ignored.
        if (userid.equals(UserCache.getInstance().getCache().userid)) {
            UserCache.getInstance().getCache().balance = balance;
            NotifyUserData data = new NotifyUserData();
            data.userCache = UserCache.getInstance().getCache();
            EventBus.getDefault().post(data);
        }
    }

    private void handleChatMessage(boolean isGroup, ChatReceiveJson json) {
        boolean isSysMsg = false;
        // A message sent on the user's behalf by the system, with the user as sender, has its
        // sender and receiver swapped, and the receiver's profile is used if present. The
        // conversation is then keyed by the other party, and isSysMsg marks it as sent by the
        // user.
        if (json.isSysSend() && json.from.equals(connectData.userid)) {
            //系统代发且发送方是自己时，交换收发双方
            String tempFrom = json.from;
            json.from = json.to;
            json.to = tempFrom;

            if (json.to_userinfo != null) {
                json.userinfo = json.to_userinfo;//改用接收方的用户信息
            }
            isSysMsg = true;
        }
        String from = json.from;
        // In ordinary groups the user's own messages are dropped, since they are already stored
        // locally. Room chat (the laba list) keeps them.
        if (isGroup && !json.isRoomChat()) {// 群聊，且不是聊天大厅才需要过滤
            if (from.equals(this.connectData.userid)) {// 群聊时，自己发来的消息直接过滤
                return;
            }
        }


        UserInfoXML userinfo = null;
        ExtraInfoXML extrainfo = null;
        FileXML fileInfo = null;
        String filename = null;
        GiftXML giftInfo = null;
        LocationInfoXML locationInfo = null;
        InformXML informInfo = null;
        InviteInfoXML inviteInfo = null;
        HongBaoXML hongbaoInfo = null;
        int type = 0;
        if (json.extrainfo != null) {
            extrainfo = json.extrainfo;
        }
        if (json.userinfo != null) {
            userinfo = json.userinfo;
        }
        if (json.fileinfo != null) {
            fileInfo = json.fileinfo;
            filename = fileInfo.getFilename();
            try {
                File file = new File(buildCachePath(DateUtil.getCurrentMS() + ""));
                if (isGroup) {
                    // The message's file name is replaced by a local cache path before it is
                    // stored; the remote name stays in filename and is saved as fileurl. The cache
                    // file is named after the current millisecond.
                    fileInfo.setFilename(file.getAbsolutePath());// 将文件名改成本地缓存的文件名
                    downloadFile(json.to, filename, file.getAbsolutePath());// 下载文件
                } else {
                    fileInfo.setFilename(file.getAbsolutePath());// 将文件名改成本地缓存的文件名
                    downloadFile(from, filename, file.getAbsolutePath());// 下载文件
                }

            } catch (Exception e) {
                Log.e("AppService", e.toString(), e);
            }
        }
        if (json.giftinfo != null) {
            giftInfo = json.giftinfo;
        }
        // Location pictures are downloaded only when the message has no file part. A message with
        // both keeps its file as the download.
        if (fileInfo == null && json.locationinfo != null) {
            locationInfo = json.locationinfo;
            filename = locationInfo.getPicpath();
            try {
                File file = new File(buildCachePath(DateUtil.getCurrentMS() + ""));
                locationInfo.setPicpath(file.getAbsolutePath());// 将文件名改成本地缓存的文件名
                if (isGroup) {
                    downloadFile(json.to, filename, file.getAbsolutePath());
                } else {
                    downloadFile(from, filename, file.getAbsolutePath());// 下载文件
                }

            } catch (Exception e) {
                Log.e("AppService", e.toString(), e);
            }
        }
        if (json.informinfo != null) {
            informInfo = json.informinfo;
        }
        if (json.inviteinfo != null) {
            inviteInfo = json.inviteinfo;
        }
        if (json.hongbaoinfo != null) {
            hongbaoInfo = json.hongbaoinfo;
        }
        // Without user info, name and avatar stay empty strings; userid is always the (possibly
        // swapped) sender.
        String userid = from, name = "", avatar = "";
        if (userinfo != null) {
            name = userinfo.getName();
            avatar = userinfo.getAvatar();
            avatar = ServerUrls2.avatarUrl(userid, avatar);
        }
        long time = DateUtil.getCurrentMS();
        try {
            // ts arrives in seconds and is stored in milliseconds, e.g. "12345" becomes 12345000.
            // If it is missing or not numeric, the receive time from the line above is kept.
            time = Long.valueOf(json.ts) * 1000;
        } catch (Exception e) {

        }

        String hongbao_id = null;
        String hongbao_money = null;
        // MIN_VALUE marks "not a hongbao", so the status checks below (0, 1, 2) cannot match a
        // non-hongbao message.
        int hongbao_status = Integer.MIN_VALUE;
        String hongbao_words = null;

        long interval = 0;
        // -1 means "no review count" for messages that are not files.
        int reviewcount = -1;
        String text = "";
        String giftid = null;
        String giftpic = null;
        String giftname = null;
        String giftcount = null;
        String address = null, lat = null, lng = null;
        String file = null;
        String picid = null;
        String valied = null;
        String ticket_id = null;
        String roomnumber = null;

        String price = null;
        String intro = null;
        String btnname = null;
        String netimg = null;
        String extraname = null;
        String validtime = null;
        String dynamicid = null;
        String productid = null;
        String userpageid = null;
        String url = null;
        // The branches set the message type in a fixed order of precedence: hongbao 16, file (1
        // image, 2 voice, 14 video, 15 sticker, other types with no text), gift 3, location 4,
        // inform 5, invite (6, 7, 9), extra info (10–13, 17, 18), then plain body with type 0. A
        // message with several parts is typed by the first match only.
        if (hongbaoInfo != null) {
            text = getResources().getString(R.string.chat_send_hongbao_receive);
            hongbao_id = hongbaoInfo.getSid();
            hongbao_money = hongbaoInfo.getBalance();

            hongbao_status = hongbaoInfo.getStatus();
            hongbao_words = hongbaoInfo.getWords();

            type = 16;
        } else if (fileInfo != null) {
            type = fileInfo.getType();
            file = fileInfo.getFilename();
            interval = fileInfo.getTime();
            reviewcount = fileInfo.getReviewcount();
            picid = fileInfo.getPicid();
            if (type == 1) {
                text = "[图片]";
            } else if (type == 2) {
                text = "[语音]";
            } else if (type == 15) {
                text = "[表情包]";
            } else if (type == 14) {
                text = "[视频]";
            } else {
                text = null;
            }
        } else if (giftInfo != null) {
            text = getResources().getString(R.string.chat_send_gift_receive);
            if (StringUtil.isEmptyOrNull(text)) {
                text = "[礼物]";
            }
            giftid = giftInfo.getGiftid();
            giftcount = giftInfo.getGiftcount();
            // The gift name and count are joined over two lines, e.g. name "A" and count "3" give
            // "A\nx3".
            giftname = giftInfo.getGiftname() + "\nx" + giftcount;
            giftpic = giftInfo.getGiftpic();
            type = 3;
        } else if (json.locationinfo != null) {
            locationInfo = json.locationinfo;
            text = locationInfo.getAddress();
            address = locationInfo.getAddress();
            lat = locationInfo.getLat();
            lng = locationInfo.getLng();
            file = locationInfo.getPicpath();
            type = 4;
        } else if (informInfo != null) {
            picid = informInfo.getPicscreenshotid();
            text = null;
            type = 5;
        } else if (inviteInfo != null) {

            roomnumber = inviteInfo.getRoomnumber();
            ticket_id = inviteInfo.getTicketid();
            valied = inviteInfo.getValied();
            String invite_type = inviteInfo.getInvite_type();
            if ("0".equals(invite_type)) {
                text = "[陪伴房邀请]";
                type = 6;
            } else if ("1".equals(invite_type)) {
                text = "[派单房邀请]";
                type = 7;
            } else if ("2".equals(invite_type)) {
                text = "[语音通话]";
                type = 9;
            } else {
                text = null;
            }
        } else if (extrainfo != null) {
            if (json.body != null) {
                text = json.body.content;
            }
            price = extrainfo.getPrice();
            intro = extrainfo.getIntro();
            btnname = extrainfo.getBtnname();
            netimg = extrainfo.getImg();
            extraname = extrainfo.getName();
            validtime = extrainfo.getVailddate();
            dynamicid = extrainfo.getDynamicid();
            productid = extrainfo.getProductid();
            userpageid = extrainfo.getUserid();
            url = extrainfo.getUrl();
            if (extrainfo.isYXTProduct()) {
                type = 10;
            } else if (extrainfo.isZuoJia()) {
                type = 11;
            } else if (extrainfo.isGuiZu()) {
                type = 12;
            } else if (extrainfo.isLiangHao()) {
                type = 13;
            } else if (extrainfo.isXuanJue()) {
                type = 17;
            } else if (extrainfo.isDianPing()) {
                type = 18;
                dynamicid = extrainfo.getPost_id();
            }
        } else if (json.body != null) {
            text = json.body.content;
        }

        // Room chat messages never reach the database. Non-empty ones go to the front of the
        // in-memory laba list, and empty ones are ignored. With 30 entries already, adding one
        // drops the oldest, so the list stays at 30.
        if (isGroup && json.isRoomChat()) {
            //laBa
            if (!StringUtil.isEmptyOrNull(text)) {
                LaBaItemData item = new LaBaItemData();
                item.content = text;
                item.time = String.valueOf(time);
                User user = new User();
                user.id = userid;
                user.nickname = name;
                if (userinfo != null) {
                    user.update_avatar_time = userinfo.getAvatar();
                    item.roomnumber = userinfo.getRoomnumber();
                } else {
                    user.update_avatar_time = "0";
                }
                item.user = user;
                if (laBaItems == null) {
                    laBaItems = new ArrayList<>();
                }
                laBaItems.add(0, item);
                while (laBaItems.size() > 30) {
                    laBaItems.remove(laBaItems.size() - 1);
                }
                XmppManager.getInstance(getApplication()).laBaItems = laBaItems;
                LaBaListCache.saveCache(getApplication(), laBaItems);
            }
            return;
        }

        XmppDataBase base = XmppManager.getInstance(getApplication()).getChatDatabase(connectData.userid);


        //处理信息是消息状态更新的消息
        if (type == 5) {
            // Inform type "0" only applies in one-to-one chats. picid holds the local chat row id
            // of the screenshotted image, so it must be numeric.
            if ("0".equals(informInfo.getInformtype())) {//自己发送的图片被对方截屏
                if (!isGroup) {
                    ChatTableDao chatDao = base.chatTableDao();
                    ChatTable chatTable = chatDao.queryById(Long.valueOf(picid));
                    if (chatTable != null) {
                        chatTable.isScreenshoted = true;
                        // The row's text is replaced by the screenshot hint built from its old
                        // text.
                        chatTable.text = screenShotHint(chatTable.text);
                        chatDao.update(chatTable);
                        UpdateItemEvent item_event = new UpdateItemEvent();
                        item_event.chatMessage = chatTable;
                        EventBus.getDefault().post(item_event);
                    }
                }
            } else if ("1".equals(informInfo.getInformtype())) {//通知刷新订单
                ChatOrderRefData chatOrderRefData = new ChatOrderRefData();
                chatOrderRefData.remoteuserid = userid;
                EventBus.getDefault().post(chatOrderRefData);
            }
        } else if (type == 6 && !InviteInfoXML.isValied(valied)) {
            //邀请失效的消息更新
            ChatTableDao chatDao = base.chatTableDao();
            ChatTable chatTable = chatDao.queryByTicketId(ticket_id);
            if (chatTable != null) {
                chatTable.valied = valied;
                chatDao.update(chatTable);
                UpdateItemEvent item_event = new UpdateItemEvent();
                item_event.chatMessage = chatTable;
                EventBus.getDefault().post(item_event);
            }
        } else if (type == 9 && !InviteInfoXML.isValied(valied)) {
            //语音通话邀请失效的消息更新
            ChatTableDao chatDao = base.chatTableDao();
            ChatTable chatTable = chatDao.queryByTicketId(ticket_id);
            if (chatTable != null) {
                chatTable.valied = valied;
                chatDao.update(chatTable);
            } else {
                //本地没有记录时，只带票据信息用于刷新
                chatTable = new ChatTable();
                chatTable.id = -1;
                chatTable.valied = valied;
                chatTable.ticket_id = ticket_id;
            }
            UpdateItemEvent item_event = new UpdateItemEvent();
            item_event.chatMessage = chatTable;
            EventBus.getDefault().post(item_event);

        } else if (type == 16 && hongbao_status == 0 && json.from.equals(connectData.userid)) {
            ChatTableDao chatDao = base.chatTableDao();
            //我的发送成功
            ChatTable table = chatDao.queryByRemoteId(json.to);
            if (table != null) {
                table.hongbao_id = hongbao_id;
                table.hongbao_status = hongbao_status;
                chatDao.update(table);
                UpdateItemEvent item_event = new UpdateItemEvent();
                item_event.chatMessage = table;
                EventBus.getDefault().post(item_event);
            }
            //修改余额
            try {
                UserCache userCache = UserCache.getInstance().getCache();
                // If either amount is not a whole number, the cached balance stays unchanged and
                // no user event is sent.
                long money = Long.valueOf(hongbao_money);
                long balance = Long.valueOf(userCache.balance);
                balance -= money;
                userCache.balance = String.valueOf(balance);
                NotifyUserData data = new NotifyUserData();
                data.userCache = userCache;
                EventBus.getDefault().post(data);
            } catch (Exception e) {

            }
        } else if (type == 16 && hongbao_status == 1) {
            //我的被领取
            ChatTableDao chatDao = base.chatTableDao();
            ChatTable table = chatDao.queryByHongBaoId(hongbao_id);
            if (table != null) {
                table.hongbao_status = hongbao_status;
                chatDao.update(table);
                UpdateItemEvent item_event = new UpdateItemEvent();
                item_event.chatMessage = table;
                EventBus.getDefault().post(item_event);
            }
            if (json.from.equals(connectData.userid)) {
                //修改余额
                try {
                    UserCache userCache = UserCache.getInstance().getCache();
                    long money = Long.valueOf(hongbao_money);
                    long balance = Long.valueOf(userCache.balance);
                    // For status 1 the amount is added back only when the user is the sender, e.g.
                    // 70 + 30 = 100.
                    balance += money;
                    userCache.balance = String.valueOf(balance);
                    NotifyUserData data = new NotifyUserData();
                    data.userCache = userCache;
                    EventBus.getDefault().post(data);
                } catch (Exception e) {

                }
            }
        } else if (type == 16 && hongbao_status == 2) {
            ChatTableDao chatDao = base.chatTableDao();
            ChatTable table = chatDao.queryByHongBaoId(hongbao_id);
            if (table != null) {
                table.hongbao_status = hongbao_status;
                chatDao.update(table);
                UpdateItemEvent item_event = new UpdateItemEvent();
                item_event.chatMessage = table;
                EventBus.getDefault().post(item_event);
            }
        } else {
            if (type == 9 && shouldNotifyInvite()) {
                User user = new User();
                user.id = userid;
                user.nickname = name;
                user.update_avatar_time = userinfo.getAvatar();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("USERID", userid);
                intent.putExtra("USERINFO", user);
                intent.putExtra("TICKETID", ticket_id);
                intent.putExtra("ROOMNUMBER", roomnumber);
            }


            ConversationDao conversationDao = base.conversationDao();
            Conversation conversation = null;
            if (isGroup) {
                conversation = conversationDao.findGroupConversation(json.to);
            } else {
                conversation = conversationDao.findSingleConversation(userid);
            }
            // A message sent by the current user (or swapped to look that way) adds no unread
            // count; anyone else's adds exactly 1.
            int unreadCount = userid.equals(connectData.userid) || isSysMsg ? 0 : 1;
            if (conversation == null) {
                conversation = new Conversation();
                conversation.unreadcount = unreadCount;
                // A new conversation is inserted first only to get its row id, which the chat row
                // needs as conversation_id. Its remaining fields are filled in and written by the
                // update below.
                conversation.id = conversationDao.insert(conversation);
            } else {
                conversation.unreadcount += unreadCount;
            }

            if (isGroup) {// 群消息
                conversation.conver_type = 1;
            } else {// 个人消息
                conversation.conver_type = 0;
            }

            String selfId = this.connectData.userid;
            // Only a message at least as new as the conversation's stored time replaces the
            // preview and can raise a notification. An older message that arrives out of order is
            // still stored as a chat row below, but it leaves the preview alone.
            if (time >= conversation.time) {
                // The group name is taken from the message only if the conversation has none yet.
                // The group picture is overwritten whenever the message carries one.
                if (!StringUtil.isEmptyOrNull(json.groupname) && StringUtil.isEmptyOrNull(conversation.groupname)) {
                    conversation.groupname = json.groupname;
                }
                if (!StringUtil.isEmptyOrNull(json.grouppic)) {
                    conversation.grouppic = json.grouppic;
                }
                conversation.remoteavatar = avatar;
                conversation.remoteid = userid;
                conversation.groupid = json.to;
                conversation.remotename = name;
                conversation.issend = userid.equals(selfId) || isSysMsg;
                conversation.time = time;
                conversation.type = type;
                conversation.file = file;
                conversation.text = text;
                conversation.giftid = giftid;
                conversation.giftname = giftname;
                conversation.giftcount = giftcount;
                conversation.giftpic = giftpic;
                conversation.address = address;
                conversation.lat = lat;
                conversation.lng = lng;
                //更新通知
                notifyChatMessage(conversation);
            }

            conversationDao.update(conversation);
            ChatTable table = new ChatTable();
            table.fileurl = filename;
            table.remotename = name;
            table.conversation_id = conversation.id;
            table.remoteavatar = avatar;
            table.remoteid = userid;
            table.groupid = json.to;
            table.conver_type = conversation.conver_type;
            table.time = time;
            table.issend = userid.equals(selfId) || isSysMsg;
            table.success = true;
            table.type = type;
            table.file = file;
            table.interval = interval;
            table.text = text;
            table.giftid = giftid;
            table.giftname = giftname;
            table.giftcount = giftcount;
            table.giftpic = giftpic;
            table.address = address;
            table.lat = lat;
            table.lng = lng;
            table.reviewcount = reviewcount;
            table.picid = picid;
            table.isScreenshoted = false;
            table.valied = valied;
            table.ticket_id = ticket_id;
            table.roomnumber = roomnumber;
            table.price = price;
            table.intro = intro;
            table.btnname = btnname;
            table.netimg = netimg;
            table.validtime = validtime;
            table.extraname = extraname;
            table.userpageid = userpageid;
            table.productid = productid;
            table.dynamicid = dynamicid;
            table.hongbao_words = hongbao_words;
            table.hongbao_status = hongbao_status;
            table.hongbao_money = hongbao_money;
            table.hongbao_id = hongbao_id;
            table.url = url;

            ChatTableDao chatDao = base.chatTableDao();
            chatDao.insert(table);

            if (isGroup) {
                EventBus.getDefault().post(new NewXmppMessageEvent(json.to));
            } else {
                EventBus.getDefault().post(new NewXmppMessageEvent(userid));
            }

            // The single online-time row (id 0) tracks the time of the newest stored message.
            // sendPresence reads it back and sends it as lastOnlineTime in seconds.
            OnlineTimeTable onlineTime = base.onlineTimeDao().query();
            if (onlineTime == null) {
                onlineTime = new OnlineTimeTable();
                onlineTime.id = 0;
                onlineTime.time = time;
                base.onlineTimeDao().insert(onlineTime);
            } else {
                onlineTime.time = time;
                base.onlineTimeDao().update(onlineTime);
            }
        }

    }

    private boolean shouldNotifyInvite() {
        return false;
    }


}
