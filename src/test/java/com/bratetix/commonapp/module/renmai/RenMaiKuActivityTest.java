/*
 * Checks the contacts screen against the stub app server for signed-in user 1001. It pages
 * followed users 20 at a time behind a "load more" row that is a null item, toggles following from
 * a row, opens a chat from a row, and shows an empty view when nothing is followed. It also binds
 * RenMaiListAdapter by hand to check search rows and rows reused for another user. Every activity
 * opened here is destroyed in tearDown.
 */
package com.bratetix.commonapp.module.renmai;

import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.signIn;
import static com.bratetix.commonapp.module.message.chat.ChatTestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.renmai.adapter.RenMaiListAdapter;
import com.bratetix.commonapp.module.renmai.adapter.RenMaiViewHolder;
import com.bratetix.commonapp.module.renmai.event.RenMaiItem;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.AppServiceRoutes;
import com.bratetix.stub.server.EditInfoRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RenMaiKuActivityTest {
    /**
     * Every screen opened through open() is kept here, so tearDown can destroy it.
     */
    private final List<ActivityController<RenMaiKuActivity>> screens = new ArrayList<>();

    private RenMaiKuActivity open() {
        screens.add(Robolectric.buildActivity(RenMaiKuActivity.class).setup());
        return screens.get(screens.size() - 1).get();
    }

    @After
    public void tearDown() {
        for (ActivityController<RenMaiKuActivity> screen : screens) {
            screen.destroy();
        }
    }

    @Before
    public void setUp() {
        StubServers.start();
        // The signed-in user 1001 must also exist on the stub app server before any screen asks it
        // for data.
        EditInfoRoutes.putUser(new HashMap<>(Map.of("userid", "1001", "nickname", "Ann")), true);
        signIn("1001", "Ann");
    }

    /**
     * Registers users 3001 to 3025, named U1 to U25, and adds them to the server's live follows
     * list. The same list is returned, so tests can watch the screen's follow and unfollow calls
     * change it.
     */
    private List<String> follow(int count) {
        List<String> follows = AppServiceRoutes.of(StubServers.app).follows;
        for (int i = 1; i <= count; i++) {
            EditInfoRoutes.putUser(new HashMap<>(Map.of("userid", String.valueOf(3000 + i), "nickname", "U" + i)), false);
            follows.add(String.valueOf(3000 + i));
        }
        return follows;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // A 100000-pixel height lays out every row at once, so findViewByPosition finds even row
        // 24.
        list.layout(0, 0, 1000, 100000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void contactsPageTwoFollowUnfollowAndChat() throws Exception {
        List<String> follows = follow(25);
        RenMaiKuActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // The first page holds 20 users plus a null item at position 20, which shows "加载更多…".
        // Showing it makes the screen fetch page 2, after which the list holds all 25 users with
        // no marker left, and the second follow request asks for page "2".
        until(() -> list.getAdapter().getItemCount() == 21);
        assertNull(screen.items.get(20));
        assertEquals("U1", text(list, 0, R.id.tv_nick));
        assertEquals("已关注", text(list, 0, R.id.iv_status));
        assertEquals("加载更多…", ((TextView) row(list, 20)).getText().toString());
        until(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("U25", text(list, 24, R.id.tv_nick));
        assertEquals("2", StubServers.app.posted("v4/person/follow").get(1).get("page"));

        // The status button on U1's row unfollows 3001 on the server and shows "关注". A second
        // click follows again and shows "已关注".
        row(list, 0).findViewById(R.id.iv_status).performClick();
        until(() -> !follows.contains("3001") && text(list, 0, R.id.iv_status).equals("关注"));
        row(list, 0).findViewById(R.id.iv_status).performClick();
        until(() -> follows.contains("3001") && text(list, 0, R.id.iv_status).equals("已关注"));

        // The message button opens ChatActivity with that row's user id, here U2's 3002.
        row(list, 1).findViewById(R.id.iv_msg).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3002", chat.getStringExtra("USERID"));
    }

    @Test
    public void noFollowsShowsTheEmptyView() throws Exception {
        RenMaiKuActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // With no follows, one request is made, and row 0 is a FrameLayout whose single child
        // carries the empty text.
        until(() -> StubServers.app.posted("v4/person/follow").size() == 1 && row(list, 0) != null
                && ((FrameLayout) row(list, 0)).getChildCount() == 1);
        assertEquals("还没有关注的人", text(list, 0, R.id.tv_empty));
    }

    @Test
    public void searchRowWithoutUserOpensChatMoreMarkerBindsAndARecycledRowShowsEmptyDetailsEmpty() throws Exception {
        RenMaiKuActivity screen = open();
        // A separate list with its own adapter, so the items are fixed by the test and do not come
        // from the server.
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        RenMaiItem search = new RenMaiItem();
        search.isSearchItem = true;
        search.id = "3009";
        search.nickname = "S";
        search.summary = "Maske Graz";
        search.fans_num = "76";
        RenMaiItem mira = new RenMaiItem();
        mira.isSearchItem = true;
        mira.nickname = "Mira";
        ArrayList<RenMaiItem> items = new ArrayList<>();
        items.add(search);
        items.add(mira);
        items.add(null);
        RenMaiListAdapter adapter = new RenMaiListAdapter(screen, items);
        adapter.setActivity(screen);
        // The adapter is given mode 83, as the screen would set it, before it is attached.
        adapter.setMode(83);
        list.setAdapter(adapter);
        assertEquals("S", text(list, 0, R.id.tv_nick));
        // The search row's message button opens a chat with that row's id, 3009.
        row(list, 0).findViewById(R.id.iv_msg).performClick();
        assertEquals("3009", shadowOf(screen).getNextStartedActivity().getStringExtra("USERID"));

        // S's row is rebound to Mira, who has no summary or fans count.
        RenMaiViewHolder recycled = (RenMaiViewHolder) list.findViewHolderForAdapterPosition(0);
        // Mira has neither summary nor fans_num, so tv_des and tv_num_2 must be reset to empty
        // rather than keep S's "Maske Graz" and "76".
        adapter.bindViewHolder(recycled, 1);
        assertEquals("Mira", ((TextView) recycled.itemView.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("", ((TextView) recycled.itemView.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("", ((TextView) recycled.itemView.findViewById(R.id.tv_num_2)).getText().toString());
    }
}
