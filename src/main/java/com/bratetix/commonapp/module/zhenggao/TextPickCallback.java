/*
 * Bridges the date picker dialog to the 征稿 form, writing the text the dialog formatted into the
 * end-time label and replacing any earlier pick.
 */
package com.bratetix.commonapp.module.zhenggao;

import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;

/**
 * Shows the picked end date text in the end-time label.
 */
class TextPickCallback implements DatePickerDialog.TextPickListener {
    final PublishZhengGaoActivity activity;

    TextPickCallback(PublishZhengGaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSelected(long datetime, String text) {
        activity.tvEndtime.setText(text);
    }
}
