/*
 * Wraps a Dialog built once from dialog_publish_tip in the constructor, so show can be called
 * again on the same dialog. Both buttons use one onClick, which always closes the dialog first.
 */
package com.bratetix.commonapp.module.juben.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bratetix.commonapp.R;

/** Tips for publishing a script: "OK" closes it, "don't show again" also tells the listener. */
public class PublishTipDialog implements View.OnClickListener {
    public interface OnTipListener {
        void onNotShowAgain();
    }

    private final Dialog dialog;
    private OnTipListener listener;

    public PublishTipDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_publish_tip);
        dialog.findViewById(R.id.tv_know).setOnClickListener(this);
        dialog.findViewById(R.id.tv_not_show).setOnClickListener(this);
    }

    public void setListener(OnTipListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The listener is optional: with none set, "don't show again" only closes the dialog, like
        // "OK".
        if (v.getId() == R.id.tv_not_show && listener != null) {
            listener.onNotShowAgain();
        }
    }
}
