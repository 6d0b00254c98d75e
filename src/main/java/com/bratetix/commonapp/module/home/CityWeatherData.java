/*
 * Plain event holder of one city's name and its tmp and wea values.
 */
package com.bratetix.commonapp.module.home;

/** Posted by WeatherCallback with the weather of one city. */
public class CityWeatherData {
    public String city;
    public String tmp;
    public String wea;
}
