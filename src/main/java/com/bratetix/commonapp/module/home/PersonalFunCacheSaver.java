/*
 * Runnable that HomeFlutterActivity submits to its executor. It calls PersonalFunCache.saveCache
 * with the activity's Application and null, away from the main thread.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.cache.function.PersonalFunCache;

class PersonalFunCacheSaver implements Runnable {
    final HomeFlutterActivity activity;

    PersonalFunCacheSaver(HomeFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonalFunCache.saveCache(activity.getApplication(), null);
    }
}
