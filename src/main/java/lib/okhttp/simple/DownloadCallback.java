/*
 * Base class with an empty onSuccess for callers to override.
 */
package lib.okhttp.simple;

/** Callback of a download; result is the local path of the downloaded file. */
public class DownloadCallback {
    public void onSuccess(String result) {
    }
}
