/*
 * Text view for a follow button that shows one of two string resources depending on whether the
 * row's user is followed; followToMsg can only be read back here.
 */
package com.bratetix.commonapp.module.renmai.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

import com.bratetix.commonapp.R;

/** The follow button of a contacts row: "关注" or "已关注". */
public class FollowView extends TextView {
    /** Whether a click on a followed row opens the chat instead of unfollowing. */
    private boolean followToMsg;

    /**
     * The two-argument constructor is the one layout inflation calls, so the view can be declared
     * in XML.
     */
    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(boolean followed) {
        setText(followed ? R.string.renmai_followed : R.string.renmai_follow);
    }

    public boolean getFollowToMsg() {
        return followToMsg;
    }
}
