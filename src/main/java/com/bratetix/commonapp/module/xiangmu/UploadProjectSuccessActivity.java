/*
 * Static confirmation screen with nothing to load. Both close controls simply finish it, which
 * returns to the screen beneath.
 */
package com.bratetix.commonapp.module.xiangmu;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

/**
 * Shown after a project is submitted; the back icon and the done button close it.
 */
public class UploadProjectSuccessActivity extends BaseTitleActivity {

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_project_success);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        // Runs the base setup before wiring the two close controls to this activity's onClick.
        super.onInitListeners(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every tap before the switch; ids not listed here do nothing
        // further.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
