// Stand-in for the device-service SDK wrapper (com.bratetix.lsp.sdk.LspHelper): no such service here.
package com.bratetix.lsp.sdk;

import android.content.Context;

public class LspHelper {
    public static void init(Context context, String appId, String appKey) {
    }
}
