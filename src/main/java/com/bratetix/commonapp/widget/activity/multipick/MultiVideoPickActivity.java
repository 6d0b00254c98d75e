/*
 * onCreate loads every video file path, newest first, into paths, which backs both the list rows
 * and the checked positions; done then walks those positions in list order. The ListView holds the
 * check state by position, so paths must stay as loaded once the adapter is set.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratetix.commonapp.R;

import java.util.ArrayList;

/**
 * Lists the device's videos (MediaStore) with check boxes. Extras in: "COUNT" (at most this many
 * are returned), "VIDEOS" (paths checked at start). Done returns RESULT_OK with the checked paths
 * in "VIDEOS".
 */
public class MultiVideoPickActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_video_pick);
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty; the cursor is closed once all rows are read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        listView = findViewById(R.id.lv_videos);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        ArrayList<String> checked = getIntent().getStringArrayListExtra("VIDEOS");
        if (checked != null) {
            for (String path : checked) {
                // Passed-in paths not found among the device's videos are dropped; a path listed
                // twice checks only its first row.
                if (paths.contains(path)) {
                    listView.setItemChecked(paths.indexOf(path), true);
                }
            }
        }
        findViewById(R.id.tv_done).setOnClickListener(v -> done());
    }

    private void done() {
        int count = getIntent().getIntExtra("COUNT", 1);
        ArrayList<String> videos = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // COUNT is applied in list order, not in the order of ticking: with COUNT 2 and rows 0, 3
        // and 5 checked, rows 0 and 3 are returned.
        for (int i = 0; i < paths.size() && videos.size() < count; i++) {
            if (checked.get(i)) {
                videos.add(paths.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("VIDEOS", videos));
        finish();
    }
}
