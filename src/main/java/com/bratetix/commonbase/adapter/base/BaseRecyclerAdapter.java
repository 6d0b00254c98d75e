/*
 * Adds nothing to BaseAdapter; it only forwards the context and the list, so both names behave
 * alike.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The same adapter base under the name some adapters use. */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends BaseAdapter<VH, T> {
    public BaseRecyclerAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }
}
