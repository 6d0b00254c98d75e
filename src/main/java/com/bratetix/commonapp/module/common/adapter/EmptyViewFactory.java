/*
 * A callback by which a list supplies its own placeholder view to EmptyAdapter.
 */
package com.bratetix.commonapp.module.common.adapter;

import android.view.View;
import android.view.ViewGroup;

/** Builds the view an empty list shows. */
public interface EmptyViewFactory {
    /**
     * Returning null makes EmptyAdapter inflate its built-in layout instead.
     */
    View createEmptyView(ViewGroup parent, int mode);
}
