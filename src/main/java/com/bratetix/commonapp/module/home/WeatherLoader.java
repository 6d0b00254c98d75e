/*
 * Sends an asynchronous request for weather information and hands the reply to WeatherCallback
 * along with this loader, which gives the callback the Application for error handling.
 */
package com.bratetix.commonapp.module.home;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

public class WeatherLoader {

    Application application;

    public WeatherLoader(Application application){
        this.application =  application;
    }
    
    public void requestWeather(String city){
        RequestParam param = new HttpHelper.FormParams();
        // An empty or null city sends the request without a "city" parameter.
        if (!StringUtil.isEmptyOrNull(city)) {
            param.add("city", city);
        }
        HttpHelper.getInstance(application).requestAsync(ServerUrls2.WEB_HOST + "v4/weather/info?", param, new WeatherCallback(this));
    }


}
