/*
 * Runs MultiVideoPickActivity over a fake media library of two video paths, with a limit of one
 * ("COUNT") and old.mp4 passed as already chosen ("VIDEOS"). The test checks new.mp4 in the list
 * and expects the finished result to hold only new.mp4.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.bratetix.commonapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiVideoPickActivityTest {

    /** The device's video library: two videos. */
    public static class Videos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One DATA column with the rows in this order, so list position 0, the one the test
            // checks, is expected to be new.mp4.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/new.mp4"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/old.mp4"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the write methods return null or 0 and
            // change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickerReturnsTheCheckedVideosUpToCount() {
        // Registering under MediaStore.AUTHORITY sends the activity's media queries to Videos. It
        // is registered before the activity is built, since the list must already hold two rows
        // after setup.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        Intent intent = new Intent().putExtra("COUNT", 1).putExtra("VIDEOS", new ArrayList<>(List.of("/sdcard/DCIM/old.mp4")));
        // setup() runs the activity through create, start and resume, so the list is filled before
        // it is counted.
        Activity picker = Robolectric.buildActivity(MultiVideoPickActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_videos);
        assertEquals(2, list.getCount());
        list.setItemChecked(0, true);
        picker.findViewById(R.id.tv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(List.of("/sdcard/DCIM/new.mp4"), shadowOf(picker).getResultIntent().getStringArrayListExtra("VIDEOS"));
    }
}
