/*
 * Writes the gender code from GenderDialog ("1" or "2") into saveParams and saves immediately;
 * every pick triggers a save, even one that changes nothing.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.editinfo.dialog.GenderDialog;

/** Saves the chosen gender ("1" boy). */
class GenderSelectListener implements GenderDialog.OnGenderListener {
    private final EditInfoActivity activity;

    GenderSelectListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenderSelected(String gender) {
        activity.saveParams.gender = gender;
        activity.saveUserInfo();
    }
}
