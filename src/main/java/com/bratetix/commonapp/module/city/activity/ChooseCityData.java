/*
 * A two-field event object carrying the picked city's name and a flag set to true.
 */
package com.bratetix.commonapp.module.city.activity;

/**
 * EventBus result of ChooseCityActivity: the city the user tapped.
 */
public class ChooseCityData {
    public boolean isChoosed;
    public String cityName;
}
