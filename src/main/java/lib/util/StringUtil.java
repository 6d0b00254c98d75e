/*
 * Treats null and the zero-length string as empty; whitespace alone is not empty.
 */
package lib.util;

public class StringUtil {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }
}
