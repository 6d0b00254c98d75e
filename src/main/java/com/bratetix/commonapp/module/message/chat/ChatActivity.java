/*
 * Sets up a MessageSender with the signed-in user, the peer from the USERID and NICKNAME extras
 * and chat type 0, connects it and asks it for the stored messages. All later changes arrive as
 * EventBus events: a full or older page (UserChatData), single new or updated rows, messages or
 * files received from this peer that trigger a reload, and send failures shown as errors. messages
 * is shared with the adapter, so every change to it is followed by an adapter notification.
 */
package com.bratetix.commonapp.module.message.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.message.chat.sender.MessageSender;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.event.FileReceiveEvent;
import com.bratetix.smack.event.NewXmppMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lib.util.FileUtil;

/**
 * The chat with one user (route CHATACTIVITY, extras USERID and NICKNAME): its stored messages,
 * new ones as they are sent or received, a text box and a picture from the album, all over a
 * MessageSender for the signed-in user and that peer.
 */
public class ChatActivity extends BaseActivity {
    static final int PICK_PICTURE = 1;
    /**
     * Final because the adapter keeps this same list; replacing it would leave the adapter showing
     * a stale one.
     */
    private final ArrayList<ChatTable> messages = new ArrayList<>();
    MessageSender sender;
    private ChatMessageAdapter adapter;
    private RecyclerView list;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The user, peer and chat type are set before setActivity and connectSocket, so they are
        // in place when the connection starts.
        sender = new MessageSender(getApplication());
        sender.userCache = UserCache.getInstance().getCache();
        sender.targetId = getIntent().getStringExtra("USERID");
        sender.remoteName = getIntent().getStringExtra("NICKNAME");
        sender.chatType = 0;
        sender.setActivity(this);
        sender.connectSocket();

        ((TextView) findViewById(R.id.tv_title)).setText(sender.remoteName);
        input = findViewById(R.id.et_content);
        list = findViewById(R.id.rv_messages);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatMessageAdapter(this, messages, sender);
        list.setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            sender.sendTextAsync(text);
            // The text goes to the sender even when it is empty; only a non-empty text clears the
            // box.
            if (!text.isEmpty()) {
                input.setText("");
            }
        });
        findViewById(R.id.btn_picture).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_PICTURE);
        });
        // Registered after the list and adapter exist and before refreshMessages, so the reply to
        // that request finds both a subscriber and the views.
        EventBus.getDefault().register(this);
        sender.refreshMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked picture is copied into the app's cache, as the sender uploads a file path.
        Uri uri = data.getData();
        // The name uses the current milliseconds, so each pick gets its own file in the cache
        // directory.
        File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            FileUtil.copy(in, out);
        } catch (Exception e) {
            // A failed open or copy shows the exception message and sends nothing.
            showErrorMessage(e.getMessage());
            return;
        }
        sender.sendPicture(file.getAbsolutePath());
    }

    /** Runs on the sending thread, so the row is taken before the next send reuses the event. */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNewChat(UserNewChatData data) {
        ChatTable row = data.tempMessage;
        if (row != null) {
            // The row was read into a local, so the UI thread shows this row even if the event's
            // field changes later.
            runOnUiThread(() -> show(row));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChat(UserChatData data) {
        if (data.messages != null) {
            // A fresh page replaces the list, and an older page goes in front. For example, 20
            // shown plus 10 older gives 30, with the older ones at positions 0 to 9.
            if (!data.older) {
                messages.clear();
            }
            messages.addAll(0, data.messages);
        }
        adapter.notifyDataSetChanged();
        // Only a fresh page scrolls to the newest message; loading older ones does not move the
        // scroll position.
        if (!data.older && !messages.isEmpty()) {
            list.scrollToPosition(messages.size() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceived(NewXmppMessageEvent event) {
        // Messages from other peers are ignored. A match reloads the stored messages rather than
        // adding the event itself.
        if (sender.targetId != null && sender.targetId.equals(event.id)) {
            sender.refreshMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileReceived(FileReceiveEvent event) {
        if (sender.targetId != null && sender.targetId.equals(event.userid)) {
            sender.refreshMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateItem(UpdateItemEvent event) {
        // Rows without a positive id are skipped.
        if (event.chatMessage != null && event.chatMessage.id > 0) {
            show(event.chatMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFail(SendFailEvent event) {
        showErrorMessage(event.tip);
    }

    /** Replaces the shown row with the same id, or adds it at the end. */
    private void show(ChatTable row) {
        // Searches by id in order. A match is changed in place without scrolling; a new row is
        // appended and scrolled to.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).id == row.id) {
                messages.set(i, row);
                adapter.notifyItemChanged(i);
                return;
            }
        }
        messages.add(row);
        adapter.notifyItemInserted(messages.size() - 1);
        list.scrollToPosition(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregistered first, so no event reaches this screen while the sender's executor shuts
        // down.
        sender.shutdownExecutor();
        super.onDestroy();
    }
}
