/*
 * Confirmation screen opened after a submitted publish. The back arrow and the left button both
 * close it. The right button opens InviteWritersActivity on top without closing this screen.
 * initData loads nothing, so everything on the screen comes from the layout.
 */
package com.bratetix.commonapp.module.zhenggao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.juben.InviteWritersActivity;

public class UploadZhengGaoSuccessActivity extends BaseTitleActivity {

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
        setContentView(R.layout.activity_upload_zhenggao_success);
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
        // The back arrow and the left button share a single finish call. Any other id is left to
        // super.onClick.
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
