// Stand-in for the Bugly upgrade/hot-patch switches (com.tencent.bugly.beta.Beta); no patches are served.
package com.tencent.bugly.beta;

public class Beta {
    public static boolean canNotifyUserRestart;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
}
