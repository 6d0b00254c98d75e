/*
 * Looks up a row's child views by id once, when the holder is created, so binding does not repeat
 * the lookups. The adapters use several layouts, each containing only some of these ids, so any
 * field may be null and callers must check before use.
 */
package com.bratetix.commonapp.module.xiangmu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class CompanyViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;

    public TextView nick;
    public TextView des;
    public TextView workNum;
    public TextView fansNum;
    public TextView followNum;
    public ImageView addView;
    public TextView removeView;
    public TextView location;
    public TextView job;
    public ImageView removeIcon;
    public CompanyViewHolder(View itemView) {
        super(itemView);
        avatar=itemView.findViewById(R.id.iv_icon);

        nick=itemView.findViewById(R.id.tv_nick);
        des=itemView.findViewById(R.id.tv_des);
        // The three numbered text views hold, in order, the work, fans and follow counts that
        // CompanyAdapter binds.
        workNum=itemView.findViewById(R.id.tv_num_1);
        fansNum=itemView.findViewById(R.id.tv_num_2);
        followNum=itemView.findViewById(R.id.tv_num_3);
        addView=itemView.findViewById(R.id.iv_add);
        removeView=itemView.findViewById(R.id.tv_remove);
        location=itemView.findViewById(R.id.tv_location);
        job=itemView.findViewById(R.id.tv_job);

        removeIcon=itemView.findViewById(R.id.iv_remove);
    }
}
