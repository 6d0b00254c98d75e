/*
 * Builds a bare ListView in code with one text row per conversation. The rows are filled on every
 * onResume from the chat database for the cached user id. Tapping a row opens the CHATACTIVITY
 * route with that conversation's remoteid and remotename.
 */
package com.bratetix.commonapp.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.router.Router;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.table.Conversation;

import java.util.ArrayList;

/** The message centre: the signed-in user's conversations from the chat store; a tap opens the chat. */
public class MessageMainSingleActivity extends Activity {
    /**
     * Kept in the same order as the adapter's rows, so a tapped position indexes the conversation
     * that row shows; onResume replaces both together.
     */
    ArrayList<Conversation> conversations = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_message_title);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Conversation c = conversations.get(position);
            Intent intent = new Intent();
            intent.putExtra("USERID", c.remoteid);
            intent.putExtra("NICKNAME", c.remotename);
            Router.build("CHATACTIVITY").navigate(this, intent);
        });
        setContentView(listView);
    }

    /** Reloaded on every resume, so a chat read or received meanwhile shows. */
    @Override
    protected void onResume() {
        super.onResume();
        conversations = XmppManager.getInstance(getApplication())
                .getChatDatabase(UserCache.getInstance().getCache().userid).conversationDao().queryAll();
        adapter.clear();
        for (Conversation c : conversations) {
            // For example, 3 unread gives "name (3)：text"; with none, the count is left out. The
            // separator is a full-width colon.
            String unread = c.unreadcount > 0 ? " (" + c.unreadcount + ")" : "";
            adapter.add(c.remotename + unread + "：" + c.text);
        }
    }
}
