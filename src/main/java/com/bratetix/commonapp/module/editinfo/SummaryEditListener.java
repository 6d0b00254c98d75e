/*
 * Copies the confirmed dialog text into saveParams.summary and calls saveUserInfo at once.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.dialog.common.EditTextDialog;

/** Saves the summary typed in the summary dialog. */
class SummaryEditListener implements EditTextDialog.OnEditListener {
    private final EditInfoActivity activity;

    SummaryEditListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String text) {
        activity.saveParams.summary = text;
        activity.saveUserInfo();
    }
}
