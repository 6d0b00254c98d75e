/*
 * Builds a new AlertDialog with an EditText on each show(). The title and hint must be set before
 * show, because they are read only then. OK passes the typed text to the listener, and dismiss
 * closes the last shown dialog.
 */
package com.bratetix.commonapp.dialog.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/** One-line text input with a title and a hint; OK hands the text to the listener. */
public class EditTextDialog {
    public interface OnEditListener {
        void onConfirm(String text);
    }

    private final Context context;
    private String title;
    private String hint;
    private OnEditListener listener;
    /**
     * Null until the first show(). Each show() replaces it with the newest dialog.
     */
    private AlertDialog dialog;

    public EditTextDialog(Context context) {
        this.context = context;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setHintText(String hint) {
        this.hint = hint;
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A new EditText on each show, so text typed earlier is not kept.
        final EditText input = new EditText(context);
        input.setHint(hint);
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // The positive button also closes the dialog. An empty input is passed
                            // as "".
                            listener.onConfirm(input.getText().toString());
                        }
                    }
                }).show();
    }

    public void dismiss() {
        // Calling dismiss before any show() does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
