/*
 * Writes the age string from the date picker into the activity's pending saveParams and triggers
 * saveUserInfo at once.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;

/** Saves the age the picked birthday gives. */
class BirthdayAgeListener implements DatePickerDialog.OnAgeListener {
    private final EditInfoActivity activity;

    BirthdayAgeListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChooseAge(String age) {
        activity.saveParams.age = age;
        activity.saveUserInfo();
    }
}
