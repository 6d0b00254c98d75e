/*
 * Asks nothing itself; it only reacts to a camera-permission result. A true result creates a new
 * file path in the app's image folder, named from the current time in milliseconds, and stores it
 * on the activity before starting the camera with that file; a false result does nothing.
 */
package com.bratetix.commonapp.module.zhaoshang;

import com.bratetix.commonbase.config.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import lib.util.DateUtil;
import lib.util.SysUtil;

class CameraPermissionObserver implements Observer<Boolean> {
    final PublishZhaoShangActivity activity;

    CameraPermissionObserver(PublishZhaoShangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            // The path is kept on the activity rather than in a local variable, so the location of
            // the photo is still known after this observer returns. The millisecond timestamp
            // gives each capture its own file name.
            activity.cameraPhotoPath = AppConfig.IMAGE_DIR + DateUtil.getCurrentMS() + ".jpg";
            // 3 为拍照的请求码
            SysUtil.startCamera(activity, new File(activity.cameraPhotoPath), 3);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
