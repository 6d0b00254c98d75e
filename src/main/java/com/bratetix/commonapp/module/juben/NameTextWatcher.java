/*
 * Binds the name input and its counter to LimitTextWatcher with the name format; longer text is
 * cut to 20.
 */
package com.bratetix.commonapp.module.juben;

import com.bratetix.commonapp.R;

/** Counter of the name input: at most 20 characters. */
class NameTextWatcher extends LimitTextWatcher {
    NameTextWatcher(PublishPlayActivity activity) {
        super(activity.nameInput, activity.nameNumText, activity.getString(R.string.publish_play_name_num), 20);
    }
}
