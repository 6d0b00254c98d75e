/*
 * Emptiness tests for lists and arrays in which null counts as empty.
 */
package lib.util;

import java.util.List;

public class ListUtil {
    public static boolean isEmptyOrNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyOrNull(Object[] array) {
        return array == null || array.length == 0;
    }
}
