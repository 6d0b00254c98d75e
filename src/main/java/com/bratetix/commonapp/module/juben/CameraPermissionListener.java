/*
 * Observes the CAMERA permission result. On a grant it names a new picture file after the current
 * milliseconds in AppConfig.IMAGE_DIR, keeps that path on the activity and starts the camera with
 * request code 3. A denial, an error or completion is ignored.
 */
package com.bratetix.commonapp.module.juben;

import com.bratetix.commonbase.config.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import lib.util.DateUtil;
import lib.util.SysUtil;

/** Opens the camera (request 3, into cameraPicPath) once CAMERA is granted; a denial does nothing. */
class CameraPermissionListener implements Observer<Boolean> {
    final PublishPlayActivity activity;

    CameraPermissionListener(PublishPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            // The path is stored before the camera starts, so the activity holds where the picture
            // will be written.
            activity.cameraPicPath = AppConfig.IMAGE_DIR + DateUtil.getCurrentMS() + ".jpg";
            SysUtil.startCamera(activity, new File(activity.cameraPicPath), 3);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
