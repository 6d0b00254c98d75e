/*
 * Persists a once-per-day flag for a prop-expiry check. The order is getCache, then onCheck, then
 * needCheck, then saveCache. Skipping the save means lastCheckDay is lost and the next load treats
 * the check as due again.
 */
package com.bratetix.commonapp.cache.userlaunch;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonbase.config.ConfigKeys;

import lib.util.DateUtil;

/** Record of the prop-expiry check: due once per day. */
public class DaoJuCheck {
    public long lastCheckDay;
    public boolean need;

    public static DaoJuCheck getCache(Application application) {
        DaoJuCheck check = CacheStore.read(application, ConfigKeys.daojuCheck, DaoJuCheck.class);
        return check == null ? new DaoJuCheck() : check;
    }

    public static void saveCache(Application application, DaoJuCheck check) {
        CacheStore.write(application, ConfigKeys.daojuCheck, check);
    }

    /** Records a check now; it is due when the last one was not today. */
    public void onCheck() {
        long today = DateUtil.getCurrentDayMS();
        // On a fresh object lastCheckDay is 0, so the first onCheck sets need to true. A second
        // onCheck with the same day value sets it to false.
        need = lastCheckDay != today;
        lastCheckDay = today;
    }

    public boolean needCheck() {
        // Reflects only the latest onCheck. Before any call, it is false, or whatever was saved.
        return need;
    }
}
