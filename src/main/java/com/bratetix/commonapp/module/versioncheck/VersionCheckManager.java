/*
 * Keeps one VersionCheckStatus that drives a short flow. check fetches the server's version and
 * stores the result, and a caller moves it to status 4 through setStatus. handleStatus then
 * downloads the apk and copies it into the cache folder, and findLocalApk posts status 5 once the
 * file exists. The apk name depends on the stored version, so check or setStatus must run before
 * the file methods give a useful path.
 */
package com.bratetix.commonapp.module.versioncheck;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.core.cache.app.DataCallback;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import lib.okhttp.simple.DownloadCallback;
import lib.util.FileUtil;
import lib.util.PackageUtil;

/** Asks the server for the newest app version and downloads its apk when told to (status 4). */
public class VersionCheckManager {
    private final Application app;
    /**
     * Shared by all the methods; null until check succeeds or setStatus is called.
     */
    private VersionCheckStatus status;

    public VersionCheckManager(Application app) {
        this.app = app;
    }

    /** Posts status 1 (with version and url) when the server has a newer version, else 2. */
    public void check() {
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.APP_UPDATE, null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                VersionCheckStatus result = new Gson().fromJson(data, VersionCheckStatus.class);
                // For example, a server version 120 against an installed version code of 118 gives
                // status 1; an equal or lower version gives 2.
                result.status = result.version > PackageUtil.getVersionCode(app) ? 1 : 2;
                status = result;
                EventBus.getDefault().post(result);
            }
        });
    }

    public void setStatus(VersionCheckStatus status) {
        this.status = status;
    }

    /** Status 4: downloads the apk of the newer version, then looks for it. */
    public void handleStatus() {
        // Only status 4 with a url starts a download; any other state returns without doing
        // anything.
        if (status == null || status.status != 4 || status.url == null) {
            return;
        }
        // The target path is taken now, so the file name uses the version at request time even if
        // status changes before the download finishes.
        String target = apkFile().getAbsolutePath();
        HttpHelper.getInstance(app).download(status.url, status.url, new DownloadCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If the copy throws IOException, nothing is posted.
                    FileUtil.copyFile(result, target);
                    findLocalApk();
                } catch (IOException ignored) {
                }
            }
        });
    }

    /** Posts status 5 with the apk path when the newer version's apk is downloaded. */
    public void findLocalApk() {
        File apk = apkFile();
        // Posts nothing when no status is stored or the file is missing; the stored status itself
        // is left unchanged.
        if (status != null && apk.exists()) {
            VersionCheckStatus found = new VersionCheckStatus();
            found.status = 5;
            found.version = status.version;
            found.apkPath = apk.getAbsolutePath();
            EventBus.getDefault().post(found);
        }
    }

    private File apkFile() {
        // For example, version 120 gives CACHE_PATH + "app_120.apk"; with no stored status, the
        // name is "app_0.apk".
        return new File(AppConfig.CACHE_PATH + "app_" + (status == null ? 0 : status.version) + ".apk");
    }
}
