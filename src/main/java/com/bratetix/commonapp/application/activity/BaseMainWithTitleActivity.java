package com.bratetix.commonapp.application.activity;

import com.bratetix.commonbase.activity.ClickBaseActivity;

/** Base of the main screen; its steps are BaseActivity's hooks. */
public abstract class BaseMainWithTitleActivity extends ClickBaseActivity {
}
