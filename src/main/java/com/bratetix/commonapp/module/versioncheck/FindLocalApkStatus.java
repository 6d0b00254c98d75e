package com.bratetix.commonapp.module.versioncheck;

/** Asks AppService to look for the downloaded apk of the newer version. */
public class FindLocalApkStatus {
}
