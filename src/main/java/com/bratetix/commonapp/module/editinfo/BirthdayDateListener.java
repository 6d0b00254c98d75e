/*
 * Bridges the date picker to EditInfoActivity: each confirmed date overwrites the birthday in
 * saveParams and saves immediately, while cancel does nothing.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;

import java.util.Locale;

/** Saves the picked birthday as "yyyy-MM-dd" (month 1-based). */
class BirthdayDateListener implements DatePickerDialog.OnDateDialogListener {
    private final EditInfoActivity activity;

    BirthdayDateListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChooseDate(int year, int month, int dayOfMonth) {
        // Zero-padded, so 1990, 3, 7 becomes "1990-03-07"; the month already arrives 1-based.
        activity.saveParams.birthday = String.format(Locale.US, "%d-%02d-%02d", year, month, dayOfMonth);
        activity.saveUserInfo();
    }

    @Override
    public void onCancel() {
    }
}
