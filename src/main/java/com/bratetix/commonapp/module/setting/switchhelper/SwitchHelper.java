/*
 * Sends one setting per call as a form request. When the reply arrives through
 * DataCallback.onData, it posts an event built from the values that were sent, not from the reply.
 * These methods post only from onData, so subscribers learn of a change only once the server has
 * accepted it.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.core.cache.app.DataCallback;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.RequestParam;

/** Sets the user's switches on the server; each result is posted as its event. */
public class SwitchHelper {
    /**
     * Application context passed to HttpHelper.getInstance on each request.
     */
    private final Application app;

    public SwitchHelper(Application app) {
        this.app = app;
    }

    /** The one-to-one call switch and its price; posts OneToOneData. */
    public void setOneToOne(Activity activity, final boolean isOn, final String price) {
        RequestParam param = new HttpHelper.FormParams();
        // The switch is sent as "1" or "0". For example, setOneToOne(activity, true, "30") sends
        // isotoon=1 and otoprice=30, and later posts isOn true with price "30".
        param.add("isotoon", isOn ? "1" : "0");
        param.add("otoprice", price);
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.ONETOONE_SET, param, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                OneToOneData result = new OneToOneData();
                // The captured arguments fill the event, so the posted price is the string the
                // caller passed in.
                result.isOn = isOn;
                result.price = price;
                EventBus.getDefault().post(result);
            }
        });
    }

    /** The stealth switch; posts WelcomeHideData. */
    public void setWelcomeHide(Activity activity, final boolean isOn) {
        RequestParam param = new HttpHelper.FormParams();
        // Uses the same "1"/"0" encoding as isotoon.
        param.add("isyinshen", isOn ? "1" : "0");
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + ServerUrls2.YINSHEN_SET, param, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                WelcomeHideData result = new WelcomeHideData();
                result.isOn = isOn;
                EventBus.getDefault().post(result);
            }
        });
    }
}
