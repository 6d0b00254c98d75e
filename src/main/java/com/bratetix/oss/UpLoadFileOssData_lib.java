/*
 * Carries one public string given at construction; nothing else is stored.
 */
package com.bratetix.oss;

/** Posted by OssUploadHelper when a file is stored; tempname is the name it was stored under. */
public class UpLoadFileOssData_lib {
    public String tempname;

    public UpLoadFileOssData_lib(String tempname) {
        this.tempname = tempname;
    }
}
