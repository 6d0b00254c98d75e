/*
 * Holds one photo cell for a RecyclerView adapter, looking up the picture and its delete icon once
 * so that binding does not search the layout again.
 */
package com.bratetix.commonapp.module.xiangmu.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public View deleteIcon;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_pic);
        deleteIcon = itemView.findViewById(R.id.iv_delete);
    }
}
