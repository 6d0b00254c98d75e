// Stand-in for the web-core SDK wrapper (com.bratetix.tbs.TbsHelper): the system WebView is used.
package com.bratetix.tbs;

import android.content.Context;

public class TbsHelper {
    public static void init(Context context) {
    }
}
