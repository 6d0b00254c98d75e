/*
 * Only events of type 2 open the chat, with USERID and NICKNAME taken from the event; any other or
 * missing event just closes.
 */
package com.bratetix.smack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.config.router.Router;
import com.bratetix.smack.event.XmppEvent;

/** Opened from a chat notification: opens the chat with the sender, then closes. */
public class XmppPreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XmppEvent event = (XmppEvent) getIntent().getSerializableExtra("XMPPEVENT");
        if (event != null && event.type == 2) {
            Intent intent = new Intent();
            intent.putExtra("USERID", event.userid);
            intent.putExtra("NICKNAME", event.username);
            Router.build("CHATACTIVITY").navigate(this, intent);
        }
        // The activity finishes in onCreate on both paths and sets no layout of its own.
        finish();
    }
}
