/*
 * When the user picks "don't show again", stores false for the show-tip flag through SaveCache
 * with the application context.
 */
package com.bratetix.commonapp.module.juben;

import com.bratetix.commonapp.module.juben.dialog.PublishTipDialog;

/** "Don't show again" on the tip dialog: the form opens without it from then on. */
class TipDialogListener implements PublishTipDialog.OnTipListener {
    final PublishPlayActivity activity;

    TipDialogListener(PublishPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotShowAgain() {
        SaveCache.saveShowTip(activity.getApplication(), false);
    }
}
