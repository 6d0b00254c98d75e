/*
 * A single-field holder for a province name. Two instances with the same name remain distinct map
 * keys.
 */
package com.bratetix.commonapp.module.city.db.table;

/**
 * A province of the city list the app ships (res/raw/city_list.json). Used by identity as the key
 * of its cities in the pickers' maps.
 */
public class ProvinceTable {
    public String name;
}
