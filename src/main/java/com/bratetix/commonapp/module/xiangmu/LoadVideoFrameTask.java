/*
 * Runs once per picked video. It gets a frame through the activity, writes that frame to a JPEG in
 * the cache directory and records the file's path. It then hands the same BitmapData to the
 * activity's coverBitmapData field and to EventBus subscribers.
 */
package com.bratetix.commonapp.module.xiangmu;

import android.graphics.Bitmap;

import com.bratetix.commonapp.module.dynamic.activity.publish.BitmapData;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the first frame of the picked video, saves it as the thumbnail file to upload with the
 * video, and posts it as BitmapData (bitmap null when no frame could be read).
 */
class LoadVideoFrameTask implements Runnable {
    private final PublishProjectActivity activity;

    LoadVideoFrameTask(PublishProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapData data = new BitmapData();
        data.bitmap = activity.getVideoFrame(activity.videoPath);
        if (data.bitmap != null) {
            // The millisecond timestamp in the name means successive picks write separate files
            // instead of reusing one.
            File thumb = new File(activity.getCacheDir(), "video_thumb_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                data.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                activity.videoThumbPath = thumb.getAbsolutePath();
            } catch (IOException e) {
                // A failed write clears the thumbnail path, but the bitmap is still stored and
                // posted below.
                activity.videoThumbPath = null;
            }
        }
        activity.coverBitmapData = data;
        EventBus.getDefault().post(data);
    }
}
