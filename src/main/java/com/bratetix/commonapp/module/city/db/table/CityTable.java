/*
 * A single-field holder for a city name, filled by CityDb.
 */
package com.bratetix.commonapp.module.city.db.table;

/**
 * A city of the city list the app ships (res/raw/city_list.json).
 */
public class CityTable {
    public String name;
}
