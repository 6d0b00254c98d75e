/*
 * Shows the text the date picker returns in the activity's end-time label; the datetime value is
 * not used.
 */
package com.bratetix.commonapp.module.zhaoshang;

import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;

class TextPickCallback implements DatePickerDialog.TextPickListener {
    final PublishZhaoShangActivity activity;

    TextPickCallback(PublishZhaoShangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSelected(long datetime, String text) {
        activity.tvEndtime.setText(text);
    }
}
