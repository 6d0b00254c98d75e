/*
 * Shows a new list AlertDialog on each show call and returns the tapped entry as its text.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Picks a height in centimetres from a list. */
public class ValuePickerDialog {
    public interface OnValueListener {
        void onValueSelected(String value);
    }

    private final Context context;
    private OnValueListener listener;

    public ValuePickerDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnValueListener listener) {
        this.listener = listener;
    }

    public void show() {
        // 61 entries run from 140 to 140 + 60 = 200, both ends included.
        final String[] items = new String[61];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(140 + i);
        }
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the row index, so row 0 gives "140" and the last row gives "200".
                    listener.onValueSelected(items[which]);
                }
            }
        }).show();
    }
}
