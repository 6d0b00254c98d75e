/*
 * Horizontal row of text views that setGuards rebuilds from the guard list, using the isSelf and
 * isGuard flags stored earlier. The setters only store values, so they must run before setGuards
 * for it to see them.
 */
package com.bratetix.commonapp.module.user.guard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * The guards of a profile's user, one name each, at most five across the given width, and a line
 * saying so when the viewer is one of them.
 */
public class InfoGuardListView extends LinearLayout {
    private User targetUser;
    private Activity activity;
    private boolean isSelf;
    private boolean isGuard;

    public InfoGuardListView(Context context) {
        this(context, null);
    }

    public InfoGuardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTargetUser(User user) {
        this.targetUser = user;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setIsGuard(boolean isGuard) {
        this.isGuard = isGuard;
    }

    public void setGuards(ArrayList<User> guards, int width) {
        removeAllViews();
        // Each name gets a fifth of the width; for example, 600 gives 120-pixel cells, and width 0
        // or less uses wrap-content.
        int itemWidth = width > 0 ? width / 5 : LayoutParams.WRAP_CONTENT;
        // A null list and an empty list both show the single "none" line instead of names.
        if (guards == null || guards.isEmpty()) {
            addText(getContext().getString(R.string.user_profile_guard_none), LayoutParams.WRAP_CONTENT);
        } else {
            // The i < 5 check caps the row at five names, matching the fifth-width cells.
            for (int i = 0; i < guards.size() && i < 5; i++) {
                addText(guards.get(i).nickname, itemWidth);
            }
        }
        // The extra line appears only when the viewer guards someone else's profile; on the
        // viewer's own profile it is never added.
        if (isGuard && !isSelf) {
            addText(getContext().getString(R.string.user_profile_guard_self), LayoutParams.WRAP_CONTENT);
        }
    }

    private void addText(String text, int width) {
        TextView view = new TextView(getContext());
        view.setText(text);
        addView(view, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
    }
}
