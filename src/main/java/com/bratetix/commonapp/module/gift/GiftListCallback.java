/*
 * Holds the GiftLoader and overrides nothing, so replies get only HttpCallback's default handling.
 */
package com.bratetix.commonapp.module.gift;

import lib.okhttp.simple.HttpCallback;

/** Callback of the synchronous gift-list request; GiftLoader reads the reply itself. */
class GiftListCallback extends HttpCallback {
    final GiftLoader loader;

    GiftListCallback(GiftLoader loader) {
        this.loader = loader;
    }
}
