/*
 * onCreate decodes the picture once and keeps the bitmap. OK crops it into a new JPEG in the cache
 * directory and returns that path, while cancel finishes without setting a result. If decoding or
 * writing fails, the incoming PICPATH is returned unchanged.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import com.bratetix.commonapp.R;

/**
 * Crops the picture at "PICPATH" to its centre square ("TYPE" 0, the avatar shape) and returns the
 * cropped file's path as "PICPATH". A picture that cannot be decoded is returned as it is.
 */
public class ImageCropActivity extends Activity implements View.OnClickListener {
    private String picPath;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        picPath = getIntent().getStringExtra("PICPATH");
        // A missing PICPATH or an undecodable file leaves bitmap null and the image view empty.
        bitmap = picPath == null ? null : BitmapFactory.decodeFile(picPath);
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(bitmap);
        }
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            Intent data = new Intent();
            data.putExtra("PICPATH", crop());
            setResult(RESULT_OK, data);
        }
        // Without setResult the caller receives RESULT_CANCELED.
        finish();
    }

    private String crop() {
        if (bitmap == null) {
            return picPath;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // This cuts the largest centred square: for 400x300, side is 300 and the offsets are (50,
        // 0); integer division rounds an odd margin down.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The crop is written as JPEG at quality 90; any exception while writing falls back to
            // the uncropped path.
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            return picPath;
        }
        return out.getAbsolutePath();
    }
}
