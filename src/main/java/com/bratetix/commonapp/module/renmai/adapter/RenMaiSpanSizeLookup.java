/*
 * getSpanSize returns 1 for every position, so each row fills one grid cell whatever its type.
 */
package com.bratetix.commonapp.module.renmai.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/** Span sizes for a grid of contacts rows: one span each. */
class RenMaiSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final RenMaiListManager manager;

    RenMaiSpanSizeLookup(RenMaiListManager manager) {
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
