/*
 * When run, reads the city database and stores its province list and city map straight into the
 * publish activity's fields, replacing whatever they held before.
 */
package com.bratetix.commonapp.module.xiangmu;

import com.bratetix.commonapp.module.city.db.CityDb;

/**
 * Loads the shipped provinces and cities for the form's address picker.
 */
class LoadCityTask implements Runnable {
    private final PublishProjectActivity activity;

    LoadCityTask(PublishProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CityDb db = CityDb.read(activity);
        activity.cityMap = db.cityMap;
        activity.provinceList = db.provinces;
    }
}
