/*
 * Common reply fields plus one CityWeather object as data.
 */
package com.bratetix.commonapp.pojo.home;

import com.bratetix.commonapp.pojo.ResponseResult;

/** Reply of v4/weather/info. */
public class CityWeatherResponse extends ResponseResult {
    public CityWeather data;
}
