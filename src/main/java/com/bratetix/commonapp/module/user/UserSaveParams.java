/*
 * Holds profile values as strings. saveUserInfo reads its public fields by reflection, so renaming
 * a field also renames the request parameter it is sent as.
 */
package com.bratetix.commonapp.module.user;

import java.io.Serializable;

/**
 * The profile fields sent to the user-save path. Only the fields that are set (non-null) are
 * sent; names are the user's own field names.
 */
public class UserSaveParams implements Serializable {
    public String nickname;
    public String gender;
    public String birthday;
    public String age;
    public String summary;
    public String job;
    public String hometown_province;
    public String hometown_city;
    public String photo_pics;
    public String height;
    public String tizhong;
    public String xingge;
    public String income;
}
