/*
 * Drives MessageSender directly as user 1001 writing to 2002 (Bob) over a test socket installed in
 * XmppManager. It checks the rows and the conversation it stores and the JSON the stub chat server
 * receives for text, pictures, voice, location, invite, inform, gift and red packets. It also
 * covers resending after the socket drops, and clearing unread counts and paging history. Paged
 * results come back as UserChatData events posted on EventBus, which this test subscribes to in
 * setUp.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.sent;
import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.signIn;
import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.socket;
import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.until;
import static org.junit.Assert.*;

import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.stub.StubServers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest {
    /**
     * Filled by the EventBus subscriber and read by the polling test thread, hence a copy-on-write
     * list.
     */
    private final List<UserChatData> lists = new CopyOnWriteArrayList<>();
    private MessageSender sender;
    private WebSocketClient socket;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        sender = new MessageSender(RuntimeEnvironment.getApplication());
        sender.userCache = signIn("1001", "Ann");
        sender.targetId = "2002";
        sender.remoteName = "Bob";
        sender.setActivity(Robolectric.buildActivity(BaseActivity.class).get());
        socket = socket("1001");
        XmppManager.getInstance(RuntimeEnvironment.getApplication()).socketClient = socket;
        sender.connectSocket();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // The sender's executor is shut down before the servers stop, so that queued uploads do
        // not outlive the test.
        sender.shutdownExecutor();
        StubServers.stop();
    }

    @Subscribe
    public void onList(UserChatData data) {
        if (data.messages != null) {
            lists.add(data);
        }
    }

    /**
     * Null until the first message to 2002 creates the conversation.
     */
    private Conversation conversation() {
        return sender.getConversationDao().findSingleConversation("2002");
    }

    /** The rows of the chat with 2002, oldest first. */
    private List<ChatTable> rows() {
        // Throws while no conversation exists, so asynchronous tests check conversation() first.
        return sender.getMessageDao().queryByConversationId(conversation().id);
    }

    private static String path(byte data) throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), new byte[]{data});
        return file.getPath();
    }

    @Test
    public void textAndPictureRowsAndConversation() throws Exception {
        // sendTextNow stores its row before returning, so the row can be read at once. Type 0 is
        // text, and the row must be both sent and successful.
        sender.sendTextNow("hi");
        ChatTable text = rows().get(0);
        assertEquals(0, text.type);
        assertEquals("hi", text.text);
        assertTrue(text.issend && text.success);
        assertEquals("1001", sent("body").getAsJsonObject("userinfo").get("userid").getAsString());

        String picture = path((byte) 1);
        // A picture row is type 1 with the text "[图片]". Its picid is its own row id as a string.
        // It keeps the local path in file and the uploaded name in fileurl, and the message on the
        // wire names that same file.
        sender.sendPictureMessage(picture);
        ChatTable pic = rows().get(1);
        assertEquals(1, pic.type);
        assertEquals("[图片]", pic.text);
        assertEquals(String.valueOf(pic.id), pic.picid);
        assertEquals(picture, pic.file);
        assertEquals(pic.fileurl, sent("fileinfo").getAsJsonObject("fileinfo").get("filename").getAsString());
        Conversation c = conversation();
        assertEquals("[图片]", c.text);
        assertEquals("Bob", c.remotename);
        // Own messages never raise the unread count.
        assertEquals(0, c.unreadcount);
    }

    @Test
    public void aPictureAndAVoiceQueuedTogetherEachSendTheirOwnFile() throws Exception {
        String picture = path((byte) 1);
        String voice = path((byte) 2);
        // Both are queued, not sent at once, so this waits until both rows have an upload url.
        sender.sendPicture(picture);
        sender.sendVoice(voice, 7);
        until(() -> conversation() != null && rows().size() == 2 && rows().stream().allMatch(r -> r.fileurl != null));
        for (ChatTable row : rows()) {
            // The picture file holds byte 1 and the voice file holds byte 2, matching their row
            // types, 1 and 2. For example, the type-1 row must point at the picture path, and the
            // server must hold {1} under its url, so crossed files would fail.
            assertEquals(row.type == 1 ? picture : voice, row.file);
            assertArrayEquals(new byte[]{(byte) row.type}, StubServers.app.file(row.fileurl));
        }
        assertNotEquals(rows().get(0).type, rows().get(1).type);
    }

    @Test
    public void locationStoresARowWhileInviteInformAndGiftOnlyGoOnTheWire() throws Exception {
        sender.lat = "31.2";
        sender.lng = "121.5";
        sender.address = "Bund";
        sender.locationPicPath = path((byte) 9);
        // Location is type 4 and keeps lat. Its map picture is uploaded, and the wire picpath
        // equals the row's fileurl. The conversation preview becomes the address, "Bund".
        sender.sendLocation();
        ChatTable row = rows().get(0);
        assertEquals(4, row.type);
        assertEquals("31.2", row.lat);
        assertEquals(row.fileurl, sent("locationinfo").getAsJsonObject("locationinfo").get("picpath").getAsString());
        assertEquals("Bund", conversation().text);

        sender.ticketId = "t9";
        // Invite, inform and gift each return true once sent and store no row, so the row count
        // stays at 1.
        assertTrue(sender.sendInviteXml());
        sender.screenshotId = "5";
        assertTrue(sender.sendInformXml());
        sender.giftName = "rose";
        assertTrue(sender.sendGiftXml());
        assertEquals("t9", sent("inviteinfo").getAsJsonObject("inviteinfo").get("ticketid").getAsString());
        assertEquals("5", sent("informinfo").getAsJsonObject("informinfo").get("picscreenshotid").getAsString());
        assertEquals("rose", sent("giftinfo").getAsJsonObject("giftinfo").get("giftname").getAsString());
        assertEquals(1, rows().size());
    }

    @Test
    public void redPacketStoresAnUnconfirmedType16Row() throws Exception {
        // Goes out with action hongbao. Its row is found by remote id and keeps the amount "30"
        // and status Integer.MIN_VALUE. The conversation becomes type 16 with the preview "[红包]".
        sender.sendRedPacket("30", "1", "luck");
        assertEquals("hongbao", sent("money").get("action").getAsString());
        // The red-packet row is stored asynchronously, so this waits for the conversation type
        // before reading it.
        until(() -> conversation() != null && conversation().type == 16);
        ChatTable row = sender.getMessageDao().queryByRemoteId("2002");
        assertEquals("30", row.hongbao_money);
        assertEquals(Integer.MIN_VALUE, row.hongbao_status);
        assertEquals("[红包]", conversation().text);
    }

    @Test
    public void resendAfterTheChatServerWasDown() throws Exception {
        // With the socket closed, the text is still stored, but as unsuccessful.
        socket.closeBlocking();
        sender.sendTextNow("late");
        ChatTable row = rows().get(0);
        assertFalse(row.success);

        assertTrue(socket.reconnectBlocking());
        // dispatchTask resends the stored row on the reconnected socket and marks it successful
        // once sent.
        sender.dispatchTask(row);
        until(() -> rows().get(0).success);
        assertEquals("late", sent("body").getAsJsonObject("body").get("content").getAsString());
    }

    @Test
    public void readingTheChatClearsUnreadAndPagesOlderMessages() throws Exception {
        Conversation c = new Conversation();
        c.remoteid = "2002";
        c.unreadcount = 3;
        c.id = sender.getConversationDao().insert(c);
        for (int i = 1; i <= 25; i++) {
            ChatTable row = new ChatTable();
            row.conversation_id = c.id;
            // Received rows carry the server's seconds, sent rows this device's milliseconds.
            row.time = i % 2 == 1 ? 1000 : 1000 + i;
            row.text = "m" + i;
            sender.getMessageDao().insert(row);
        }
        // syncConversations must bring the unread count from 3 to 0.
        sender.syncConversations();
        until(() -> conversation().unreadcount == 0);

        // A null anchor loads the newest 20 rows, m6 to m25, oldest first, with older false.
        // Passing m6 as the anchor then loads the 5 before it, m1 to m5, with older true.
        // refreshMessages reloads all 25 in order.
        sender.loadMessages(null);
        until(() -> lists.size() == 1);
        assertEquals(20, lists.get(0).messages.size());
        assertEquals("m6", lists.get(0).messages.get(0).text);
        assertFalse(lists.get(0).older);
        sender.loadMessages(lists.get(0).messages.get(0));
        until(() -> lists.size() == 2);
        assertEquals(5, lists.get(1).messages.size());
        assertEquals("m5", lists.get(1).messages.get(4).text);
        assertTrue(lists.get(1).older);
        sender.refreshMessages();
        until(() -> lists.size() == 3);
        assertEquals(25, lists.get(2).messages.size());
        for (int i = 0; i < 25; i++) {
            assertEquals("m" + (i + 1), lists.get(2).messages.get(i).text);
        }
    }
}
