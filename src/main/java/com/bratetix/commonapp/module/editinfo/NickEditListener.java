/*
 * Copies the confirmed dialog text into saveParams.nickname and saves right away; no trimming or
 * empty check happens here.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.dialog.common.EditTextDialog;

/** Saves the nickname typed in the nickname dialog. */
class NickEditListener implements EditTextDialog.OnEditListener {
    private final EditInfoActivity activity;

    NickEditListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String text) {
        activity.saveParams.nickname = text;
        activity.saveUserInfo();
    }
}
