/*
 * Switches a MyRecyclerView between an EmptyAdapter that shows a placeholder and a
 * RenMaiListAdapter that shows the people list, depending on whether the items are empty. Callers
 * set the recycler view, items, mode, bitmap, empty view and empty-view factory, then call init,
 * which builds both adapters and a linear layout manager. After that, loadMore merges each fetched
 * page into the loaded list and hands it to updateItems, which attaches the right adapter and
 * notifies it. listState records whether the list adapter is already attached, so it is not set
 * again on every refresh.
 */
package com.bratetix.commonapp.module.renmai.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bratetix.commonapp.module.common.adapter.EmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.common.adapter.EmptyViewFactory;
import com.bratetix.commonapp.module.common.adapter.StateAdapter;
import com.bratetix.commonapp.module.renmai.PageHelper;
import com.bratetix.commonapp.module.renmai.event.RenMaiItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

public class RenMaiListManager {
    private Activity activity;
    private MyRecyclerView recyclerView;
    ArrayList<RenMaiItem> items;
    private ArrayList<EmptyData> emptyItems;
    private View emptyView;
    private Bitmap bitmap;
    private EmptyAdapter emptyAdapter;
    private StateAdapter stateAdapter;
    private RenMaiListAdapter listAdapter;
    private LinearLayoutManager layoutManager;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    private final int STATE_NORMAL = 0;
    private final int STATE_EMPTY = 1;
    private final int STATE_LOADING = 2;
    // 1 once the list adapter is attached, 0 otherwise
    private int listState = 0;
    private int mode = 14;
    private EmptyViewFactory emptyViewFactory;
    private boolean selectMode = false;
    int startPage = 2;

    public RenMaiListManager(Activity activity) {
        this.activity = activity;

        // Starts with one default EmptyData entry so that the empty adapter has a row to show from
        // the first refresh.
        emptyItems = new ArrayList<>();
        emptyItems.add(new EmptyData());
    }

    private GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        if (spanSizeLookup == null) {
            // Built on first request and reused afterwards.
            spanSizeLookup = new RenMaiSpanSizeLookup(this);
        }
        return spanSizeLookup;
    }

    private void refreshAdapter() {
        // An empty or null list always attaches the empty adapter and resets listState, so the
        // list adapter is attached again once items appear.
        if (ListUtil.isEmptyOrNull(items)) {
            emptyAdapter.setHeaderView(recyclerView);
            emptyAdapter.setEmptyView(emptyView);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(emptyAdapter);
            listState = 0;
        } else {
            // While select mode is on, a non-empty list leaves whichever adapter is already
            // attached in place.
            if (selectMode == false) {
                if (listState != 1) {
                    listAdapter.setHeaderView(recyclerView);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(listAdapter);
                }
                listState = 1;
            }
        }
    }


    public void refresh() {
        try {
            refreshAdapter();
            if (ListUtil.isEmptyOrNull(items)) {
                // Replaces the placeholder entry with one in STATE_EMPTY, so the empty adapter
                // draws its empty state instead of the default entry.
                emptyItems.clear();
                emptyItems.add(new EmptyData(STATE_EMPTY));
                emptyAdapter.notifyDataSetChanged();
            } else {
                if (selectMode == false) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }

    }

    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode == 14) {
            selectMode = false;
        } else {
            selectMode = false;
        }
    }

    /**
     * Run this after the setters, because the adapters take the factory, mode, bitmap and items
     * from fields, and refreshAdapter needs the recycler view.
     */
    public void init() {
        emptyAdapter = new EmptyAdapter(activity, emptyItems);
        emptyAdapter.setViewFactory(emptyViewFactory);
        emptyAdapter.setMode(mode);
        emptyAdapter.setBitmap(bitmap);

        listAdapter = new RenMaiListAdapter(activity, items);
        listAdapter.setActivity(activity);
        listAdapter.setMode(mode);
        layoutManager = new LinearLayoutManager(activity);

        refreshAdapter();
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItems(ArrayList<RenMaiItem> items) {
        this.items = items;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before init there is no empty adapter yet; the stored bitmap is applied when init
        // creates it.
        if (emptyAdapter != null) {
            emptyAdapter.setBitmap(bitmap);
        }
    }


    public void toggleSelectMode() {
        selectMode = !selectMode;
        refreshAdapter();
    }

    public void setStateAdapter(StateAdapter stateAdapter) {
        this.stateAdapter = stateAdapter;
    }

    public void setEmptyViewFactory(EmptyViewFactory emptyViewFactory) {
        this.emptyViewFactory = emptyViewFactory;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    private void updateItems(ArrayList<RenMaiItem> items, boolean hasMore) {
        this.items = items;
        refreshAdapter();
        if (ListUtil.isEmptyOrNull(this.items)) {
            emptyItems.clear();
            emptyItems.add(new EmptyData(STATE_EMPTY));
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (hasMore) {
                // A null entry at the end marks that more pages exist. RenMaiListAdapter renders
                // it as view type 2 with the more layout.
                this.items.add(null);
            }
            if (selectMode == false) {
                listAdapter.setSelectMode(false);
                listAdapter.notifyDataSetChanged();
            }
        }

    }

    public void loadMore(PullLayout pullLayout, ArrayList<RenMaiItem> loadedItems, int currPage, int totalpage, int beginPage, ArrayList<RenMaiItem> items) {
        // The first page replaces everything. A later page first drops the trailing null marker
        // left by the previous page, so the marker never ends up in the middle of the list.
        if (currPage == beginPage) {//刷新
            loadedItems.clear();
        } else {
            int index = loadedItems.size() - 1;
            RenMaiItem last = loadedItems.get(index);
            if (last == null) {
                loadedItems.remove(index);
            }
        }
        // A page with items turns off footer pulling and appends them, adding the marker only if
        // PageHelper reports more pages. An empty page lets the footer pull only when more pages
        // remain, and never adds the marker.
        if (!ListUtil.isEmptyOrNull(items)) {
            if (pullLayout != null) {
                pullLayout.setCanPullFoot(false);
            }
            loadedItems.addAll(items);
            updateItems(loadedItems, PageHelper.hasMore(loadedItems, totalpage));
        } else {
            if (pullLayout != null) {
                pullLayout.setCanPullFoot(PageHelper.hasMore(loadedItems, totalpage));
            }
            updateItems(loadedItems, false);
        }
        if (pullLayout != null) {
            // Ends the pull indicator whichever branch ran above.
            pullLayout.finishLoading();
        }
    }


}
