/*
 * Plain holder of a display name and its url, both kept as strings.
 */
package com.bratetix.commonapp.pojo.personalfunction;

/** One entry of the personal-function list, as the Flutter "info" map gives it. */
public class FunctionItem {
    public String name;
    public String url;
}
