/*
 * Parses a gift-list reply. On api_code "200" it stores reply.data in the loader's shared
 * userGiftPhoto and posts that same object. Other codes post nothing, and an unreadable reply is
 * only reported through HttpHelper's data-error handling.
 */
package com.bratetix.commonapp.module.gift;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.gift.GiftListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

/** Fills the loader's UserGiftPhotoData from a v4/mygift/list reply and posts it. */
class UserGiftCallback extends HttpCallback {
    final GiftLoader loader;

    UserGiftCallback(GiftLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(CallMessage call, String response) {
        super.onResponse(call, response);
        try {
            // An empty reply parses to null and throws on getApi_code, landing in the catch.
            GiftListResponse reply = new Gson().fromJson(response, GiftListResponse.class);
            if (reply.getApi_code().equals("200")) {
                loader.userGiftPhoto.gifts = reply.data;
                EventBus.getDefault().post(loader.userGiftPhoto);
            }
        } catch (Exception e) {
            HttpHelper.getInstance(loader.application).handleDataError(call, response);
        }
    }
}
