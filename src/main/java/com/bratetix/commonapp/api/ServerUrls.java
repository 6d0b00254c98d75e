/*
 * Holds compile-time server settings on top of the inherited URL set: the main server address in
 * several forms, alternative URL and host slots, a messaging host, a demo flag and a guard path.
 */
package com.bratetix.commonapp.api;

public class ServerUrls extends ServerUrls2 {
    public final static boolean IS_DEMO = false;
    public final static String SERVER_URL = "http://203.0.113.10/";

    public final static String BACKUP_URL = "";
    public final static String MIRROR_URL = "";
    public final static String SPARE_URL = "";
    public final static String EXTRA_URL = "";
    public final static String CUSTOM_URL = "";
    public final static String LOCAL_URL = "";
    public final static String REMOTE_URL = "";

    public final static String MESSAGE_HOST = "messaging.example";

    /**
     * The root and home forms end in a slash so relative paths can be appended, while the host and
     * origin forms have none.
     */
    public final static String SERVER_ROOT_URL = "http://203.0.113.10/";
    public final static String SERVER_HOME_URL = "http://203.0.113.10/";
    public final static String SERVER_HOST_URL = "http://203.0.113.10";
    public final static String SERVER_ORIGIN = "http://203.0.113.10";
    public final static String BACKUP_HOST = "";
    public final static String MIRROR_HOST = "";
    public final static String SPARE_HOST = "";
    public final static String EXTRA_HOST = "";

    /**
     * Not final, so unlike FIXED_SWITCH it can be reassigned at runtime.
     */
    public static boolean SERVER_SWITCH = false;
    public final static boolean FIXED_SWITCH = false;
    /**
     * Ends with a question mark so query parameters can be appended directly.
     */
    public final static String VIP_GUARD_PATH = "vip/guard?";
}
