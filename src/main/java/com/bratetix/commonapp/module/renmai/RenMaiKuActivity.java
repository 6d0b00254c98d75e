/*
 * Loads page 1 on create, then each next page when scrolling shows a null last row. Both go
 * through request; the answer is parsed into FollowPage, and each User is wrapped in a RenMaiItem.
 * The page is handed to RenMaiListManager.loadMore on the UI thread. The loading flag keeps only
 * one page request in flight. On NotifyUserData it asks page 1 for enough rows to cover the list
 * and updates follow flags in place.
 */
package com.bratetix.commonapp.module.renmai;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.core.cache.app.DataCallback;
import com.bratetix.commonapp.module.renmai.adapter.RenMaiListManager;
import com.bratetix.commonapp.module.renmai.event.RenMaiItem;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.pulllayout.PullLayout;

/**
 * The contacts list (channel method my_contacts): the signed-in user's follows from the server,
 * page by page (the next page loads when the "more" row comes into view), with follow and chat
 * buttons on each row.
 */
public class RenMaiKuActivity extends BaseActivity {
    /**
     * First page number, passed both to the server and to loadMore.
     */
    static final int BEGIN_PAGE = 1;
    /** The list the manager and its adapter show; loadMore always gets this same list. */
    final ArrayList<RenMaiItem> items = new ArrayList<>();
    private RenMaiListManager manager;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    /**
     * Number of the last page merged into items; scrolling asks for currPage + 1.
     */
    private int currPage = BEGIN_PAGE;
    /**
     * True from the start of a page request until its answer or error is handled on the UI thread.
     */
    private boolean loading;

    /** One page of the follow list as the server answers it. */
    static class FollowPage {
        ArrayList<User> list;
        int totalpage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renmaiku);
        pullLayout = findViewById(R.id.pull_layout);
        recyclerView = findViewById(R.id.rv_list);
        pullLayout.setPullableView(recyclerView);
        manager = new RenMaiListManager(this);
        manager.setRecyclerView(recyclerView);
        manager.setMode(14);
        manager.setItems(items);
        manager.init();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                // A null last item is the trailing marker. The next page is asked for only when it
                // is the last visible row and no request is running, so continued scrolling fires
                // one request.
                if (!loading && last >= 0 && last == items.size() - 1 && items.get(last) == null) {
                    loadPage(currPage + 1);
                }
            }
        });
        EventBus.getDefault().register(this);
        loadPage(BEGIN_PAGE);
    }

    void loadPage(int page) {
        loading = true;
        request(page, PageHelper.PAGE_SIZE, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                // Gson fills list and totalpage from the JSON; a missing list leaves the page
                // empty, but it is still passed to loadMore.
                FollowPage answer = new Gson().fromJson(data, FollowPage.class);
                ArrayList<RenMaiItem> pageItems = new ArrayList<>();
                if (answer.list != null) {
                    for (User user : answer.list) {
                        RenMaiItem item = new RenMaiItem();
                        item.user = user;
                        pageItems.add(item);
                    }
                }
                runOnUiThread(() -> {
                    // currPage advances only when a page arrives, so after an error the next
                    // scroll asks for the same page again.
                    currPage = page;
                    manager.loadMore(pullLayout, items, page, answer.totalpage, BEGIN_PAGE, pageItems);
                    loading = false;
                });
            }

            @Override
            protected void onError(String msg) {
                runOnUiThread(() -> {
                    pullLayout.finishLoading();
                    loading = false;
                    // A null message shows the network error view; otherwise the message itself is
                    // shown.
                    if (msg == null) {
                        showNetError();
                    } else {
                        showErrorMessage(msg);
                    }
                });
            }
        });
    }

    /**
     * A follow or unfollow from a row ends with the signed-in user reloaded: the rows shown keep
     * their place and take their follow state from the server's list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChanged(NotifyUserData data) {
        // One request covers every row shown. With 45 items, counting the marker, it asks page 1
        // for 45 rows; with fewer than 20 items it still asks for 20.
        request(BEGIN_PAGE, Math.max(items.size(), PageHelper.PAGE_SIZE), new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                FollowPage answer = new Gson().fromJson(data, FollowPage.class);
                // Only ids are kept; each shown row's is_follow becomes "1" if its id is in this
                // list and "0" otherwise, then the manager redraws.
                ArrayList<String> followed = new ArrayList<>();
                if (answer.list != null) {
                    for (User user : answer.list) {
                        followed.add(user.id);
                    }
                }
                runOnUiThread(() -> {
                    // Null marker rows and rows without a user are skipped.
                    for (RenMaiItem item : items) {
                        if (item != null && item.user != null) {
                            item.user.is_follow = followed.contains(item.user.id) ? "1" : "0";
                        }
                    }
                    manager.refresh();
                });
            }
        });
    }

    private void request(int page, int num, DataCallback callback) {
        RequestParam param = new RequestParam();
        // userid comes from the cached signed-in user; page and num are sent as strings.
        param.add("userid", UserCache.getInstance().getCache().userid);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        HttpHelper.getInstance(getApplication()).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.PERSON_FOLLOW, param, callback);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
