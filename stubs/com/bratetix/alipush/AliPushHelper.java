// Stand-in for the push-service SDK wrapper (com.bratetix.alipush.AliPushHelper): no push service here.
package com.bratetix.alipush;

import android.content.Context;

public class AliPushHelper {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
