/*
 * One shared instance sends every request through one OkHttpClient. The public methods choose GET
 * or form POST, build resolves the URL and places the parameters, and enqueue runs the call and
 * routes the result to the HttpListener. Only a 2xx reply reaches a BodyReader, which by default
 * reads the whole body as a string; download swaps in one that writes the body to a file.
 */
package com.bratetix.commonapp.util;

import android.content.Context;
import android.util.Log;

import com.bratetix.commonapp.api.ServerUrls2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.DownloadCallback;
import lib.okhttp.simple.HttpListener;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.util.FileUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the app server over OkHttp. A relative URL (ServerUrls2.WEB_HOST is "") is resolved
 * against ServerUrls2.API_HOST. requestAsync/request/requestSync send the parameters in the query
 * (GET); post/upload send them as a form (POST). Asynchronous callbacks run on OkHttp's worker
 * threads: onResponse with the body of a 2xx reply, onFailure for no connection, an I/O error or
 * another HTTP status.
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";
    private static HttpHelper instance;
    private final OkHttpClient client = new OkHttpClient();
    private Context context;

    public static class FormParams extends RequestParam {
    }

    /**
     * The instance is made once, but every call replaces context, so download uses the context
     * passed last.
     */
    public static synchronized HttpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HttpHelper();
        }
        instance.context = context;
        return instance;
    }

    public void requestAsync(String url, RequestParam params, HttpListener callback) {
        enqueue(build(url, params, false), callback);
    }

    public void request(String url, RequestParam params, SimpleCallback callback) {
        requestAsync(url, params, callback);
    }

    public void post(String url, RequestParam params, HttpListener callback) {
        enqueue(build(url, params, true), callback);
    }

    public void upload(String url, RequestParam params, SimpleCallback callback) {
        post(url, params, callback);
    }

    /** Runs the request on this thread; null (after callback.onFailure) when it could not be sent. */
    public ExecuteResponse requestSync(String url, RequestParam params, HttpListener callback) {
        Request request = build(url, params, false);
        CallMessage call = new CallMessage(request.url().toString());
        try {
            // Any status is returned, 2xx or not; callback hears only an IOException, and the
            // response stays open for the caller to read and close.
            return new ExecuteResponse(call, client.newCall(request).execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
            return null;
        }
    }

    /** Downloads url into the cache directory as fileId; onSuccess gets the saved file's path. */
    public void download(String fileId, String url, DownloadCallback callback) {
        // The file is saved as download/<fileId> under the cache directory; a second download with
        // the same fileId overwrites it.
        File target = new File(context.getCacheDir(), "download/" + fileId);
        enqueue(build(url, null, false), new HttpListener() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                Log.w(TAG, "download failed: " + call, e);
            }
        }, (call, response) -> {
            target.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                FileUtil.copy(in, out);
            }
            // This runs on OkHttp's worker thread after both streams are closed, so the file is
            // complete when its path is passed on.
            callback.onSuccess(target.getAbsolutePath());
        });
    }

    /** Reports a reply the caller could not use. */
    public void handleDataError(CallMessage call, String raw) {
        Log.e(TAG, "bad reply from " + call + ": " + raw);
    }

    /**
     * reportError and handleBadResponse only forward to handleDataError, so all three write the
     * same error line.
     */
    public void reportError(CallMessage call, String raw) {
        handleDataError(call, raw);
    }

    public void handleBadResponse(CallMessage call, String raw) {
        handleDataError(call, raw);
    }

    static String resolve(String url) {
        // http and https URLs pass through; anything else is appended to API_HOST, e.g.
        // "v4/play/type?" becomes API_HOST + "v4/play/type?".
        return url.startsWith("http://") || url.startsWith("https://") ? url : ServerUrls2.API_HOST + url;
    }

    private Request build(String url, RequestParam params, boolean form) {
        String full = resolve(url);
        // The paths end with "?" for the parameters; HttpUrl adds its own separator.
        HttpUrl.Builder httpUrl = HttpUrl.get(full.endsWith("?") ? full.substring(0, full.length() - 1) : full).newBuilder();
        // For GET each pair becomes a query parameter that HttpUrl encodes; the form body is used
        // only when form is true.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (RequestParam.ParamKV kv : params.getParams()) {
                // A null value is sent as an empty string, so the key is still present, e.g.
                // page=.
                String value = kv.getValue() == null ? "" : kv.getValue();
                if (form) {
                    body.add(kv.getKey(), value);
                } else {
                    httpUrl.addQueryParameter(kv.getKey(), value);
                }
            }
        }
        Request.Builder request = new Request.Builder().url(httpUrl.build());
        // A POST without parameters sends an empty form.
        return form ? request.post(body.build()).build() : request.build();
    }

    /**
     * Reads a 2xx response while it is open; the response is closed right after read returns, so
     * the body must be consumed inside read.
     */
    private interface BodyReader {
        void read(CallMessage call, Response response) throws IOException;
    }

    private void enqueue(Request request, HttpListener callback) {
        // The default reader hands the whole body to onResponse as a string.
        enqueue(request, callback, (call, response) -> callback.onResponse(call, response.body().string()));
    }

    private void enqueue(Request request, HttpListener callback, BodyReader reader) {
        CallMessage call = new CallMessage(request.url().toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        reader.read(call, r);
                    } else {
                        // A non-2xx reply goes to onFailure as an IOException naming the status,
                        // e.g. "HTTP 404"; its body is not read.
                        callback.onFailure(call, new IOException("HTTP " + r.code()));
                    }
                }
            }
        });
    }
}
