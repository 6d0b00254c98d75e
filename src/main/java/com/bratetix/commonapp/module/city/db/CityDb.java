/*
 * Parses res/raw/city_list.json with Gson into private Row objects. It then builds an ordered
 * province list and a map from each province to its cities.
 */
package com.bratetix.commonapp.module.city.db;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the provinces and cities the app ships in res/raw/city_list.json
 * ([{"name":province,"cities":[city, …]}, …]) in their listed order.
 */
public class CityDb {
    public final ArrayList<ProvinceTable> provinces = new ArrayList<>();
    /**
     * Keyed by ProvinceTable identity, since that class defines no equals or hashCode. Lookups
     * need the exact objects in provinces.
     */
    public final HashMap<ProvinceTable, ArrayList<CityTable>> cityMap = new HashMap<>();

    private static class Row {
        String name;
        String[] cities;
    }

    public static CityDb read(Context context) {
        CityDb db = new CityDb();
        // try-with-resources closes the raw stream even when parsing throws.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.city_list), StandardCharsets.UTF_8)) {
            // Gson fills Row by field name, so each JSON object needs name and cities keys.
            for (Row row : new Gson().fromJson(reader, Row[].class)) {
                ProvinceTable province = new ProvinceTable();
                province.name = row.name;
                ArrayList<CityTable> cities = new ArrayList<>();
                for (String name : row.cities) {
                    CityTable city = new CityTable();
                    city.name = name;
                    cities.add(city);
                }
                // The HashMap has no order, so callers iterate provinces to keep the file's order.
                db.provinces.add(province);
                db.cityMap.put(province, cities);
            }
        } catch (java.io.IOException e) {
            // A read failure becomes unchecked. Malformed JSON instead surfaces as Gson's own
            // runtime exception.
            throw new IllegalStateException(e);
        }
        return db;
    }
}
