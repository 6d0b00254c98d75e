/*
 * Search screen for people and companies. Pressing the search view sends the trimmed keyword,
 * turns each returned User into a CompanyItem marked selected when its id is in selectedIds, and
 * posts the rows as SearchProducerEvent. onSearchResult then swaps those rows into the adapter on
 * the main thread. Row toggles come back as posted CompanyItem events, and onProducerToggle keeps
 * selectedIds in step, so a later search shows the same choices. Subclasses change the row style
 * through layoutMode and may add their own subscribers.
 */
package com.bratetix.commonapp.module.xiangmu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.xiangmu.adapter.CompanyAdapter;
import com.bratetix.commonapp.module.xiangmu.pojo.CompanyItem;
import com.bratetix.commonapp.module.xiangmu.pojo.SearchProducerEvent;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

/**
 * Finds people and companies on the server (v4/search?keyword=) and lists them; the add button of
 * a row toggles it and posts the CompanyItem, which the publish form adds or removes as a producer.
 * Extra "data": ids already chosen, shown as selected.
 */
public class AddProducerWithSearchActivity extends BaseTitleActivity {

    EditText etSearch;
    RecyclerView rvList;
    /**
     * Ids of the chosen rows; starts from extra "data" or empty, and every search marks its rows
     * by it.
     */
    ArrayList<String> selectedIds;
    /**
     * Backing list shared with the adapter; being final, it is only changed in place and never
     * reassigned.
     */
    final ArrayList<CompanyItem> items = new ArrayList<>();
    CompanyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the screen receives toggles and
        // results only while it exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_with_search);
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        etSearch = (EditText) findViewById(R.id.et_search);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        // Clicks on both views reach onClick, with this activity as the listener.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        selectedIds = getIntent().getStringArrayListExtra("data");
        // Without the extra, an empty list is used, so the later contains, add and remove calls
        // never meet null.
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        // The adapter holds items itself, so changes to items show once notifyDataSetChanged is
        // called.
        adapter = new CompanyAdapter(this, items);
        // layoutMode is overridable, so a subclass's row style is applied here.
        adapter.setLayoutMode(layoutMode());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }

    /** Default company rows: the add button toggles and posts the row as a producer. */
    int layoutMode() {
        return 5;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Surrounding spaces are trimmed; an empty keyword is still sent.
                search(etSearch.getText().toString().trim());
                break;
        }
    }

    private void search(String keyword) {
        RequestParam params = new HttpHelper.FormParams();
        params.add("keyword", keyword);
        HttpHelper.getInstance(getApplication()).request(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.SEARCH,
                params, new SimpleCallback() {
                    @Override
                    public void onFailure(CallMessage call, Throwable error) {
                        showNetError();
                    }

                    @Override
                    public void onSuccess(CallMessage call, String response) {
                        try {
                            JsonObject reply = JsonParser.parseString(response).getAsJsonObject();
                            // Any api_code other than "200" shows api_msg and leaves the current
                            // rows alone.
                            if (!"200".equals(reply.get("api_code").getAsString())) {
                                showErrorMessage(reply.get("api_msg").getAsString());
                                return;
                            }
                            // data must be a JSON array of users; any parse problem, including a
                            // missing api_code, lands in the catch below.
                            ArrayList<User> users = new Gson().fromJson(reply.get("data"), new TypeToken<ArrayList<User>>() {
                            }.getType());
                            SearchProducerEvent event = new SearchProducerEvent();
                            event.list = new ArrayList<>();
                            for (User user : users) {
                                CompanyItem item = new CompanyItem();
                                item.target = user;
                                // For example, with selectedIds [u1], a result for user u1 comes
                                // back selected and one for u2 does not.
                                item.selected = selectedIds.contains(user.id);
                                event.list.add(item);
                            }
                            // Posting instead of touching the adapter here lets onSearchResult
                            // apply the rows on the main thread.
                            EventBus.getDefault().post(event);
                        } catch (Exception e) {
                            // A bad body both shows a message on screen and goes to
                            // handleBadResponse.
                            showDataError();
                            HttpHelper.getInstance(getApplication()).handleBadResponse(call, response);
                        }
                    }
                });
    }

    /** Keeps selectedIds in step with the producers toggled here (makers: onMakerToggle). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProducerToggle(CompanyItem item) {
        if (item.isMaker) {
            return;
        }
        // Removing first, then re-adding only when selected, keeps one copy per id: with [a, b], a
        // selected b gives [a, b] and an unselected b gives [a].
        selectedIds.remove(item.target.id);
        if (item.selected) {
            selectedIds.add(item.target.id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResult(SearchProducerEvent event) {
        // The rows are replaced rather than added to, so the previous search rows or the seeded
        // makers disappear.
        items.clear();
        items.addAll(event.list);
        adapter.notifyDataSetChanged();
    }
}
