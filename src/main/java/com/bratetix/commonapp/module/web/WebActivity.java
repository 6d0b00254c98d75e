/*
 * Bare web screen: a WebView created in code becomes the whole content, titled and loaded from the
 * intent extras.
 */
package com.bratetix.commonapp.module.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Route WEBACTIVITY: shows the page at extra URL, titled with extra TITLE. */
public class WebActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("TITLE");
        // A missing TITLE keeps the activity's default title, and a missing URL leaves the view
        // blank.
        if (title != null) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
