/*
 * Gathers three message counts, each posted as its own event. queryChatUnread sums the chat store
 * synchronously, while queryNoticeUnread and querySysMsg ask the server and post from their
 * DataCallback. queryMessages runs all three. init only posts a QueryUnReadData request for
 * another subscriber to act on.
 */
package com.bratetix.commonapp.module.message;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.core.cache.app.DataCallback;
import com.bratetix.commonapp.module.message.fragment.dynamictip.NoticeUnreadData;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.table.Conversation;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

/** Counts the unread chat messages in the store and loads the notice count and system messages. */
public class MessageManager {
    private final Application app;

    public MessageManager(Application app) {
        this.app = app;
    }

    /** Starts the first count of unread messages. */
    public static void init() {
        EventBus.getDefault().post(new QueryUnReadData());
    }

    public void queryChatUnread() {
        int unread = 0;
        // Reads the database for the cached user's id on the calling thread. For example,
        // conversations with 3, 0 and 2 unread post 5, and no conversations post 0.
        for (Conversation c : XmppManager.getInstance(app).getChatDatabase(UserCache.getInstance().getCache().userid).conversationDao().queryAll()) {
            unread += c.unreadcount;
        }
        UnReadChatTotalData data = new UnReadChatTotalData();
        data.unread = unread;
        EventBus.getDefault().post(data);
    }

    public void queryNoticeUnread() {
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.NOTICE_NUM, null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                NoticeUnreadData notice = new NoticeUnreadData();
                // The notice count comes from the num field of the data object.
                notice.num = data.getAsJsonObject().get("num").getAsInt();
                EventBus.getDefault().post(notice);
            }
        });
    }

    public void querySysMsg() {
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.SYSTEM_NOTICE, null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                SysMsgListData list = new SysMsgListData();
                list.list = data;
                EventBus.getDefault().post(list);
            }
        });
    }

    public void queryMessages() {
        // The chat total is posted before this method returns; the notice count and the system
        // list arrive later, in either order.
        queryChatUnread();
        queryNoticeUnread();
        querySysMsg();
    }
}
