/*
 * Shows a fixed list of income ranges in an AlertDialog and reports the tapped label to an
 * optional listener.
 */
package com.bratetix.commonapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Picks an income range. */
public class IncomeDialog {
    public interface OnIncomeListener {
        void onIncomeSelected(String income);
    }

    /**
     * The range labels themselves are what the listener receives.
     */
    private static final String[] ITEMS = {"<5000", "5000-10000", "10000-20000", ">20000"};
    private final Context context;
    private OnIncomeListener listener;

    public IncomeDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnIncomeListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A new AlertDialog is built on each show(), and an item tap closes it.
        new AlertDialog.Builder(context).setItems(ITEMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the tapped index into ITEMS. With no listener set, the choice is
                    // dropped.
                    listener.onIncomeSelected(ITEMS[which]);
                }
            }
        }).show();
    }
}
