/*
 * Three standard constructors let it be built in code or inflated from XML; refreshLayout is a
 * plain requestLayout, which measures and lays out on the next pass.
 */
package com.bratetix.commonbase.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Measures and lays out again after the items changed. */
    public void refreshLayout() {
        requestLayout();
    }
}
