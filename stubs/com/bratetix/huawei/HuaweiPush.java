// Stand-in for the vendor push SDK wrapper (com.bratetix.huawei.HuaweiPush): nothing is held to release.
package com.bratetix.huawei;

public class HuaweiPush {
    public static void release() {
    }
}
