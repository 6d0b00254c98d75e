/*
 * A FrameLayout whose two finish methods both reset the scroll to the origin, so a head pull and a
 * foot pull end the same way. setPullableView and setCanPullFoot store settings, and the foot flag
 * starts as true.
 */
package lib.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Pull-to-refresh container: holds the pullable view and returns to rest when a pull ends. */
public class PullLayout extends FrameLayout {
    private View pullableView;
    private boolean canPullFoot = true;

    public PullLayout(Context context) {
        super(context);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullableView(View view) {
        pullableView = view;
    }

    public void setCanPullFoot(boolean canPullFoot) {
        this.canPullFoot = canPullFoot;
    }

    /** Ends a head pull (refresh). */
    public void finishPull() {
        // scrollTo(0, 0) puts the content back at rest, whichever direction it was offset.
        scrollTo(0, 0);
    }

    /** Ends a foot pull (load more). */
    public void finishLoading() {
        scrollTo(0, 0);
    }
}
