/*
 * Builds a new two-item list AlertDialog on each show call and maps the tapped row to a gender
 * code.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/** Chooses the gender: "1" boy, "2" girl. */
public class GenderDialog {
    public interface OnGenderListener {
        void onGenderSelected(String gender);
    }

    private final Context context;
    private OnGenderListener listener;

    public GenderDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnGenderListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Row order fixes the codes: row 0 (the boy label) gives "1", and any other row gives "2".
        String[] items = {context.getString(R.string.gender_boy), context.getString(R.string.gender_girl)};
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a tap only closes the list.
                if (listener != null) {
                    listener.onGenderSelected(which == 0 ? "1" : "2");
                }
            }
        }).show();
    }
}
