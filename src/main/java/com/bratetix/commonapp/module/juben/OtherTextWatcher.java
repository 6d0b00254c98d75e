/*
 * Binds the other input and its counter to LimitTextWatcher with the other format; longer text is
 * cut to 1000.
 */
package com.bratetix.commonapp.module.juben;

import com.bratetix.commonapp.R;

/** Counter of the other input: at most 1000 characters. */
class OtherTextWatcher extends LimitTextWatcher {
    OtherTextWatcher(PublishPlayActivity activity) {
        super(activity.otherInput, activity.otherNumText, activity.getString(R.string.publish_play_other_num), 1000);
    }
}
