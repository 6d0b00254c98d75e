package com.bratetix.commonapp.module.message.chat;

import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.signIn;
import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.module.message.chat.sender.MessageSender;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.XmppConnectData;
import com.bratetix.smack.event.XmppDisConnectData;
import com.bratetix.stub.StubServers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwoUsersChatTest {
    private Application app;
    private ServiceController<AppService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServers.start();
        service = Robolectric.buildService(AppService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        StubServers.stop();
    }

    /** Signs userid in on this device (a past sign-in) and connects AppService to the chat server. */
    private void signInAndConnect(String userid, String nickname) throws Exception {
        if (StubServers.chat.isOnline("1001") || StubServers.chat.isOnline("2002")) {
            EventBus.getDefault().post(new XmppDisConnectData());
            until(() -> !StubServers.chat.isOnline("1001") && !StubServers.chat.isOnline("2002"));
        }
        signIn(userid, nickname);
        XmppConnectData data = new XmppConnectData();
        data.chat_host = StubServers.chat.url();
        data.userid = userid;
        data.largeicon = data.smallicon = R.mipmap.ic_launcher;
        EventBus.getDefault().post(data);
        assertTrue(StubServers.chat.awaitOnline(userid, 5000));
    }

    /** Sends a text and a picture to peer as the signed-in user, over the chat screen's sender. */
    private void sendTextAndPicture(String peer, String text, byte[] picture) throws Exception {
        MessageSender sender = new MessageSender(app);
        sender.userCache = com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache();
        sender.targetId = peer;
        sender.remoteName = "peer " + peer;
        sender.setActivity(Robolectric.buildActivity(BaseActivity.class).get());
        sender.connectSocket();
        sender.sendTextNow(text);
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), picture);
        sender.sendPictureMessage(file.getPath());
        Conversation mine = sender.getConversationDao().findSingleConversation(peer);
        List<ChatTable> rows = sender.getMessageDao().queryByConversationId(mine.id);
        rows = rows.subList(rows.size() - 2, rows.size());
        assertTrue(rows.get(0).issend && rows.get(0).success && rows.get(1).success);
        assertEquals("[图片]", mine.text);
    }

    /** What the signed-in user's AppService stored from peer: the text, then the downloaded picture. */
    private void assertReceived(String me, String peer, String text, byte[] picture) throws Exception {
        until(() -> {
            Conversation c = XmppManager.getInstance(app).getChatDatabase(me).conversationDao().findSingleConversation(peer);
            return c != null && "[图片]".equals(c.text);
        });
        Conversation c = XmppManager.getInstance(app).getChatDatabase(me).conversationDao().findSingleConversation(peer);
        List<ChatTable> all = XmppManager.getInstance(app).getChatDatabase(me).chatTableDao().queryByConversationId(c.id);
        List<ChatTable> rows = all.subList(all.size() - 2, all.size());
        assertEquals(text, rows.get(0).text);
        assertFalse(rows.get(0).issend);
        assertEquals(1, rows.get(1).type);
        assertEquals(2, c.unreadcount);
        until(() -> new File(rows.get(1).file).isFile());
        assertArrayEquals(picture, Files.readAllBytes(new File(rows.get(1).file).toPath()));
    }

    @Test
    public void textAndPictureEachWayBetweenTwoSignedInUsers() throws Exception {
        signInAndConnect("1001", "Ann");
        sendTextAndPicture("2002", "hi Bob", new byte[]{1, 1});

        signInAndConnect("2002", "Bob");
        assertReceived("2002", "1001", "hi Bob", new byte[]{1, 1});
        sendTextAndPicture("1001", "hi Ann", new byte[]{2, 2});

        signInAndConnect("1001", "Ann");
        assertReceived("1001", "2002", "hi Ann", new byte[]{2, 2});
        assertEquals(4, XmppManager.getInstance(app).getChatDatabase("1001").chatTableDao().queryByConversationId(
                XmppManager.getInstance(app).getChatDatabase("1001").conversationDao().findSingleConversation("2002").id).size());
    }
}
