/*
 * Single-field event object whose public tempname can still be reassigned after construction.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

/** Posted by OssUploadHelper.uploadVideo when the video is stored; tempname is its name. */
public class UpLoadVideoOssData {
    public String tempname;

    public UpLoadVideoOssData(String tempname) {
        this.tempname = tempname;
    }
}
