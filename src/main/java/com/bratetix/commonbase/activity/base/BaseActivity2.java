package com.bratetix.commonbase.activity.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * Screen template: onCreate runs the steps in order, all before it returns: read the intent,
 * set the layout, find the views, init the views, set the listeners, load the data, then
 * afterCreate. Each step is a no-op hook a screen overrides.
 */
public class BaseActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent(getIntent());
        initContentView(savedInstanceState);
        findViews(savedInstanceState);
        initViews(savedInstanceState);
        initListeners(savedInstanceState);
        loadData(savedInstanceState);
        afterCreate();
    }

    protected void initIntent(Intent intent) {
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListeners(Bundle savedInstanceState) {
    }

    protected void loadData(Bundle savedInstanceState) {
    }

    protected void afterCreate() {
    }

    /** Reloads the screen's data; screens with a refresh override it. */
    public void onRefresh() {
    }
}
