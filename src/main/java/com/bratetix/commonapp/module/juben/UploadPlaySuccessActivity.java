/*
 * Confirmation screen opened after a play is submitted. Back closes it, the right button opens
 * InviteWritersActivity, and the left button is wired to clicks but has no action.
 */
package com.bratetix.commonapp.module.juben;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

public class UploadPlaySuccessActivity extends BaseTitleActivity {

    private ImageView backButton;
    private TextView leftText;
    private TextView rightText;

    /**
     * No setup is needed beyond the views.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_play_success);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left:
                // Receives clicks but has no action.
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, InviteWritersActivity.class);
                startActivity(intent);
                break;
        }
    }
}
