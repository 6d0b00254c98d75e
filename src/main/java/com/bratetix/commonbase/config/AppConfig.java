/*
 * The paths are built once, when the class is first loaded, from the application AbsApp recorded;
 * if it is loaded earlier, they lack the cache-dir prefix.
 */
package com.bratetix.commonbase.config;

import android.app.Application;

import com.bratetix.commonbase.application.abs.AbsApp;

/** App-wide paths. Directories end with "/". */
public class AppConfig {
    private static final Application APP = AbsApp.getApp();
    private static final String ROOT = APP == null ? "" : APP.getCacheDir().getAbsolutePath() + "/";

    /** Files received in chat. */
    public static String CACHE_PATH = ROOT + "file/";
    /** Camera pictures. */
    public static String IMAGE_DIR = ROOT + "image/";
    /**
     * imageCacheDir starts with IMAGE_DIR's value but is a separate field, so reassigning one
     * leaves the other unchanged.
     */
    public static String imageCacheDir = IMAGE_DIR;
    /** Download address of a chat file; the Base64 file id is appended. Relative to the API host. */
    public static String FILE_DOWNLOAD_URL = "v4/file/download?fileid=";
}
