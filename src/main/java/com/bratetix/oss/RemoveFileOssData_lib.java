/*
 * An event holding one public string, set by the constructor and changeable afterwards.
 */
package com.bratetix.oss;

/** Posted by OssUploadHelper when a file is deleted; tempname is the key as it was passed. */
public class RemoveFileOssData_lib {
    public String tempname;

    public RemoveFileOssData_lib(String tempname) {
        this.tempname = tempname;
    }
}
