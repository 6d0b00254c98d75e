/*
 * Sends local files as multipart posts to the app server's upload endpoint and deletes them by
 * key, using one shared OkHttpClient. Screen-facing methods queue their work on a static worker
 * thread. store and call carry out each request and route any failure through fail to the given
 * activity, or nowhere when that activity is null. Stored names are built from the user id and the
 * current millisecond.
 */
package com.bratetix.commonapp.upload.oss;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoOssData;
import com.bratetix.commonapp.module.user.UserFollowHelper;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.RemoveFileOssData_lib;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Object storage through the app server's upload API (OssCache "api" mode): files are stored under
 * "folder/name" (the folder is OssCache.upload_file_aliyun_filedir) and deleted by that key. The
 * screen methods run in the background, show the progress text on a BaseActivity and report by
 * EventBus, one at a time in the order they were started (a form joins the paths in that order);
 * a failure closes the progress and shows the error instead. uploadFile(String) and uploadToOss block.
 */
public class OssUploadHelper {
    /**
     * Static, so every helper instance shares this one thread, and uploads started from different
     * screens also wait for each other.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * One client serves all requests, so OkHttp can reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Application application;

    public OssUploadHelper(Application application) {
        this.application = application;
    }

    /** Stores localPath as dir + tempName, then posts UpLoadFileOssData_lib(tempName). */
    public void uploadFile(Activity activity, String localPath, Object callback, OssCache cache, String tempName, String progressText) {
        String dir = OssCache.upload_file_aliyun_filedir;
        // A null progressText shows nothing, because showProgress skips null text.
        showProgress(activity, progressText);
        worker.execute(() -> {
            if (store(activity, uploadUrl(cache), localPath, dir, tempName) != null) {
                EventBus.getDefault().post(new UpLoadFileOssData_lib(tempName));
            }
        });
    }

    /** Deletes the stored file fileKey ("/dir/name"), then posts RemoveFileOssData_lib(fileKey). */
    public void removeFile(Activity activity, OssCache cache, String fileKey, String progressText) {
        showProgress(activity, progressText);
        worker.execute(() -> {
            // Sent as a plain form with a single key field rather than multipart, since no file
            // travels with it.
            RequestBody body = new FormBody.Builder().add("key", fileKey).build();
            if (call(activity, ServerUrls2.API_HOST + "upload/delete", body) != null) {
                dismissProgress(activity);
                EventBus.getDefault().post(new RemoveFileOssData_lib(fileKey));
            }
        });
    }

    /** Stores the cover (name.jpg) and the video (name + its suffix), then posts UpLoadVideoOssData. */
    public void uploadVideo(Activity activity, String videoPath, String thumbPath, OssCache cache) {
        String dir = OssCache.upload_file_aliyun_filedir;
        // Cover and video share one base name. For user id 7 at millisecond 123456 with video
        // /v/clip.mp4, the cover becomes 7_123456.jpg and the video 7_123456.mp4.
        String base = newName("");
        String name = base + suffix(videoPath);
        showProgress(activity, activity.getString(R.string.up_files_ing));
        worker.execute(() -> {
            // An empty thumbPath skips the cover. A failed cover returns early, so the video is
            // never sent and no event is posted.
            if (!StringUtil.isEmptyOrNull(thumbPath) && store(activity, uploadUrl(cache), thumbPath, dir, base + ".jpg") == null) {
                return;
            }
            if (store(activity, uploadUrl(cache), videoPath, dir, name) != null) {
                EventBus.getDefault().post(new UpLoadVideoOssData(name));
            }
        });
    }

    /**
     * Stores a picture under a new name and posts UpLoadFileOssData_lib with it. An avatar goes to
     * the server's avatar API instead, which saves it as the user's avatar.
     */
    public void uploadImage(Activity activity, String path, boolean isAvatar) {
        OssCache cache = OssCache.getCache(application);
        String dir = OssCache.upload_file_aliyun_filedir;
        String name = newName(suffix(path));
        // Avatars bypass the configured upload address even when OssCache sets one.
        String url = isAvatar ? ServerUrls2.API_HOST + "v4/" + ServerUrls2.UPLOAD_AVATAR : uploadUrl(cache);
        showProgress(activity, activity.getString(R.string.up_files_ing));
        worker.execute(() -> {
            if (store(activity, url, path, dir, name) != null) {
                EventBus.getDefault().post(new UpLoadFileOssData_lib(name));
                if (isAvatar) new UserFollowHelper(application).querySelf(); // the new avatar reaches the screens as NotifyUserData
            }
        });
    }

