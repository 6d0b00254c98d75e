/*
 * Routes the photo dialog's choices to the activity: taking a photo goes through its
 * camera-permission request, the album opens its image picker, and cancel does nothing.
 */
package com.bratetix.commonapp.module.juben;

import com.bratetix.commonapp.dialog.photo.DialogHelper;

/** Cover picture source: camera (after the permission) or the image picker. */
class PicDialogListener implements DialogHelper.OnPhotoDialogListener {
    final PublishPlayActivity activity;

    PicDialogListener(PublishPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTakePhoto() {
        activity.requestCameraPermission();
    }

    @Override
    public void onAlbum() {
        activity.launchImagePicker();
    }

    @Override
    public void onCancel() {
    }
}
