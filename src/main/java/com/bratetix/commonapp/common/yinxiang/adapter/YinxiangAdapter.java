/*
 * Shows a list of strings as bare TextViews in a RecyclerView, one view per entry.
 */
package com.bratetix.commonapp.common.yinxiang.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A row of a user's impression tags, one label each. */
public class YinxiangAdapter extends RecyclerView.Adapter<YinxiangAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> list;
    private int type;

    public YinxiangAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        // The list is kept by reference, so later changes by the caller show up only after the
        // caller notifies the adapter.
        this.list = list;
    }

    /** The caller's tag style code (the profile page passes 63). */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // setPadding takes pixels, not dp, so the spacing varies with screen density.
        view.setPadding(12, 4, 12, 4);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, or this throws.
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
