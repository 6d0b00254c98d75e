/*
 * Receives the permission result as an Rx Consumer; a denial leaves the activity untouched and
 * starts nothing.
 */
package com.bratetix.commonapp.module.editinfo;

import io.reactivex.functions.Consumer;

/** Starts the camera once the CAMERA permission is granted. */
class CameraPermissionConsumer implements Consumer<Boolean> {
    private final EditInfoActivity activity;

    CameraPermissionConsumer(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            activity.startCamera();
        }
    }
}
