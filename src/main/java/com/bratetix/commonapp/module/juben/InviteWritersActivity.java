/*
 * Asks PublishPlayPresenter for writers on start and builds one plain text row per writer when the
 * WriterResponse event arrives on the main thread. Each row opens the CHATACTIVITY route with the
 * writer's userid and nickname as USERID and NICKNAME, the extras the chat screen reads. The
 * screen listens on EventBus until onDestroy, so any WriterResponse posted in that time rebuilds
 * its list. The back image finishes it.
 */
package com.bratetix.commonapp.module.juben;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.router.Router;
import com.bratetix.commonapp.module.juben.pojo.WriterResponse;
import com.bratetix.commonapp.pojo.user.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the writers the server offers (WriterResponse); tapping one opens a chat with that writer
 * to invite them.
 */
public class InviteWritersActivity extends BaseTitleActivity {
    private ImageView backButton;
    private LinearLayout writersLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first, so the subscriber already exists by the time the setup steps send the
        // writer request.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_writers);
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        writersLayout = (LinearLayout) findViewById(R.id.writersLL);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // A new presenter for each screen; its result comes back only as a posted WriterResponse,
        // not as a return value.
        new PublishPlayPresenter(getApplication()).loadWriters(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriterResponse(WriterResponse response) {
        // Cleared first, so a repeated reply replaces the rows instead of adding to them; a null
        // list then leaves the screen empty.
        writersLayout.removeAllViews();
        if (response.data == null) {
            return;
        }
        for (final User writer : response.data) {
            TextView item = new TextView(this);
            // setPadding takes pixels.
            item.setPadding(30, 30, 30, 30);
            item.setText(writer.nickname);
            // writer is final within each loop pass, so each row's click opens the chat with its
            // own writer.
            item.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("USERID", writer.userid);
                intent.putExtra("NICKNAME", writer.nickname);
                Router.build("CHATACTIVITY").navigate(this, intent);
            });
            writersLayout.addView(item);
        }
    }
}
