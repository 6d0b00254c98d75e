// Stand-in for the liveness-check SDK wrapper (com.bratetix.alihuoti.HuotiHelper): no liveness service here.
package com.bratetix.alihuoti;

import android.content.Context;

public class HuotiHelper {
    public static void init(Context context) {
    }
}
