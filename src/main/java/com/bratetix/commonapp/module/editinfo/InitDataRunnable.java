/*
 * Reads the city database and hands its province list and province-to-city map to the activity's
 * fields, from which the hometown picker's data is taken.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.city.db.CityDb;

/** Loads the provinces and their cities for the hometown picker. */
class InitDataRunnable implements Runnable {
    private final EditInfoActivity activity;

    InitDataRunnable(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CityDb db = CityDb.read(activity);
        activity.cityMap = db.cityMap;
        activity.provinces = db.provinces;
    }
}
