package com.bratetix.commonbase.activity.base;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Screen feedback. Request callbacks call these on worker threads, so each one runs its work on
 * the UI thread.
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;

    public void showToast(String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    public void showToastShort(String text) {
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
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(text);
            progressDialog.show();
        });
    }

    public void dismissProgress() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }
}
