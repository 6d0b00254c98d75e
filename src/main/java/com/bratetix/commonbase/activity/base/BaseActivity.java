/*
 * A subclass overrides only the hooks it needs and may call the feedback methods from any thread.
 * The network and data messages are fixed texts, and each activity has one progress dialog, made
 * on first use.
 */
package com.bratetix.commonbase.activity.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Screen template and feedback. onCreate runs the steps in order, all before it returns: read the
 * intent, set the layout, find the views, init the views, set the listeners, load the data, then
 * afterCreate. Each step is a no-op hook a screen overrides. Request callbacks call the feedback
 * methods on worker threads, so each one runs its work on the UI thread.
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views found in findViews exist for initViews and initListeners, and
        // loadData runs after the listeners are set.
        initIntent(getIntent());
        initContentView(savedInstanceState);
        findViews(savedInstanceState);
        initViews(savedInstanceState);
        initListeners(savedInstanceState);
        loadData(savedInstanceState);
        afterCreate();
    }

    protected void initIntent(Intent intent) {
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListeners(Bundle savedInstanceState) {
    }

    protected void loadData(Bundle savedInstanceState) {
    }

    protected void afterCreate() {
    }

    /** Reloads the screen's data; screens with a refresh override it. */
    public void onRefresh() {
    }

    public void showToast(String text) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so callers
        // need no thread switch.
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    public void showToastShort(String text) {
        // The short, message and error variants all show the same short toast.
        showToast(text);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showErrorMessage(String text) {
        showToast(text);
    }

    public void showNetError() {
        showToast("网络连接失败，请检查网络后重试");
    }

    public void showRequestError() {
        showNetError();
    }

    public void showDataError() {
        showToast("数据异常，请稍后重试");
    }

    public void showParseError() {
        showDataError();
    }

    public void showProgress(String text) {
        runOnUiThread(() -> {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                // The dialog is not cancelable, so back does not close it; only dismissProgress
                // does.
                progressDialog.setCancelable(false);
            }
            // A second showProgress while the dialog is showing only changes its text.
            progressDialog.setMessage(text);
            progressDialog.show();
        });
    }

    public void dismissProgress() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                // The dialog is kept for reuse; dismissing when nothing shows does nothing.
                progressDialog.dismiss();
            }
        });
    }
}
