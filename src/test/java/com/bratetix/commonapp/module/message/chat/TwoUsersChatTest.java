/*
 * Plays two users on one device, taking turns through a single AppService kept alive for the whole
 * test. User 1001 sends a text and a picture to 2002. Then 2002 signs in, checks what arrived, and
 * sends back. Then 1001 signs in again and checks the reply. Signing in means posting a disconnect
 * event, waiting until both users are offline, saving the new user and posting a connect event for
 * the service.
 */
package com.bratetix.commonapp.module.message.chat;

import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.signIn;
import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.until;
import static org.junit.Assert.*;

import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.module.message.chat.sender.MessageSender;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.XmppDataBase;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.XmppConnectData;
import com.bratetix.smack.event.XmppDisConnectData;
import com.bratetix.stub.StubServers;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwoUsersChatTest {

    /** Signs userid in on this device (after signing the other out) and lets AppService connect it. */
    private static void signInAndConnect(String userid) throws Exception {
        EventBus.getDefault().post(new XmppDisConnectData());
        until(() -> !StubServers.chat.isOnline("1001") && !StubServers.chat.isOnline("2002"));
        signIn(userid, "user " + userid);
        XmppConnectData data = new XmppConnectData();
        data.chat_host = StubServers.chat.url();
        data.userid = userid;
        EventBus.getDefault().post(data);
        assertTrue(StubServers.chat.awaitOnline(userid, 5000));
    }

    /** The signed-in user sends a text and a picture to peer, as the chat screen does. */
    private static void send(String peer, String text, byte[] picture) throws Exception {
        // Built the way the chat screen builds it: the signed-in user from the cache, the peer as
        // target, and an activity that is created but never set up. connectSocket comes before any
        // send.
        MessageSender sender = new MessageSender(RuntimeEnvironment.getApplication());
        sender.userCache = com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache();
        sender.targetId = peer;
        sender.setActivity(Robolectric.buildActivity(BaseActivity.class).get());
        sender.connectSocket();
        sender.sendTextNow(text);
        // The picture is a temporary file holding the given bytes, so the receiver can compare the
        // downloaded file exactly.
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), picture);
        sender.sendPictureMessage(file.getPath());
    }

    /** The rows me's AppService stored from peer (the text, then the downloaded picture), by id. */
    private static void received(String me, String peer, String text, byte[] picture) throws Exception {
        XmppDataBase db = XmppManager.getInstance(RuntimeEnvironment.getApplication()).getChatDatabase(me);
        until(() -> db.conversationDao().findSingleConversation(peer) != null
                && db.conversationDao().findSingleConversation(peer).unreadcount == 2);
        Conversation c = db.conversationDao().findSingleConversation(peer);
        List<ChatTable> rows = new ArrayList<>();
        for (ChatTable row : db.chatTableDao().queryByConversationId(c.id)) {
            if (!row.issend) {
                rows.add(row);
            }
        }
        assertEquals(text, rows.get(0).text);
        assertEquals("[图片]", rows.get(1).text);
        // The picture row can appear before its download finishes, so this waits until the file
        // exists before comparing bytes.
        until(() -> new File(rows.get(1).file).isFile());
        assertArrayEquals(picture, Files.readAllBytes(new File(rows.get(1).file).toPath()));
    }

    @Test
    public void textAndPictureEachWayBetweenTwoSignedInUsers() throws Exception {
        StubServers.start();
        // One service is created for the whole test and keeps handling the connect and disconnect
        // events across all three sign-ins.
        ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();
        signInAndConnect("1001");
        send("2002", "hi Bob", new byte[]{1, 1});

        // "hi Bob" was sent while 2002 was offline, so the check below passes only if the chat
        // server delivers it once 2002 connects.
        signInAndConnect("2002");
        received("2002", "1001", "hi Bob", new byte[]{1, 1});
        send("1001", "hi Ann", new byte[]{2, 2});

        // Likewise, "hi Ann" reaches 1001 only after 1001 reconnects here.
        signInAndConnect("1001");
        received("1001", "2002", "hi Ann", new byte[]{2, 2});
        service.destroy();
        StubServers.stop();
    }
}
