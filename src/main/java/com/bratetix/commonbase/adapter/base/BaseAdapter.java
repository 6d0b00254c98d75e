/*
 * onCreateViewHolder first asks for the item view, then wraps it in a holder; onBindViewHolder
 * hands the position to afterBindViewHolder, which can read the row with getItem.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A RecyclerView adapter over a list: subclasses make the item view and holder and bind it. */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    private final Context context;
    /**
     * The list is shared, not copied; after changing it, the owner must call a notify method so
     * RecyclerView redraws.
     */
    protected ArrayList<T> list;

    public BaseAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    protected abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType);

    protected abstract void afterBindViewHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, createItemView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        afterBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return list == null ? 0 : list.size();
    }

    protected T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0..size-1, and NullPointerException with a null
        // list.
        return list.get(position);
    }

    protected Context getContext() {
        return context;
    }
}
