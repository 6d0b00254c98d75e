/*
 * Saves one conversation for user 1001 in the chat database that XmppManager keeps per user, then
 * opens MessageMainSingleActivity. It checks that the list shows that one row, formatted from the
 * remote name, unread count and text, and that tapping the row starts a chat carrying the remote
 * id and name.
 */
package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.table.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Test
    public void messageCentreListsTheUsersConversationsAndATapOpensTheChat() {
        UserCache me = new UserCache();
        me.userid = "1001";
        // The screen reads the current user's database, so this id must match the "1001" passed to
        // getChatDatabase.
        UserCache.getInstance().saveCache(me);
        Conversation c = new Conversation();
        c.remoteid = "1002";
        c.remotename = "小王";
        c.text = "你好";
        c.unreadcount = 2;
        c.time = 1;
        // The conversation is written before the screen is built, so the list has it on first
        // load.
        XmppManager.getInstance(RuntimeEnvironment.getApplication()).getChatDatabase("1001").conversationDao().insert(c);

        MessageMainSingleActivity centre = Robolectric.buildActivity(MessageMainSingleActivity.class).setup().get();
        // The list is the first child of the content root; the screen sets no layout of its own
        // around it.
        ListView list = (ListView) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getCount());
        // A row reads remotename, the unread count in parentheses, a full-width colon, then text.
        assertEquals("小王 (2)：你好", list.getItemAtPosition(0));
        // The click is made with a null view, so the screen's handler works from the position
        // alone.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(centre).getNextStartedActivity();
        assertEquals("1002", chat.getStringExtra("USERID"));
        assertEquals("小王", chat.getStringExtra("NICKNAME"));
    }
}
