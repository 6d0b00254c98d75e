/*
 * onCreate launches the system picker once. onActivityResult collects the chosen URIs, turns each
 * into a file path with SysUtil.getFilePath, and appends them to the incoming PICS list until it
 * holds COUNT entries. The reply carries the merged list in PICS and the first chosen URI as its
 * data.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import lib.util.SysUtil;

/**
 * Picks up to COUNT images with the system picker and returns their local paths in PICS, after
 * the paths passed in PICS. A cancelled pick returns RESULT_CANCELED.
 */
public class MultiImagePickActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity skips the launch, so rotation does not open a second picker; the
        // first picker's result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("COUNT", 1) > 1);
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // Several picks come back in ClipData, a single pick in getData; the ClipData branch wins
        // when both are present.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int count = getIntent().getIntExtra("COUNT", 1);
        ArrayList<String> pics = getIntent().getStringArrayListExtra("PICS");
        if (pics == null) {
            pics = new ArrayList<>();
        }
        for (Uri uri : uris) {
            String path = SysUtil.getFilePath(this, uri);
            // COUNT caps the total, passed-in paths included: COUNT 3 with two PICS adds only the
            // first resolvable new path, and URIs with no path are skipped.
            if (path != null && pics.size() < count) {
                pics.add(path);
            }
        }
        setResult(RESULT_OK, new Intent().setData(uris.isEmpty() ? null : uris.get(0)).putStringArrayListExtra("PICS", pics));
        finish();
    }
}
