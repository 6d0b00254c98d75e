/*
 * Finishes a file download for AppService. The downloaded file is copied to the target path. Only
 * if that copy succeeds is a FileReceiveEvent carrying the user id posted on the default EventBus,
 * so subscribers hear of the file once it is in place.
 */
package com.bratetix.commonapp.application;

import com.bratetix.smack.event.FileReceiveEvent;

import java.io.IOException;

import lib.okhttp.simple.DownloadCallback;
import lib.util.FileUtil;

import org.greenrobot.eventbus.EventBus;

class FileDownloadCallback extends DownloadCallback {
    final AppService service;
    final String url;
    final String targetPath;
    final String userId;

    FileDownloadCallback(AppService service, String url, String targetPath, String userId) {
        super();
        this.service = service;
        this.url = url;
        this.targetPath = targetPath;
        this.userId = userId;
    }

    @Override
    public void onSuccess(String downloadedPath) {
        super.onSuccess(downloadedPath);
        try {
            FileUtil.copyFile(downloadedPath, this.targetPath);
        } catch (IOException e) {
            // A failed copy ends here without a trace, so no event is posted for a file that did
            // not reach the target path.
            return;
        }
        FileReceiveEvent event = new FileReceiveEvent();
        event.userid = this.userId;
        EventBus.getDefault().post(event);
    }
}
