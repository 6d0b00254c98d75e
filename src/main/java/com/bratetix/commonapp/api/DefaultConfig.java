/*
 * Adds a default key and value pair of string constants to the inherited configuration.
 */
package com.bratetix.commonapp.api;

public class DefaultConfig extends BaseConfig {
    public final static String DEFAULT_KEY = "";
    public final static String DEFAULT_VALUE = "";
}
