/*
 * Keeps one shared UserCache in a static field, tied to the Context it was loaded from.
 * getInstance reloads it from CacheStore when none is held or AbsApp.getApp() returns a different
 * object. saveCache replaces the shared object and writes it out. The class also derives a numeric
 * level and a star sign from the stored strings.
 */
package com.bratetix.commonapp.cache.user;

import android.content.Context;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonbase.application.abs.AbsApp;
import com.bratetix.commonbase.config.ConfigKeys;

import java.io.Serializable;

/**
 * The signed-in user, kept in memory and saved as Gson JSON. getInstance() loads it from the
 * running application's store the first time (again when the application changed).
 */
public class UserCache implements Serializable {
    /**
     * instance and owner change together under the class lock, so the held object always belongs
     * to owner.
     */
    private static UserCache instance;
    private static Context owner;

    public String userid;
    public String token;
    public String usernumber;
    public String unique_id;
    public String nickname;
    public String update_avatar_time;
    /** "1" boy. */
    public String gender;
    public String age;
    /** yyyy-MM-dd */
    public String birthday;
    public String summary;
    public String job;
    public String hometown_province;
    public String hometown_city;
    public String live_banner;
    /** Comma-separated photo URLs. */
    public String photo_pics;
    public String balance;
    public String guizhu_level;
    /** Seconds. */
    public String guizhu_vailddate;
    public boolean isotoon;
    public String otoprice;
    public boolean isyinshen;

    public static synchronized UserCache getInstance() {
        Context app = AbsApp.getApp();
        // Comparing by identity forces a reload whenever the application object differs from the
        // one the instance came from.
        if (instance == null || owner != app) {
            owner = app;
            // A null app makes CacheStore return null, so a fresh empty UserCache is used and
            // remembered for that null owner.
            instance = CacheStore.read(app, ConfigKeys.userCache, UserCache.class);
            if (instance == null) {
                instance = new UserCache();
            }
        }
        return instance;
    }

    public UserCache getCache() {
        return getInstance();
    }

    /**
     * Although this is an instance method, it replaces the shared static instance, not the
     * receiver.
     */
    public void saveCache(UserCache cache) {
        synchronized (UserCache.class) {
            instance = cache;
            owner = AbsApp.getApp();
        }
        // The JSON commit runs after the lock is released, so other getInstance callers are not
        // blocked by the disk write.
        CacheStore.write(owner, ConfigKeys.userCache, cache);
    }

    public int getGuiZhuLevel() {
        try {
            // A null or non-numeric level gives 0.
            return Integer.parseInt(guizhu_level);
        } catch (Exception e) {
            return 0;
        }
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /**
     * The entry at m-1 is the day in month m on which the next sign begins.
     */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** Star sign of the birthday; "" when the birthday is not yyyy-MM-dd. */
    public String getConstellation() {
        try {
            String[] parts = birthday.split("-");
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            // Worked examples: 1990-03-10 has 10 < 21, so it takes index 2 (双鱼座). 1990-03-25 takes
            // index 3%12 = 3 (白羊座). 12-25 takes 12%12 = 0 (摩羯座).
            return SIGNS[day < SIGN_START_DAY[month - 1] ? month - 1 : month % 12];
        } catch (Exception e) {
            return "";
        }
    }
}
