/*
 * Holds a user's profile as the server sends it, mostly as raw strings. Its display getters append
 * a unit, or fall back to the SECRET placeholder when a value is missing. Being Serializable lets
 * it ride in Intents.
 */
package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {
    private static final String SECRET = "保密";

    public String id;
    public String userid;
    public String nickname;
    public String update_avatar_time;
    public String summary;
    public String work_num;
    public String fans_num;
    public String follow_num;
    public String hometown_city;
    public String job;
    /** "1" followed. */
    public String is_follow;
    public boolean follow_to_msg;
    public String haoma;
    public String birthday;
    public String character;
    public String constellation;
    public String emotion;
    public String physique;
    public String like_character;
    public String like_physique;
    public String want_to;
    public String rank_id;
    public String total_ticket;
    /** "1" boy, "2" girl. */
    public String gender;
    public String age;
    public String shengao;
    public String tizhong;
    public String income;
    /** Impression tags. */
    public ArrayList<String> yinxiang;

    /**
     * Null-safe, so an absent is_follow counts as not followed.
     */
    public boolean isFollow() {
        return "1".equals(is_follow);
    }

    /**
     * A shengao of "175" shows as "175cm", while null or "" shows SECRET.
     */
    public String getShenGao() {
        return orSecret(shengao, "cm");
    }

    public String getTiZhong() {
        return orSecret(tizhong, "kg");
    }

    public String getIncome() {
        return orSecret(income, "");
    }

    public String getAge() {
        return orSecret(age, "");
    }

    public String getHometown_city() {
        return orSecret(hometown_city, "");
    }

    public String getConstellation() {
        return orSecret(constellation, "");
    }

    public String getFormatBirthDay() {
        return orSecret(birthday, "");
    }

    /**
     * Any value other than "1" or "2", null included, shows SECRET.
     */
    public String getGender() {
        return "1".equals(gender) ? "男" : "2".equals(gender) ? "女" : SECRET;
    }

    /**
     * Shared fallback of the display getters: a null or empty value becomes SECRET with no unit,
     * and anything else gets the unit appended with no space.
     */
    private static String orSecret(String value, String unit) {
        return value == null || value.isEmpty() ? SECRET : value + unit;
    }
}
