/*
 * Binds the recommend-words input and its counter to LimitTextWatcher with the intro format;
 * longer text is cut to 100.
 */
package com.bratetix.commonapp.module.juben;

import com.bratetix.commonapp.R;

/** Counter of the recommend words input: at most 100 characters. */
class IntroTextWatcher extends LimitTextWatcher {
    IntroTextWatcher(PublishPlayActivity activity) {
        super(activity.introInput, activity.introNumText, activity.getString(R.string.publish_play_intro_num), 100);
    }
}
