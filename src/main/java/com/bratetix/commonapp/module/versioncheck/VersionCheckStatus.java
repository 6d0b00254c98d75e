/*
 * Parsed from the update reply by Gson and reused as the posted event; VersionCheckManager
 * overwrites status after parsing.
 */
package com.bratetix.commonapp.module.versioncheck;

/**
 * Version check state. 0: check again; 1: a newer version (version, url) exists; 2: up to date;
 * 4: download the newer version; 5: its apk is downloaded (apkPath).
 */
public class VersionCheckStatus {
    public int status;
    public int version;
    public String url;
    public String apkPath;
}
