/*
 * Gives activities an empty default for each callback they inherit from BaseActivity,
 * View.OnClickListener and ActionCallback, so a subclass overrides only the events it handles, and
 * any event it leaves alone is silently ignored.
 */
package com.bratetix.commonbase.activity;

import android.content.Intent;
import android.view.View;

import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.callback.ActionCallback;

/**
 * Declared abstract, so it is only used through subclasses.
 */
public abstract class ClickBaseActivity extends BaseActivity implements View.OnClickListener, ActionCallback {

    @Override
    public void onActivityResultCallback(int requestCode, Intent data) {

    }

    @Override
    public void handleEvent(String msg, String param) {

    }

    @Override
    public void handleEventWithExtra(String msg, String param, String extra) {

    }

    @Override
    public void onInfo(String info) {

    }

    @Override
    public void onWarn(String info) {

    }

    @Override
    public void onError(String info) {

    }

    @Override
    public void onSuccess(String info) {

    }

    @Override
    public void onFailure(String info) {

    }

    @Override
    public void onReady() {

    }

    /**
     * Unless overridden, clicks on views that use this activity as their listener do nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }


}
