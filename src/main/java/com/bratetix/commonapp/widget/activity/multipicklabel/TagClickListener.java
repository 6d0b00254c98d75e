/*
 * Per-label tap handler that clears every highlight and then selects its own index, leaving the
 * activity to apply the pick limit.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final SelectMultiLabelActivity activity;
    final int index;

    TagClickListener(SelectMultiLabelActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.clearSelection();
        activity.selectTag(index);
    }
}
