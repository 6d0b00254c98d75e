/*
 * Fetches gift categories and the full gift list from the server and stores both with GiftCache.
 * It also fetches one user's gifts asynchronously. loadAll runs the two synchronous requests one
 * after the other on the calling thread and then posts notifyData. Each loader reads the raw body,
 * parses it with Gson, and writes the cache only for api_code "200" with non-empty data. A parse
 * failure is passed to HttpHelper.handleDataError with the call and the raw text. loadUserGifts
 * keeps one UserGiftPhotoData and overwrites its userid on each call.
 */
package com.bratetix.commonapp.module.gift;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.gift.GiftCateItem;
import com.bratetix.commonapp.pojo.gift.GiftCateResponse;
import com.bratetix.commonapp.pojo.gift.GiftListResponse;
import com.bratetix.commonapp.util.ExecuteResponse;
import com.bratetix.commonapp.util.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class GiftLoader {

    Application application;
    /**
     * Created on the first loadUserGifts call and reused after that. Only userid is set here.
     */
    UserGiftPhotoData userGiftPhoto;
    private GiftNotifyData notifyData;

    public GiftLoader(Application application) {
        this.application = application;
        notifyData = new GiftNotifyData();
    }

    /**
     * A single request for page "0" with num "1000" is all this loader fetches, so anything past
     * that count is not loaded.
     */
    private void loadGiftList() {
        RequestParam param = new HttpHelper.FormParams();
        param.add("page", "0");
        param.add("num", "1000");
        ExecuteResponse er = HttpHelper.getInstance(application).requestSync(ServerUrls2.WEB_HOST + "v4/gift/list?", param, new GiftListCallback(this));
        // A null ExecuteResponse ends the load with nothing cached and no error reported.
        if (er == null) {
            return;
        }
        String responseString = null;
        // If reading the body throws, responseString stays null and the next check returns.
        try {
            responseString = er.body().string();
        } catch (IOException e) {

        }
        if (responseString == null) {
            return;
        }
        try {
            GiftListResponse giftListResponse = new Gson().fromJson(responseString, GiftListResponse.class);
            // A null list or empty data leaves the earlier cache untouched. A missing api_code
            // makes equals throw, and the catch below handles it.
            if (giftListResponse.getApi_code().equals("200")) {
                ArrayList<Gift> data = giftListResponse.data;
                if (!ListUtil.isEmptyOrNull(data)) {
                    GiftCache.saveGiftCache(application, data);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or saving ends up here with the raw response text.
            HttpHelper.getInstance(application).handleDataError(er.getCall(), responseString);
        }
    }

    private void loadGiftCategories() {
        // The category request carries no parameters.
        ExecuteResponse er = HttpHelper.getInstance(application).requestSync(ServerUrls2.WEB_HOST + "v4/gift/cate?", null, new GiftCateCallback(this));

        if (er==null){
            return;
        }
        String responseString = null;
        try {
            responseString = er.body().string();
        } catch (IOException e) {

        }
        if (responseString == null) {
            return;
        }

        try {
            GiftCateResponse giftCateResponse = new Gson().fromJson(responseString, GiftCateResponse.class);
            // Same rule as the gift list: only "200" with non-empty data replaces the cached
            // categories.
            if (giftCateResponse.getApi_code().equals("200")) {
                ArrayList<GiftCateItem> data = giftCateResponse.data;
                if (!ListUtil.isEmptyOrNull(data)) {
                    GiftCache.saveCateCache(application, data);
                }

            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).handleDataError(er.getCall(), responseString);
        }


    }

    /**
     * Static, and needs no loader instance. It posts a new, empty GiftQueryData each time it is
     * called.
     */
    public static void postGiftQuery() {
        EventBus.getDefault().post(new GiftQueryData());
    }

    /**
     * Categories load before gifts, and both calls finish first. notifyData then goes to
     * EventBus's post, whether or not either load succeeded.
     */
    public void loadAll() {
        loadGiftCategories();
        loadGiftList();
        EventBus.getDefault().post(notifyData);
    }

    public void loadUserGifts(String userid) {
        if (userGiftPhoto == null) {
            userGiftPhoto = new UserGiftPhotoData();
        }
        userGiftPhoto.userid = userid;
        RequestParam param = new HttpHelper.FormParams();
        param.add("userid", userid);
        // The reply is asynchronous and goes to UserGiftCallback, which is handed this loader.
        HttpHelper.getInstance(application).requestAsync(ServerUrls2.WEB_HOST + "v4/mygift/list?", param, new UserGiftCallback(this));
    }
}
