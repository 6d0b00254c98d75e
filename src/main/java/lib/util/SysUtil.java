/*
 * Android helpers for picking and capturing files: chooseFile and startCamera launch system
 * activities for a result, getFilePath turns the returned Uri into a local path, and the path
 * helpers prepare where camera and upload images go.
 */
package lib.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SysUtil {
    /** Opens the system file picker; the result comes back to onActivityResult(requestCode). */
    public static void chooseFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted, limited by the category to content that can be opened as a
        // stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Local path of a picked file: the path of a file Uri, the media store path of a content Uri,
     * or else a copy of the content in the cache directory. Null when it cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain path as well.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // Serves as the fallback file name for the copy when the query gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The DATA column gives a direct path for media store Uris; providers without it
                // return -1 and fall through to the copy.
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && cursor.getString(display) != null) {
                    name = cursor.getString(display);
                }
            }
        } catch (Exception ignored) {
        }
        // Copies go to the picked folder in the cache under the name found, so picking two files
        // with the same name replaces the earlier copy.
        File copy = new File(context.getCacheDir(), "picked/" + name);
        copy.getParentFile().mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            FileUtil.copy(in, out);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getRealpathFromUri(Context context, Uri uri) {
        return getFilePath(context, uri);
    }

    /** Starts the camera writing its picture to out. */
    public static void startCamera(Activity activity, File out, int requestCode) {
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void camera(Activity activity, String outPath, int requestCode) {
        startCamera(activity, new File(outPath), requestCode);
    }

    /** A new file path for a picture to upload, in the app's cache directory. */
    public static String getUploadImageCacheFilePath(Context context) {
        // getCurrentMS never repeats within a process, so every call gives a distinct name; for
        // example, upload/1001.jpg follows upload/1000.jpg.
        return new File(context.getCacheDir(), "upload/" + DateUtil.getCurrentMS() + ".jpg").getAbsolutePath();
    }

    /** The camera's output path for the given picture path (its directory made ready). */
    public static String getCameraPicOutFile(String path) {
        // Makes the parent directory and returns the path unchanged.
        new File(path).getParentFile().mkdirs();
        return path;
    }
}
