/*
 * Reads the city database through CityDb and copies its province list and city map onto the
 * activity, replacing whatever the form held before.
 */
package com.bratetix.commonapp.module.zhenggao;

import com.bratetix.commonapp.module.city.db.CityDb;

/**
 * Loads the shipped provinces and cities into the form for its address picker.
 */
class LoadCityDataTask implements Runnable {
    final PublishZhengGaoActivity activity;

    LoadCityDataTask(PublishZhengGaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CityDb db = CityDb.read(activity);
        activity.cityMap = db.cityMap;
        activity.provinces = db.provinces;
    }
}
