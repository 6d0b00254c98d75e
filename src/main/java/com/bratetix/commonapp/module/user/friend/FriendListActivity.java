/*
 * Screen listing the nicknames of a user's fans or follows in a plain ListView. onCreate reads
 * FRIENDINDEX and USERID and asks FriendListLoader for page 0 with up to 1000 entries. The
 * loader's FriendListData event later arrives on the main thread in onFriendList, which fills the
 * adapter. The EventBus registration lasts from onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.user.friend;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Route FRIENDLISTACTIVITY: the fans (FRIENDINDEX 0) or follows (1) of USERID, from the server. */
public class FriendListActivity extends Activity {
    /**
     * 0 for fans, 1 for follows; compared with FriendListData.index to pick which replies to show.
     */
    int index;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        index = getIntent().getIntExtra("FRIENDINDEX", 0);
        setTitle(index == 0 ? R.string.home_friend_fans : R.string.home_friend_follows);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        FriendListLoader loader = new FriendListLoader(getApplication());
        String userid = getIntent().getStringExtra("USERID");
        if (index == 0) {
            loader.loadFansList(0, 1000, userid);
        } else {
            loader.loadFollowList(0, 1000, userid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendList(FriendListData list) {
        // Replies for the other list kind are dropped; for example, a fans reply (index 0)
        // reaching a follows screen (index 1) is ignored. A null data keeps the rows already
        // shown.
        if (list.index != index || list.data == null) {
            return;
        }
        // Clearing first makes each accepted reply replace the list instead of adding to it.
        adapter.clear();
        for (User user : list.data) {
            adapter.add(user.nickname);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
