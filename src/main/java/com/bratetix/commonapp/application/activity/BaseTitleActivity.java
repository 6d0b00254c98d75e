/*
 * Maps each of the five template steps of ClickBaseActivity onto a fixed sequence of alternative
 * hooks. A subclass overriding several names of one step gets them all, in the order written. The
 * base runs the steps themselves in its own order.
 */
package com.bratetix.commonapp.application.activity;

import android.os.Bundle;

import com.bratetix.commonbase.activity.ClickBaseActivity;

/**
 * Base of the titled screens. Screens name the template's steps in several ways; each step calls
 * every name it goes by (all no-ops here), so a screen overrides whichever names it uses:
 * set layout, find views, init views, listeners, data (BaseActivity gives the order).
 */
public abstract class BaseTitleActivity extends ClickBaseActivity {

    @Override
    protected void initContentView(Bundle b) {
        // A screen that overrides both layout hooks runs onSetContentView first, so
        // setContentLayout can rely on anything it set up.
        onSetContentView(b);
        setContentLayout(b);
    }

    @Override
    protected void findViews(Bundle b) {
        onFindViews(b);
        onFindView(b);
        // bindViews runs last of the three, after onFindViews and onFindView.
        bindViews(b);
    }

    @Override
    protected void initViews(Bundle b) {
        onInitViews(b);
        initHints(b);
    }

    @Override
    protected void initListeners(Bundle b) {
        onInitListeners(b);
        onSetListener(b);
        bindListeners(b);
    }

    @Override
    protected void loadData(Bundle b) {
        // afterOnCreate comes before the two data hooks, so setup placed there is ready when
        // onInitData and then initData run.
        afterOnCreate(b);
        onInitData(b);
        initData(b);
    }

    protected void onSetContentView(Bundle b) {
    }

    protected void setContentLayout(Bundle b) {
    }

    protected void onFindViews(Bundle b) {
    }

    protected void onFindView(Bundle b) {
    }

    protected void bindViews(Bundle b) {
    }

    protected void onInitViews(Bundle b) {
    }

    protected void initHints(Bundle b) {
    }

    protected void onInitListeners(Bundle b) {
    }

    protected void onSetListener(Bundle b) {
    }

    protected void bindListeners(Bundle b) {
    }

    protected void afterOnCreate(Bundle b) {
    }

    protected void onInitData(Bundle b) {
    }

    protected void initData(Bundle b) {
    }
}
