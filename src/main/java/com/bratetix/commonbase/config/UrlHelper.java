/*
 * Picks the separator: "a" becomes "a?token=T", "a?x=1" becomes "a?x=1&token=T", and "a?" just
 * appends.
 */
package com.bratetix.commonbase.config;

public class UrlHelper {
    /** Adds token=... as a query parameter. */
    public static String appendToken(String url, String token) {
        String sep = url.endsWith("?") || url.endsWith("&") ? "" : (url.contains("?") ? "&" : "?");
        return url + sep + "token=" + token;
    }
}
