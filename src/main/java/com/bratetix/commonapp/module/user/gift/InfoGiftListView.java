/*
 * Horizontal row rebuilt from scratch on every setGifts call. Each gift becomes a square ImageView
 * whose side is a fifth of the given width, and its picture is loaded from the gift's img through
 * ServerUrls2.imageUrl.
 */
package com.bratetix.commonapp.module.user.gift;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

/** The gift wall of a profile: the pictures of the gifts the user got, five across the width. */
public class InfoGiftListView extends LinearLayout {
    /**
     * Optional; when set, it is passed to ImageLoader instead of the view's own context.
     */
    private Activity activity;

    public InfoGiftListView(Context context) {
        this(context, null);
    }

    public InfoGiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setGifts(ArrayList<Gift> gifts, int width) {
        // Old images are removed first, so a null list leaves the row empty.
        removeAllViews();
        if (gifts == null) {
            return;
        }
        // For example, width 1000 gives 200-pixel squares, while width 0 or less falls back to
        // wrap-content. Every gift is added; the fifth is the size of each item, not a count
        // limit.
        int side = width > 0 ? width / 5 : LayoutParams.WRAP_CONTENT;
        for (Gift gift : gifts) {
            ImageView image = new ImageView(getContext());
            image.setContentDescription(gift.name);
            addView(image, new LayoutParams(side, side));
            ImageLoader.load(activity != null ? activity : getContext(), image, ServerUrls2.imageUrl(gift.img));
        }
    }
}
