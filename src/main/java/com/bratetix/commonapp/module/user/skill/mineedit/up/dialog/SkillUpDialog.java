/*
 * Wraps an AlertDialog with a single OK button. Set the listener and key, then call show; a tap on
 * OK hands the key to the listener.
 */
package com.bratetix.commonapp.module.user.skill.mineedit.up.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Confirms uploading a skill under the given key. */
public class SkillUpDialog {
    public interface OnSkillListener {
        void onSkillUp(String key);
    }

    private final Context context;
    private OnSkillListener listener;
    /**
     * Read when OK is tapped, not when show is called, so the latest setKey wins.
     */
    private String key;

    public SkillUpDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnSkillListener listener) {
        this.listener = listener;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void show() {
        new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener, the tap only closes the dialog.
                if (listener != null) {
                    listener.onSkillUp(key);
                }
            }
        }).show();
    }
}
