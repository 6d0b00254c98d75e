/*
 * Writes the income string from IncomeDialog into saveParams and calls saveUserInfo, so every
 * choice is sent at once.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.dialog.IncomeDialog;

/** Saves the chosen income. */
class IncomeListener implements IncomeDialog.OnIncomeListener {
    private final EditInfoActivity activity;

    IncomeListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIncomeSelected(String income) {
        activity.saveParams.income = income;
        activity.saveUserInfo();
    }
}
