/*
 * Builds a plain ListView and sends a form request with project_id and userid from the intent
 * extras. It parses the JSON reply with Gson and appends each post's content to the adapter. Only
 * a "200" reply with data fills the list. Anything that fails to parse goes to
 * HttpHelper.handleDataError.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/** The updates (posts) of one project (extra project_id) by its owner (extra USERID). */
public class DynamicProjectActivity extends Activity {
    ArrayAdapter<String> adapter;

    /**
     * Gson fills data from the reply's data array, next to the fields inherited from
     * ResponseResult.
     */
    static class DynamicListResponse extends ResponseResult {
        ArrayList<Dynamic> data;
    }

    static class Dynamic {
        String content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_project_dynamic);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        RequestParam params = new HttpHelper.FormParams();
        // A missing extra is passed on as null.
        params.add("project_id", getIntent().getStringExtra("project_id"));
        params.add("userid", getIntent().getStringExtra("USERID"));
        // The path is WEB_HOST plus a literal "v4/" plus POST_LIST.
        HttpHelper.getInstance(getApplication()).requestAsync(ServerUrls2.WEB_HOST + "v4/" + ServerUrls2.POST_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(CallMessage call, String response) {
                // super.onResponse runs first, so the base callback's own handling of the reply
                // still happens.
                super.onResponse(call, response);
                try {
                    DynamicListResponse reply = new Gson().fromJson(response, DynamicListResponse.class);
                    // A missing api_code throws here and is handled by the catch. Other codes
                    // leave the list empty.
                    if (reply.getApi_code().equals("200") && reply.data != null) {
                        // Posting to the main looper makes the adapter update on the UI thread,
                        // whatever thread the callback arrives on.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            for (Dynamic dynamic : reply.data) {
                                adapter.add(dynamic.content);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure while parsing or checking the reply passes the raw response to
                    // handleDataError.
                    HttpHelper.getInstance(getApplication()).handleDataError(call, response);
                }
            }
        });
    }
}
