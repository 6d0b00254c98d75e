// Stand-in for the device-id (MSA) SDK wrapper (com.bratetix.msa.MsaHelper): no device-id service here.
package com.bratetix.msa;

import android.content.Context;

public class MsaHelper {
    public static void init(Context context) {
    }
}
