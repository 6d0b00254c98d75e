/*
 * Routes the photo-source dialog's choice: camera goes through the permission request first, and
 * album opens the picker limited to the count fixed at construction; cancel does nothing.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.dialog.photo.DialogHelper;

/** Camera or album for photoNum pictures, from the photo-source dialog. */
class PhotoSourceListener implements DialogHelper.OnPhotoDialogListener {
    private final EditInfoActivity activity;
    /**
     * How many pictures the album may return, passed unchanged to openPhotoPicker.
     */
    private final int photoNum;

    PhotoSourceListener(EditInfoActivity activity, int photoNum) {
        this.activity = activity;
        this.photoNum = photoNum;
    }

    @Override
    public void onTakePhoto() {
        activity.requestCameraPermission();
    }

    @Override
    public void onAlbum() {
        activity.openPhotoPicker(photoNum);
    }

    @Override
    public void onCancel() {
    }
}
