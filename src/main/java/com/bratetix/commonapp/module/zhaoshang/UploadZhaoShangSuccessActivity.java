/*
 * Confirmation screen opened after a publish succeeds. The back arrow and the left button both
 * close it. The right button opens InviteWritersActivity on top of this screen without closing it.
 * initData loads nothing, so everything on the screen comes from the layout.
 */
package com.bratetix.commonapp.module.zhaoshang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.juben.InviteWritersActivity;

public class UploadZhaoShangSuccessActivity extends BaseTitleActivity {

    private ImageView ivBack;
    private TextView tvLeft;
    private TextView tvRight;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_zhaoshang_success);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back arrow and the left button fall through to the same finish call. Other ids do
        // nothing here beyond what super.onClick does.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, InviteWritersActivity.class));
                break;
        }
    }
}
