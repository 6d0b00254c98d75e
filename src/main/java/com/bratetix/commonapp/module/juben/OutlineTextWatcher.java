/*
 * Binds the outline input and its counter to LimitTextWatcher with the outline format; longer text
 * is cut to 1000.
 */
package com.bratetix.commonapp.module.juben;

import com.bratetix.commonapp.R;

/** Counter of the outline input: at most 1000 characters. */
class OutlineTextWatcher extends LimitTextWatcher {
    OutlineTextWatcher(PublishPlayActivity activity) {
        super(activity.outlineInput, activity.outlineNumText, activity.getString(R.string.publish_play_outline_num), 1000);
    }
}