    /** Blocking upload to the server; its answer (with the file's url), or null when it failed. */
    public UpLoadFileResponse uploadFile(String filepath) {
        // Passes no activity, so failures stay silent and only the null return reports them. On
        // the main thread the network call throws, call catches it, and the result is null.
        return store(null, uploadUrl(OssCache.getCache(application)), filepath, OssCache.upload_file_aliyun_filedir, newName(suffix(filepath)));
    }

    /**
     * Blocking upload as OssCache.upload_file_aliyun_filedir + ossKey, served under
     * upload_file_aliyun_oss_domain; false when no storage domain is set or the upload failed.
     */
    public boolean uploadToOss(BaseActivity activity, String localPath, OssCache cache, String ossKey) {
        if (StringUtil.isEmptyOrNull(cache.upload_file_aliyun_oss_domain)) {
            return false;
        }
        return store(null, uploadUrl(cache), localPath, OssCache.upload_file_aliyun_filedir, ossKey) != null;
    }

    private static String uploadUrl(OssCache cache) {
        // Falls back when the cache is null or its address is empty; the avatar path in
        // uploadImage never comes through here.
        if (cache != null && !StringUtil.isEmptyOrNull(cache.upload_file_api_address)) {
            return cache.upload_file_api_address;
        }
        return ServerUrls2.API_HOST + "upload";
    }

    private static String newName(String suffix) {
        // With userid "7" at millisecond 123456 and suffix ".png", this gives "7_123456.png".
        return UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + suffix;
    }

    private static String suffix(String path) {
        // Keeps the last dot only when it comes after the last slash: "/sd/a.png" gives ".png",
        // while "/sd.x/file", "/sd/file" and null all give ".jpg".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? ".jpg" : path.substring(dot);
    }

    private static UpLoadFileResponse store(Activity errorTo, String url, String localPath, String dir, String name) {
        // A missing path, a directory or a nonexistent file fails before any request is made, and
        // the activity is told through fail.
        if (StringUtil.isEmptyOrNull(localPath) || !new File(localPath).isFile()) {
            fail(errorTo, "文件不存在");
            return null;
        }
        File file = new File(localPath);
        // Three form parts: the target folder, the stored name, and the bytes as octet-stream
        // under the local file name, with the stored name sent separately in its own part.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("folder", dir)
                .addFormDataPart("name", name)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Reply reply = call(errorTo, url, body);
        // Returns only the data part, so a success reply that carries no data also comes back as
        // null.
        return reply == null ? null : reply.data;
    }

    private static Reply call(Activity errorTo, String url, RequestBody body) {
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            Reply reply = new Gson().fromJson(response.body().string(), Reply.class);
            // Gson returns null for an empty body. That case and any non-200 code go to fail, the
            // latter with the server's api_msg.
            if (reply != null && "200".equals(reply.getApi_code())) {
                return reply;
            }
            fail(errorTo, reply == null ? null : reply.getApi_msg());
        } catch (Exception e) {
            // Network errors, malformed JSON and a missing body all end up here as the generic
            // network error.
            fail(errorTo, null);
        }
        return null;
    }

    private static void showProgress(Activity activity, String text) {
        if (activity instanceof BaseActivity && text != null) {
            ((BaseActivity) activity).showProgress(text);
        }
    }

    private static void dismissProgress(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgress();
        }
    }

    private static void fail(Activity activity, String message) {
        // A null activity, as passed by the blocking methods, keeps failures silent. Otherwise the
        // progress closes, and an empty message becomes the network error.
        if (activity instanceof BaseActivity) {
            BaseActivity screen = (BaseActivity) activity;
            screen.dismissProgress();
            if (StringUtil.isEmptyOrNull(message)) {
                screen.showNetError();
            } else {
                screen.showErrorMessage(message);
            }
        }
    }

    /** The upload API's reply: data holds the stored file's url. */
    static class Reply extends ResponseResult {
        /**
         * Gson sets this package-private field through reflection, so it needs no setter.
         */
        UpLoadFileResponse data;
    }
}
