/*
 * Gson-filled holder that OssUploadHelper returns from its blocking uploadFile.
 */
package com.bratetix.commonapp.pojo.file;

/** Where the server's upload API stored a file. */
public class UpLoadFileResponse {
    public String url;
}
