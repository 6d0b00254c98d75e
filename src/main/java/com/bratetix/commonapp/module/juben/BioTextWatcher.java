/*
 * Binds the bio input and its counter to LimitTextWatcher with the bio format; longer text is cut
 * to 1000.
 */
package com.bratetix.commonapp.module.juben;

import com.bratetix.commonapp.R;

/** Counter of the characters' bio input: at most 1000 characters. */
class BioTextWatcher extends LimitTextWatcher {
    BioTextWatcher(PublishPlayActivity activity) {
        super(activity.bioInput, activity.bioNumText, activity.getString(R.string.publish_play_bio_num), 1000);
    }
}
