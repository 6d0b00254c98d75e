/*
 * Keeps one pair of stub servers in static fields and points every host the app reads at them.
 * That covers the HostCache entries for the API, images, lists, sharing, the websockets, RTC and
 * IM, and an OssCache whose upload addresses all lead to the app server's SharedRoutes.UPLOAD
 * path. When refreshHosts does not pick the saved hosts up, the same values go into ServerUrls2's
 * fields directly.
 */
package com.bratetix.stub;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.host.HostCache;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.stub.server.AppServer;
import com.bratetix.stub.server.ChatServer;
import com.bratetix.stub.server.SharedRoutes;

import org.robolectric.RuntimeEnvironment;

/**
 * Usage, in a Robolectric test's @Before (before the app's first request):
 *   StubServers.start();   // fresh app server + chat server on 127.0.0.1; saves HostCache and OssCache ("api" uploads) and refreshes ServerUrls2
 *   StubServers.app.posted(ServerUrls2.SOME_PATH)   // the parameters the app sent there;  StubServers.app.file(key)  // an uploaded file
 *   StubServers.chat.url() (XmppConnectData.chat_host), chat.awaitOnline(userid, ms), chat.awaitReceived(action, ms), chat.sendTo(userid, json)
 * Each call stops the previous pair, so every test starts with empty servers.
 */
public final class StubServers {
    public static AppServer app;
    public static ChatServer chat;

    /**
     * Synchronized with stop, so two starts cannot interleave while the fields are swapped.
     */
    public static synchronized void start() {
        try {
            stop();
            app = AppServer.start();
            chat = ChatServer.startServer();
        } catch (Exception e) {
            // Any failure, including one while stopping the old pair, is rethrown unchecked so the
            // calling @Before fails with its cause.
            throw new IllegalStateException("stub servers did not start", e);
        }
        Application application = RuntimeEnvironment.getApplication();
        String host = "http://127.0.0.1:" + app.port();
        HostCache hosts = new HostCache();
        hosts.api_host = app.url();
        hosts.img_host = host;
        hosts.list_host = host;
        hosts.room_share_address = host;
        hosts.websocket_host = chat.url();
        hosts.websocket_1v1 = chat.url();
        hosts.websocket_yuyin = chat.url();
        hosts.websocket_secret = chat.url();
        hosts.rtc_url = chat.url();
        // The IM host is a bare address, without scheme or port.
        hosts.im_host = "127.0.0.1";
        HostCache.saveCache(application, hosts);
        ServerUrls2.refreshHosts();
        if (!app.url().equals(ServerUrls2.API_HOST)) {
            // The test's application is not the app's (AbsApp.getApp() is null), so refreshHosts read
            // no cache: take the saved hosts as it would have, so no request goes to the built-in IP.
            ServerUrls2.API_HOST = hosts.api_host;
            ServerUrls2.IMG_HOST = hosts.img_host;
            // LIST_HOST gets the slash the bare host lacks.
            ServerUrls2.LIST_HOST = hosts.list_host + "/";
            ServerUrls2.ROOM_SHARE_HOST = hosts.room_share_address;
            ServerUrls2.WEBSOCKET_HOST = ServerUrls2.WEBSOCKET_1V1_HOST = ServerUrls2.WEBSOCKET_VOICE_HOST = chat.url();
            ServerUrls2.WEBSOCKET_SECRET_HOST = ServerUrls2.RTC_HOST = chat.url();
            ServerUrls2.IM_HOST = hosts.im_host;
        }

        OssCache oss = new OssCache();
        oss.upload_file_type = OssCache.VIDEO_UPLOAD_TYPE_API;
        oss.upload_file_api_address = app.url() + SharedRoutes.UPLOAD;
        oss.upload_file_api_radio_address = oss.upload_file_api_address;
        oss.upload_mult_file_api_address = oss.upload_file_api_address;
        // The oss domain also gets the bare host, so even that address points at the app server.
        oss.upload_file_aliyun_oss_domain = host;
        OssCache.saveCache(application, oss);
    }

    /**
     * Nulling each field after stopping makes a repeated call do nothing, which lets start call it
     * every time.
     */
    public static synchronized void stop() throws InterruptedException {
        if (app != null) {
            app.stop();
            app = null;
        }
        if (chat != null) {
            chat.stop(100);
            chat = null;
        }
    }
}
