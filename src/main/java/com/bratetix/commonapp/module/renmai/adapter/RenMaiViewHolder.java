/*
 * Looks up once, at construction, every view id a contacts row layout might hold, so binding code
 * reads fields instead of searching. findViewById returns null for ids the inflated layout lacks,
 * so binding code must check a field for null before using it.
 */
package com.bratetix.commonapp.module.renmai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.renmai.widget.FollowView;

/** The views of a contacts row; each layout has only some of them (the others stay null). */
public class RenMaiViewHolder extends RecyclerView.ViewHolder {
    ImageView avatarView;
    /**
     * The fields are package-private, so only classes in this adapter package bind them.
     */
    TextView nicknameView, summaryView, workNumView, fansNumView, followNumView, hometownView, jobView;
    View selectView;
    TextView toggleView;
    View removeIconView;
    FollowView followView;
    View msgIconView;

    public RenMaiViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_icon);
        nicknameView = itemView.findViewById(R.id.tv_nick);
        summaryView = itemView.findViewById(R.id.tv_des);
        workNumView = itemView.findViewById(R.id.tv_num_1);
        fansNumView = itemView.findViewById(R.id.tv_num_2);
        followNumView = itemView.findViewById(R.id.tv_num_3);
        hometownView = itemView.findViewById(R.id.tv_location);
        jobView = itemView.findViewById(R.id.tv_job);
        selectView = itemView.findViewById(R.id.iv_add);
        toggleView = itemView.findViewById(R.id.tv_remove);
        removeIconView = itemView.findViewById(R.id.iv_remove);
        // The view with id iv_status must be a FollowView, or this assignment throws a
        // ClassCastException.
        followView = itemView.findViewById(R.id.iv_status);
        msgIconView = itemView.findViewById(R.id.iv_msg);
    }
}
