package com.bratetix.commonapp.module.zhaoshang;

import com.bratetix.commonapp.dialog.photo.DialogHelper;

/**
 * The dialog's cancel button takes a photo and its confirm button picks a file; index goes to
 * pickFile unchanged.
 */
class DialogActionHandler extends DialogHelper.ActionListener {
    final PublishZhaoShangActivity activity;
    final int index;

    DialogActionHandler(PublishZhaoShangActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCancel() {
        activity.takePhoto();
    }

    @Override
    public void onConfirm() {
        activity.pickFile(index);
    }
}
