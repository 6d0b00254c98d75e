/*
 * Holds the GiftLoader and overrides nothing, so replies get only HttpCallback's default handling.
 */
package com.bratetix.commonapp.module.gift;

import lib.okhttp.simple.HttpCallback;

/** Callback of the synchronous gift-category request; GiftLoader reads the reply itself. */
class GiftCateCallback extends HttpCallback {
    final GiftLoader loader;

    GiftCateCallback(GiftLoader loader) {
        this.loader = loader;
    }
}
