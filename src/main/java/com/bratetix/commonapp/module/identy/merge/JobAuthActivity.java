/*
 * Shows the address from the "data" extra, with the "TITLE" extra as the title. The send button
 * hands a mailto: link for that address to whichever app handles ACTION_SENDTO.
 */
package com.bratetix.commonapp.module.identy.merge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/** Applying to a recruitment: shows the address (extra data) and mails it the application. */
public class JobAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_auth);
        setTitle(getIntent().getStringExtra("TITLE"));
        String email = getIntent().getStringExtra("data");
        ((TextView) findViewById(R.id.tv_email)).setText(email);
        // Only the address goes into the link; no subject or body is filled in, so the user writes
        // the application.
        findViewById(R.id.tv_send).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
    }
}
