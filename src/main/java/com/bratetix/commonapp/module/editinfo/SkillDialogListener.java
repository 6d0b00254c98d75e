/*
 * Meets the skill dialog's callback type so the dialog can be shown from the editor; onSkillUp
 * ignores the key it receives.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.user.skill.mineedit.up.dialog.SkillUpDialog;

/** The skill dialog's listener; the profile editor reads nothing back from it. */
class SkillDialogListener implements SkillUpDialog.OnSkillListener {
    private final EditInfoActivity activity;

    SkillDialogListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkillUp(String key) {
    }
}
