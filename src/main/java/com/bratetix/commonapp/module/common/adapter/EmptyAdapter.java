/*
 * Binds a list of EmptyData rows, where each row is an empty FrameLayout filled at bind time. Rows
 * in state 1 get a placeholder view chosen from the set view, the factory, or the built-in layout.
 * Setters only store values, so they affect the rows bound after them.
 */
package com.bratetix.commonapp.module.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

import java.util.ArrayList;

/**
 * Shows the placeholder row of a list with no entries: while loading nothing, when empty the set
 * empty view, else the factory's view, else a picture (the bitmap) and the empty text.
 */
public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<EmptyData> items;
    private EmptyViewFactory viewFactory;
    /**
     * Passed unchanged to the factory, which gives it meaning.
     */
    private int mode;
    private Bitmap bitmap;
    private View headerView;
    private View emptyView;

    public EmptyAdapter(Context context, ArrayList<EmptyData> items) {
        this.context = context;
        this.items = items;
    }

    public void setViewFactory(EmptyViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is a bare container, so the same holder can show any placeholder.
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup row = (ViewGroup) holder.itemView;
        // Holders are recycled, so old content is cleared first. A row that is not in state 1 is
        // left blank.
        row.removeAllViews();
        // Only state 1 gets content. For example, state 0 shows an empty row.
        if (items.get(position).state != 1) {
            return;
        }
        View view = emptyView;
        if (view == null && viewFactory != null) {
            // Consulted on every such bind, and it may return null to fall back to the built-in
            // layout.
            view = viewFactory.createEmptyView(row, mode);
        }
        if (view == null) {
            // Inflated without attaching, because addView below does the attaching.
            view = LayoutInflater.from(context).inflate(R.layout.item_empty, row, false);
            ImageView picture = view.findViewById(R.id.iv_empty);
            picture.setImageBitmap(bitmap);
            // With no bitmap set, the picture is hidden and only the layout's text remains.
            picture.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        }
        // A view can have only one parent, and a shared emptyView may still sit in another
        // recycled row. Without detaching it, addView would throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        row.addView(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
