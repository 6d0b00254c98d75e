/*
 * An empty class with no fields or methods, so it carries no state.
 */
package com.bratetix.commonapp.api;

public class BaseAppConfig {
}
