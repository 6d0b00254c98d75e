/*
 * WeatherLoader's asynchronous request lands here. A reply is used only when its api_code is
 * "200". Its data's address, tmp and wea are copied into a new CityWeatherData as city, tmp and
 * wea. Any exception during parsing or copying goes to HttpHelper.handleDataError, using the
 * loader's Application.
 */
package com.bratetix.commonapp.module.home;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.home.CityWeather;
import com.bratetix.commonapp.pojo.home.CityWeatherResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns a weather reply into a CityWeatherData for EventBus's post. Network failures are left to
 * HttpCallback.
 */
class WeatherCallback extends HttpCallback {
    final WeatherLoader loader;

    WeatherCallback(WeatherLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        super.onFailure(call, e);
    }

    @Override
    public void onResponse(CallMessage call, String response) {
        // HttpCallback's own handling runs first, before this class parses anything.
        super.onResponse(call, response);
        try {
            CityWeatherResponse cityWeatherResponse = new Gson().fromJson(response, CityWeatherResponse.class);
            // A missing api_code or null data makes this throw, and that ends up in
            // handleDataError.
            if (cityWeatherResponse.getApi_code().equals("200")) {
                CityWeather cityWeather = cityWeatherResponse.data;
                CityWeatherData weatherData = new CityWeatherData();
                weatherData.city = cityWeather.address;
                weatherData.tmp = cityWeather.tmp;
                weatherData.wea = cityWeather.wea;
                EventBus.getDefault().post(weatherData);
            }
        } catch (Exception e) {
            HttpHelper.getInstance(loader.application).handleDataError(call, response);
        }

    }
}
