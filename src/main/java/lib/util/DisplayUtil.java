/*
 * Converts dp to px with rounding; for example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5
 * px.
 */
package lib.util;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
