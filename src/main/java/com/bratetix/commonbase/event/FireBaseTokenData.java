/*
 * Carries one token string in a public field, null until set.
 */
package com.bratetix.commonbase.event;

public class FireBaseTokenData {
    public String fireToken;
}
