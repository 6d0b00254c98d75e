package com.bratetix.commonapp.module.zhaoshang;

import com.bratetix.commonapp.dialog.photo.DialogHelper;

/**
 * The dialog's camera button takes a photo and its album button picks a picture; index goes to
 * pickFromAlbum unchanged.
 */
class DialogActionHandler extends DialogHelper.ActionListener {
    final PublishZhaoShangActivity activity;
    final int index;

    DialogActionHandler(PublishZhaoShangActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onTakePhoto() {
        activity.takePhoto();
    }

    @Override
    public void onAlbum() {
        activity.pickFromAlbum(index);
    }
}
