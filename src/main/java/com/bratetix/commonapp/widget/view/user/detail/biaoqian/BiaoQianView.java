/*
 * setYingXiang replaces the whole text on each call, so the view shows only the latest list.
 */
package com.bratetix.commonapp.widget.view.user.detail.biaoqian;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/** A user's impression tags in one line; none shows nothing. */
public class BiaoQianView extends TextView {
    public BiaoQianView(Context context) {
        super(context);
    }

    public BiaoQianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYingXiang(ArrayList<String> yinxiang) {
        // For example, ["a", "b"] shows "a · b"; an empty list, like null, shows nothing.
        setText(yinxiang == null ? "" : android.text.TextUtils.join(" · ", yinxiang));
    }
}
