/*
 * Robolectric tests that drive AppService end to end against stub HTTP and chat WebSocket servers.
 * setUp starts the stubs and seeds user 1001 both on the server and in the local cache. It then
 * registers this test as a catch-all EventBus subscriber and creates the service from the intent
 * the app itself sent. Tests feed the service EventBus posts, real socket frames from a second
 * client, or direct handleSocketMessage calls. They then poll the recorded events, the chat
 * database, the caches and the stubs. tearDown destroys the service, unregisters and stops the
 * stubs, so every test starts from a fresh service.
 */
package com.bratetix.commonapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.QueryUnReadData;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.message.chat.UpdateItemEvent;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.message.fragment.dynamictip.NoticeUnreadData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.CheckDaoJuEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.ShowDaoJuTipEvent;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;
import com.bratetix.commonapp.module.city.list.CityQueryData;
import com.bratetix.commonapp.module.zuojia.ZuoJiaQueryData;
import com.bratetix.commonbase.event.FireBaseTokenData;
import com.bratetix.smack.event.ChatOrderRefData;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonbase.config.ConfigKeys;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.XmppPreActivity;
import com.bratetix.smack.db.XmppDataBase;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.FileReceiveEvent;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.bratetix.smack.event.XmppConnectData;
import com.bratetix.smack.event.XmppDisConnectData;
import com.bratetix.smack.socket.ChatBody;
import com.bratetix.smack.socket.ChatMessage;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.UserInfoXML;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.AppServiceRoutes;
import com.bratetix.stub.server.EditInfoRoutes;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    /**
     * Copy-on-write so that await can iterate a snapshot while other threads append events,
     * without a ConcurrentModificationException; events are never removed, so each test sees every
     * event posted since setUp.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Application app;
    /**
     * Reassigned by the destroy test, so tearDown always destroys whichever service is current.
     */
    private ServiceController<AppService> controller;
    private AppService service;
    private AppServiceRoutes routes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The stubs must be listening before routes are bound and before the service makes any
        // request.
        StubServers.start();
        routes = AppServiceRoutes.of(StubServers.app);
        // Server-side profile for 1001, copied into a mutable HashMap rather than passed as the
        // immutable Map.of result; the tick test expects its nickname to come back.
        EditInfoRoutes.putUser(new HashMap<>(Map.of("userid", "1001", "nickname", "Ann S", "balance", "100")), true);
        // Local session for the same user; token "t1" matches what connect sends, and balance
        // "100" is the base for the red packet arithmetic.
        UserCache user = new UserCache();
        user.userid = "1001";
        user.token = "t1";
        user.balance = "100";
        user.saveCache(user);
        // Registered before the service starts, so no event posted during its creation is missed.
        EventBus.getDefault().register(this);
        // The start: App.startAppService() asks Android to start the service, which then runs.
        App.getInstance().startAppService();
        // The shadow only records the start request; the assertion proves App targeted AppService,
        // and building from that intent gives onCreate exactly what the app sent.
        android.content.Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildService(AppService.class, started).create();
        service = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed first, so it stops using the bus and the stubs before they go
        // away.
        controller.destroy();
        EventBus.getDefault().unregister(this);
        StubServers.stop();
    }

    /**
     * Subscribing to Object receives every posted event type, since EventBus delivers to
     * subscribers of supertypes by default.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 s, and returns the earliest recorded event of the
     * type that passes the test, or null on timeout. Callers either assert not null or dereference
     * the result, so a timeout fails the test.
     */
    private <T> T await(Class<T> type, Predicate<T> test) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (Object e : events) {
                if (type.isInstance(e) && test.test(type.cast(e))) {
                    return type.cast(e);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * The chat database of user 1001, the account every test signs in as.
     */
    private XmppDataBase base() {
        return XmppManager.getInstance(app).getChatDatabase("1001");
    }

    /** Signs in as 1001: on the chat server, or (host without ":") without a socket. */
    private void connect(String host) throws InterruptedException {
        XmppConnectData data = new XmppConnectData();
        data.chat_host = host;
        data.userid = "1001";
        data.token = "t1";
        data.largeicon = R.mipmap.ic_launcher;
        data.smallicon = R.mipmap.ic_launcher;
        EventBus.getDefault().post(data);
        // A URL with ":" means a real socket, so the test waits up to 5 s for the stub to see 1001
        // online; "nohost" opens none, and 300 ms just lets the service handle the event.
        if (host.contains(":")) {
            assertTrue(StubServers.chat.awaitOnline("1001", 5000));
        } else {
            Thread.sleep(300);
        }
    }

    /**
     * Incoming chat with Bob as sender info; text may be null for file-only messages, and
     * toString() is the frame sent over the socket.
     */
    private static ChatMessage message(String text) {
        ChatMessage m = new ChatMessage();
        m.body = new ChatBody();
        m.body.content = text;
        m.userinfo = new UserInfoXML();
        m.userinfo.setName("Bob");
        m.userinfo.setAvatar("5");
        return m;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so the field must be declared on
     * AppService; an inherited field throws NoSuchFieldException.
     */
    private static void setField(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    public void runsInForegroundAndTickRefreshesCachesFromServer() throws Exception {
        // The service must be in the foreground on channel "1", and tapping its notification opens
        // LauncherActivity.
        Notification fg = shadowOf(service).getLastForegroundNotification();
        assertEquals("1", fg.getChannelId());
        assertEquals("com.bratetix.commonapp.module.launcher.launch.LauncherActivity",
                shadowOf(fg.contentIntent).getSavedIntent().getComponent().getClassName());
        // Stub data is seeded before run(): one welcome image, one car and a newest version of 99.
        routes.welcomeImages.add(Map.of("img", "w1.jpg"));
        routes.cars.add(Map.of("name", "car1"));
        routes.newestVersion = 99;
        // The three last-run timestamps are zeroed, so run() treats every interval job as long
        // overdue regardless of when the service was created.
        for (String f : new String[]{"last10MinRun", "last20MinRun", "last30MinRun"}) {
            setField(service, f, 0L);
        }
        service.run();
        // The refreshed profile from the stub reaches both the NotifyUserData event and the user
        // cache.
        assertEquals("Ann S", await(NotifyUserData.class, d -> true).userCache.nickname);
        assertEquals("Ann S", UserCache.getInstance().getCache().nickname);
        assertEquals(1, await(VersionCheckStatus.class, s -> true).status);
        // The car list is cached in the background, so the test polls up to 100 times at 20 ms
        // before reading the caches.
        for (int i = 0; i < 100 && CacheStore.read(app, ConfigKeys.zuojiaCache, Object[].class) == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, CacheStore.read(app, ConfigKeys.welcomImgs, Object[].class).length);
        assertEquals(1, CacheStore.read(app, ConfigKeys.zuojiaCache, Object[].class).length);
        // Exactly one config post: a second call from the same tick would fail this.
        assertEquals(1, StubServers.app.posted("v4/config").size());
        // App's start cached the emoji set of the shipped plist.
        assertEquals("[微笑]", CacheStore.read(app, ConfigKeys.emojiArrayList, String[].class)[0]);
    }

    @Test
    public void mobileNetworkShowsTheTip() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(7);
        shadowOf(cm).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Shadow connectivity never fires callbacks itself, so the test calls onAvailable on every
        // registered callback with the new mobile network.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        // The toast is posted to the main thread and only appears once its looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.Net_tip_4g), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatFromAnotherUserReachesTheStoreAndEvents() throws Exception {
        // The app's own process is reported with cached importance, that is as background, so an
        // incoming chat raises a system notification (checked below).
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(background));
        connect(StubServers.chat.url());
        // Bob is a bare WebSocket client of the chat stub; his callbacks are empty because the
        // test only sends through him.
        WebSocketClient bob = new WebSocketClient(URI.create(StubServers.chat.url())) {
            public void onOpen(ServerHandshake h) { }
            public void onMessage(String m) { }
            public void onClose(int c, String r, boolean remote) { }
            public void onError(Exception e) { }
        };
        assertTrue(bob.connectBlocking());
        // A presence frame announces 2002, and the test waits until the stub lists him before he
        // sends anything.
        bob.send("{\"action\":\"presence\",\"userid\":\"2002\"}");
        assertTrue(StubServers.chat.awaitOnline("2002", 5000));

        ChatMessage chat = message("hello");
        chat.setToUserId("1001");
        bob.send(chat.toString());
        // One message from 2002 should create a single conversation with his text and unread count
        // 1. It should also store a row with his name and post notification id 2002 that opens
        // XmppPreActivity.
        assertNotNull(await(NewXmppMessageEvent.class, e -> "2002".equals(e.id)));
        Conversation single = base().conversationDao().findSingleConversation("2002");
        assertEquals("hello", single.text);
        assertEquals(1, single.unreadcount);
        assertEquals("Bob", base().chatTableDao().queryByConversationId(single.id).get(0).remotename);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2002);
        assertEquals(XmppPreActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // A group message is stored in a conversation keyed by the group id "g1", not by the
        // sender.
        ChatMessage group = message("hi all");
        group.setToGroupId("g1");
        bob.send(group.toString());
        assertNotNull(await(NewXmppMessageEvent.class, e -> "g1".equals(e.id)));
        assertEquals("hi all", base().conversationDao().findGroupConversation("g1").text);

        // The stub serves a 3-byte file at the path the picture message names; type 1 marks it as
        // a picture.
        StubServers.app.putFile("chat/p1.jpg", new byte[]{1, 2, 3});
        ChatMessage picture = message(null);
        picture.fileinfo = new FileXML();
        picture.fileinfo.setType(1);
        picture.fileinfo.setFilename("chat/p1.jpg");
        picture.setToUserId("1001");
        bob.send(picture.toString());
        assertNotNull(await(FileReceiveEvent.class, e -> "2002".equals(e.userid)));
        // The download finishes asynchronously, so the test polls until the conversation holds two
        // rows: the text at index 0 and the picture at index 1, whose local file must hold the 3
        // bytes.
        for (int i = 0; i < 100 && base().chatTableDao().queryByConversationId(single.id).size() < 2; i++) {
            Thread.sleep(20);
        }
        ChatTable pic = base().chatTableDao().queryByConversationId(single.id).get(1);
        assertEquals("[图片]", pic.text);
        assertEquals(3, Files.readAllBytes(new File(pic.file).toPath()).length);

        // My red packet to Bob: the server confirms it (status 0), then Bob takes it (status 1).
        ChatTable packet = new ChatTable();
        // Type 16 is the red packet row type (see receivingRules); the row is inserted as sent to
        // 2002 without a packet id yet.
        packet.type = 16;
        packet.issend = true;
        packet.remoteid = "2002";
        packet.id = base().chatTableDao().insert(packet);
        // Confirmation with status 0 for 30 should take the balance from 100 to 70 and attach sid
        // "h9" to the pending row.
        StubServers.chat.sendTo("1001", "{\"action\":\"hongbao\",\"from\":\"1001\",\"to\":\"2002\",\"hongbaoinfo\":{\"sid\":\"h9\",\"balance\":\"30\",\"status\":0}}");
        assertEquals("70", await(NotifyUserData.class, d -> true).userCache.balance);
        // Bob taking the packet only updates the row's status to 1; the balance must stay at 70.
        bob.send("{\"action\":\"hongbao\",\"to\":\"1001\",\"hongbaoinfo\":{\"sid\":\"h9\",\"balance\":\"30\",\"status\":1}}");
        assertNotNull(await(UpdateItemEvent.class, e -> e.chatMessage.hongbao_status == 1));
        assertEquals("h9", base().chatTableDao().queryById(packet.id).hongbao_id);
        assertEquals(1, base().chatTableDao().queryById(packet.id).hongbao_status);
        assertEquals("70", UserCache.getInstance().getCache().balance);

        // A send_fail frame becomes a SendFailEvent whose tip is the frame's msg.
        StubServers.chat.sendTo("1001", "{\"action\":\"send_fail\",\"msg\":\"blocked\"}");
        assertNotNull(await(SendFailEvent.class, e -> "blocked".equals(e.tip)));
        // A ping from the server must be answered, which the stub records as a received "ping"
        // frame.
        StubServers.chat.sendTo("1001", "{\"action\":\"ping\"}");
        assertNotNull(StubServers.chat.awaitReceived("ping", 5000));
        bob.closeBlocking();
    }

    @Test
    public void remoteCloseReconnectsWithLastOnlineTimeAndSignOutCloses() throws Exception {
        connect(StubServers.chat.url());
        // This chat's ts is the last message time the service is expected to remember for the next
        // sign-in.
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"ts\":\"1700000000\",\"body\":{\"content\":\"a\"}}");
        // Closing every connection from the server side simulates a remote drop, after which the
        // service must reconnect on its own.
        for (WebSocket conn : StubServers.chat.getConnections()) {
            conn.close();
        }
        JsonObject presence = null;
        // Polls up to 300 times at 20 ms; each pass rescans everything received, keeping the last
        // frame that carries lastOnlineTime.
        for (int i = 0; i < 300 && presence == null; i++) {
            Thread.sleep(20);
            for (JsonObject json : StubServers.chat.received()) {
                if (json.has("lastOnlineTime")) {
                    presence = json;
                }
            }
        }
        // The reconnect presence must carry the ts of the last received message, "1700000000".
        assertEquals("1700000000", presence.get("lastOnlineTime").getAsString());
        assertTrue(StubServers.chat.awaitOnline("1001", 5000));

        // Signing out through the bus must close the socket; 2.5 s is a fixed wait before checking
        // the stub.
        EventBus.getDefault().post(new XmppDisConnectData());
        Thread.sleep(2500);
        assertFalse(StubServers.chat.isOnline("1001"));
    }

    @Test
    public void destroyClosesTheChatAndReleasesTheNetworkCallbackForTheNextService() throws Exception {
        connect(StubServers.chat.url());
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A running, connected service holds exactly one network callback.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        controller.destroy();
        // Destroying the service must drop its chat connection; the test polls up to 250 times at
        // 20 ms.
        for (int i = 0; i < 250 && StubServers.chat.isOnline("1001"); i++) {
            Thread.sleep(20);
        }
        assertFalse(StubServers.chat.isOnline("1001"));
        // A second service created without an intent must still leave exactly one callback, so the
        // first one has to be released on destroy. Reassigning controller lets tearDown destroy
        // the new service.
        controller = Robolectric.buildService(AppService.class).create();
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
    }

    @Test
    public void receivingRules() throws Exception {
        // Without a socket, messages go straight into handleSocketMessage; the asserts follow with
        // no wait, so each call is expected to have stored its rows before it returns.
        connect("nohost");
        // Type precedence: red packet over file over gift; a message with several parts gets the first.
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"body\":{\"content\":\"x\"},"
                + "\"hongbaoinfo\":{\"sid\":\"h1\",\"balance\":\"5\",\"status\":3},\"giftinfo\":{\"giftid\":\"7\"}}");
        // File beats gift: this row takes type 2.
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"fileinfo\":{\"type\":2},\"giftinfo\":{\"giftid\":\"7\"}}");
        // Gift beats location: type 3, with giftname built as name, newline, "x" and the count, so
        // Rose and 3 give "Rose\nx3".
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"giftinfo\":{\"giftid\":\"7\",\"giftname\":\"Rose\",\"giftcount\":\"3\"},\"locationinfo\":{\"address\":\"A\"}}");
        Conversation bob = base().conversationDao().findSingleConversation("2002");
        List<ChatTable> rows = base().chatTableDao().queryByConversationId(bob.id);
        assertEquals(16, rows.get(0).type);
        assertEquals(2, rows.get(1).type);
        assertEquals(3, rows.get(2).type);
        assertEquals("Rose\nx3", rows.get(2).giftname);
        // Unread counting: each message from someone else adds one.
        assertEquals(3, bob.unreadcount);

        // A system-sent message with me as sender is stored as mine in the chat with the receiver.
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"1001\",\"to\":\"3003\",\"syssend\":1,"
                + "\"to_userinfo\":{\"name\":\"Cid\"},\"body\":{\"content\":\"auto\"}}");
        // The receiver 3003 becomes the conversation partner, its name comes from to_userinfo, and
        // no unread count is added.
        Conversation cid = base().conversationDao().findSingleConversation("3003");
        assertTrue(cid.issend);
        assertEquals("Cid", cid.remotename);
        assertEquals(0, cid.unreadcount);

        // My own group message is dropped.
        service.handleSocketMessage("{\"action\":\"groupchat\",\"from\":\"1001\",\"to\":\"g2\",\"body\":{\"content\":\"me\"}}");
        assertNull(base().conversationDao().findGroupConversation("g2"));

        // Chat hall (laba): newest first, at most 30, never stored.
        for (int i = 0; i <= 30; i++) {
            service.handleSocketMessage("{\"action\":\"groupchat\",\"roomchat\":1,\"from\":\"2002\",\"to\":\"hall\",\"body\":{\"content\":\"m" + i + "\"}}");
        }
        // Hall messages live only in this in-memory list on XmppManager, not in the database.
        List<LaBaItemData> laba = XmppManager.getInstance(app).laBaItems;
        assertEquals(30, laba.size());
        assertEquals("m30", laba.get(0).content);
        assertEquals("m1", laba.get(29).content);
        assertNull(base().conversationDao().findGroupConversation("hall"));
    }

    @Test
    public void unreadTotalAddsChatNoticeAndSystem() throws Exception {
        // Set first: each received message queries the counts too, and those answers may come last.
        routes.noticeNum = 3;
        // One system notice; with 3 notices and two unread chats the expected total is 2 + 3 + 1 =
        // 6.
        routes.systemNotices.add(Map.of("title", "s1"));
        connect("nohost");
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"body\":{\"content\":\"a\"}}");
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"body\":{\"content\":\"b\"}}");
        EventBus.getDefault().post(new QueryUnReadData());
        assertNotNull(await(TotalUnReadData.class, t -> t.unread == 6));
        // A NoticeUnreadData with numMode 1 and num 50 is posted, and the total is still expected
        // to be 6 afterwards.
        NoticeUnreadData other = new NoticeUnreadData();
        other.numMode = 1;
        other.num = 50;
        EventBus.getDefault().post(other);
        Thread.sleep(300);
        assertEquals(6, await(TotalUnReadData.class, t -> true).unread);
    }

    @Test
    public void propExpiringWithinThreeDaysShowsTip() throws Exception {
        MyLiangHaoItem number = new MyLiangHaoItem();
        // 24 * 5 = 120 hours ahead: outside the tip window, so no ShowDaoJuTipEvent may arrive
        // within await's roughly 5 s.
        number.expiration = lib.util.DateUtil.formatDate(lib.util.DateUtil.getDateOffCurrent(java.util.Calendar.HOUR, 24 * 5), "yyyy-MM-dd HH:mm:ss");
        CacheStore.write(app, ConfigKeys.lianghao, new MyLiangHaoItem[]{number});
        EventBus.getDefault().post(new CheckDaoJuEvent());
        Thread.sleep(500);
        assertNull(await(ShowDaoJuTipEvent.class, e -> true));

        MyHorseItem car = new MyHorseItem();
        // 24 * 3 + 20 = 92 hours ahead; for this car a tip is expected.
        car.expiration = lib.util.DateUtil.formatDate(lib.util.DateUtil.getDateOffCurrent(java.util.Calendar.HOUR, 24 * 3 + 20), "yyyy-MM-dd HH:mm:ss");
        CacheStore.write(app, ConfigKeys.zuojia, new MyHorseItem[]{car});
        // A fresh DaoJuCheck is written because the first CheckDaoJuEvent may have used up the
        // once-per-day check.
        CacheStore.write(app, ConfigKeys.daojuCheck, new com.bratetix.commonapp.cache.userlaunch.DaoJuCheck());
        EventBus.getDefault().post(new CheckDaoJuEvent());
        assertNotNull(await(ShowDaoJuTipEvent.class, e -> true));
    }

    @Test
    public void queryEventsReloadFromServerAndVersionStatusFourDownloadsTheApk() throws Exception {
        // Token, city and car queries are posted first; the checks at the end expect exactly one
        // upload of "tok" and one post each to the city and car lists.
        FireBaseTokenData token = new FireBaseTokenData();
        token.fireToken = "tok";
        EventBus.getDefault().post(token);
        EventBus.getDefault().post(new CityQueryData());
        EventBus.getDefault().post(new ZuoJiaQueryData());
        routes.newestVersion = 99;
        // With newest version 99, the stub serves a 2-byte apk under the matching name.
        StubServers.app.putFile("apk/app_99.apk", new byte[]{9, 9});
        VersionCheckStatus recheck = new VersionCheckStatus();
        // A bare VersionCheckStatus asks for a recheck, and the answer with status 1 reports the
        // newer version.
        EventBus.getDefault().post(recheck);
        VersionCheckStatus newer = await(VersionCheckStatus.class, v -> v.status == 1);
        // Posting status 4 asks for the download; status 5 reports it finished, and apkPath must
        // name the 2-byte file.
        newer.status = 4;
        EventBus.getDefault().post(newer);
        VersionCheckStatus local = await(VersionCheckStatus.class, v -> v.status == 5);
        assertEquals(2, new File(local.apkPath).length());
        assertEquals(List.of("tok"), routes.pushTokens);
        assertEquals(1, StubServers.app.posted("v4/region/cities").size());
        assertEquals(1, StubServers.app.posted("v4/horse/list").size());
    }

    @Test
    public void groupInformInviteAndBalanceActions() throws Exception {
        connect("nohost");
        // A created group and then a renamed one must update the conversation's groupname and post
        // a messageType 1 event with the new name.
        service.handleSocketMessage("{\"action\":\"groupCreateSuccess\",\"groupid\":\"g5\",\"name\":\"Team\",\"image\":\"t.jpg\"}");
        service.handleSocketMessage("{\"action\":\"changeInfo\",\"groupid\":\"g5\",\"name\":\"Team 2\"}");
        assertNotNull(await(NewXmppMessageEvent.class, e -> e.messageType == 1 && "Team 2".equals(e.newname)));
        assertEquals("Team 2", base().conversationDao().findGroupConversation("g5").groupname);
        // rememberchange posts a messageType 1 event with no id.
        service.handleSocketMessage("{\"action\":\"rememberchange\"}");
        assertNotNull(await(NewXmppMessageEvent.class, e -> e.id == null && e.messageType == 1));

        // Bob screenshots my picture, then my text (the row id travels as picid); then asks for an order refresh.
        String[][] hints = {{"[图片]", "对方截屏了聊天内容，请注意保护个人隐私"},
                {"hi", "你刚发送的消息可能已被保存，对方截屏了聊天内容，请注意保护个人隐私"}};
        for (String[] hint : hints) {
            ChatTable sent = new ChatTable();
            sent.text = hint[0];
            sent.id = base().chatTableDao().insert(sent);
            // The informinfo refers to the stored row by its id as picscreenshotid; the row is
            // read back at once, so it must already be marked and its text replaced with the hint
            // for its kind.
            service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"informinfo\":{\"informtype\":\"0\",\"picscreenshotid\":\"" + sent.id + "\"}}");
            ChatTable shot = base().chatTableDao().queryById(sent.id);
            assertTrue(shot.isScreenshoted);
            assertEquals(hint[1], shot.text);
        }
        // informtype "1" asks for an order refresh for the sender, delivered as ChatOrderRefData.
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"informinfo\":{\"informtype\":\"1\"}}");
        assertNotNull(await(ChatOrderRefData.class, e -> "2002".equals(e.remoteuserid)));

        // An invitation is stored, and its expiry ("valied" 0) updates that row instead of adding one.
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"inviteinfo\":{\"ticketid\":\"k1\",\"invite_type\":\"0\",\"valied\":\"1\"}}");
        service.handleSocketMessage("{\"action\":\"chat\",\"from\":\"2002\",\"to\":\"1001\",\"inviteinfo\":{\"ticketid\":\"k1\",\"invite_type\":\"0\",\"valied\":\"0\"}}");
        // Type 6 is the invitation row, and the conversation holds just that one row after both
        // frames.
        ChatTable invite = base().chatTableDao().queryByTicketId("k1");
        assertEquals(6, invite.type);
        assertEquals("0", invite.valied);
        assertEquals(1, base().chatTableDao().queryByConversationId(invite.conversation_id).size());

        // reflush_balance for 1001 sets the cached balance to "555" and announces it through
        // NotifyUserData.
        service.handleSocketMessage("{\"action\":\"reflush_balance\",\"userid\":\"1001\",\"balance\":\"555\"}");
        assertEquals("555", await(NotifyUserData.class, d -> true).userCache.balance);
    }
}
