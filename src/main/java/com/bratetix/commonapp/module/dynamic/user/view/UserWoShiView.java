/*
 * A TextView that joins the given tags into a single line of text.
 */
package com.bratetix.commonapp.module.dynamic.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows a user's self-description tags ("I am" / "I look for"), the empty ones left out. */
public class UserWoShiView extends TextView {
    public UserWoShiView(Context context) {
        super(context);
    }

    public UserWoShiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Iterating a null array throws here, while an array holding only empty tags sets empty text.
     */
    public void setData(String[] tags) {
        StringBuilder text = new StringBuilder();
        for (String tag : tags) {
            if (tag == null || tag.isEmpty()) {
                continue;
            }
            // The two-space gap goes only between kept tags, so {"a", null, "", "b"} shows "a  b"
            // with no leading or trailing gap.
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(tag);
        }
        setText(text.toString());
    }
}
