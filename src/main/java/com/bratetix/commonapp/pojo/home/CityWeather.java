/*
 * The data object of CityWeatherResponse, made of three strings that Gson fills by name.
 */
package com.bratetix.commonapp.pojo.home;

public class CityWeather {
    public String address;
    public String tmp;
    public String wea;
}
