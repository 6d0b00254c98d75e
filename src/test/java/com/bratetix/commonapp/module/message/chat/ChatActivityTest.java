/*
 * Opens ChatActivity through the router as user 1001 chatting with 2002 and walks through one
 * conversation. It shows a stored message and clears the unread count. It sends text and an album
 * picture through the stub chat server. It then shows a message stored later once a
 * NewXmppMessageEvent names 2002. setUp installs a test socket in XmppManager and seeds the chat
 * database. The activity reads that database and sends on that socket.
 */
package com.bratetix.commonapp.module.message.chat;

import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.sent;
import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.signIn;
import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.socket;
import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.router.Router;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.XmppDataBase;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.bratetix.stub.StubServers;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private XmppDataBase base;
    private Conversation conversation;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        signIn("1001", "Ann");
        XmppManager.getInstance(app).socketClient = socket("1001");
        base = XmppManager.getInstance(app).getChatDatabase("1001");
        conversation = new Conversation();
        conversation.remoteid = "2002";
        conversation.unreadcount = 1;
        // The generated id is kept because every seeded row links to the conversation through it.
        conversation.id = base.conversationDao().insert(conversation);
        received("stored");
    }

    /**
     * Inserts a row straight into the database without issend, the way an incoming message is
     * stored.
     */
    private void received(String text) {
        ChatTable row = new ChatTable();
        row.conversation_id = conversation.id;
        row.text = text;
        row.time = System.currentTimeMillis();
        base.chatTableDao().insert(row);
    }

    /**
     * Robolectric does not lay views out by itself. Without measure and layout, findViewByPosition
     * returns null, and a 5000-pixel height lets all four rows here be laid out.
     */
    private static String textAt(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void chatScreenShowsStoredSendsTextAndAlbumPictureAndShowsReceived() throws Exception {
        Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Intent open = new Intent();
        open.putExtra("USERID", "2002");
        open.putExtra("NICKNAME", "Bob");
        // The chat screen is opened by router name from a host activity, and the recorded intent
        // carrying USERID and NICKNAME is then built into the real ChatActivity.
        Router.build("CHATACTIVITY").navigate(host, open);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ChatActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_messages);
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("stored", textAt(list, 0));
        // Opening the chat must bring the conversation's unread count from 1 to 0.
        until(() -> base.conversationDao().findSingleConversation("2002").unreadcount == 0);

        // A click with empty input must add nothing; otherwise the count below would reach 3
        // instead of 2.
        screen.findViewById(R.id.btn_send).performClick();
        EditText input = screen.findViewById(R.id.et_content);
        input.setText("hello");
        screen.findViewById(R.id.btn_send).performClick();
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("hello", sent("body").getAsJsonObject("body").get("content").getAsString());
        assertEquals("hello", textAt(list, 1));
        // Sending clears the input field.
        assertEquals("", input.getText().toString());

        screen.findViewById(R.id.btn_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/1");
        // Robolectric's content resolver serves these two bytes for the picked uri, so the upload
        // can be checked byte for byte.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{4, 5}));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        until(() -> list.getAdapter().getItemCount() == 3);
        // The picture message names the stored file, and the stub app server must hold exactly the
        // picked bytes under that name.
        String url = sent("fileinfo").getAsJsonObject("fileinfo").get("filename").getAsString();
        assertArrayEquals(new byte[]{4, 5}, StubServers.app.file(url));
        assertEquals("[图片]", textAt(list, 2));

        received("from Bob");
        // The row is stored first; the event naming 2002 is what makes the open screen reload and
        // show it.
        EventBus.getDefault().post(new NewXmppMessageEvent("2002"));
        until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("from Bob", textAt(list, 3));
        controller.destroy();
    }
}
