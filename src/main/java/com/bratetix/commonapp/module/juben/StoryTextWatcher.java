/*
 * Binds the synopsis input and its counter to LimitTextWatcher with the story format; longer text
 * is cut to 1000.
 */
package com.bratetix.commonapp.module.juben;

import com.bratetix.commonapp.R;

/** Counter of the synopsis input: at most 1000 characters. */
class StoryTextWatcher extends LimitTextWatcher {
    StoryTextWatcher(PublishPlayActivity activity) {
        super(activity.storyInput, activity.storyNumText, activity.getString(R.string.publish_play_story_num), 1000);
    }
}
