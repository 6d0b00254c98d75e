/*
 * Settings screen whose sign-out view posts UserOutData on the default EventBus and then closes
 * this screen; no other view of the activity_setting layout is wired here.
 */
package com.bratetix.commonapp.module.setting;

import android.app.Activity;
import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.user.UserOutData;

import org.greenrobot.eventbus.EventBus;

/** Route SETTINGACTIVITY: signing out posts UserOutData, which closes the home screen. */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.tv_logout).setOnClickListener(v -> {
            EventBus.getDefault().post(new UserOutData());
            finish();
        });
    }
}
