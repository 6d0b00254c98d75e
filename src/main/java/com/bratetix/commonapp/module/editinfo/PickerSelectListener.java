/*
 * Stores the value chosen in ValuePickerDialog, a centimetre string from "140" to "200", as
 * saveParams.height and saves at once.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.editinfo.dialog.ValuePickerDialog;

/** Saves the picked height. */
class PickerSelectListener implements ValuePickerDialog.OnValueListener {
    private final EditInfoActivity activity;

    PickerSelectListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String value) {
        activity.saveParams.height = value;
        activity.saveUserInfo();
    }
}
