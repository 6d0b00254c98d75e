/*
 * Stores upload settings, held in public string fields, as one Gson JSON string in private
 * SharedPreferences, and holds static directory prefixes for uploads. getCache parses what
 * saveCache wrote; an empty or unparseable entry yields a new instance with all fields null.
 */
package com.bratetix.commonbase.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.bratetix.commonbase.config.ConfigKeys;

import java.io.Serializable;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class OssCache implements Serializable{


    /**
     * Gson skips static fields, so these prefixes are never saved or restored with the cache.
     */
    public static String upload_file_aliyun_filedir = "static_data/uploaddata/photo/";
    public static String upload_file_aliyun_filedir_skill = "static_data/uploaddata/skill/";
    public static String upload_file_aliyun_radio_intro_filedir = "static_data/uploaddata/users/";
    /**
     * Computed once at class initialization from the current date as yyyy_MM (four-digit year,
     * underscore, two-digit month), so it keeps that month until reassigned.
     */
    public static String upload_file_aliyun_play = "static_data/uploaddata/play/" + DateUtil.getCurrentDate("yyyy_MM") + "/";
    public static final String VIDEO_UPLOAD_TYPE_ALIYUN="aliyun";
    public static final String VIDEO_UPLOAD_TYPE_API="api";

    //阿里云的参数
    public String upload_file_aliyun_access_id;
    public String upload_file_aliyun_access_key;
    public String upload_file_aliyun_oss_name;
    public String upload_file_aliyun_oss_domain;
    //上传方式(aliyun:阿里云直接上传  api：走接口上传)
    public String upload_file_type;
    //服务器地址
    public String upload_file_api_address;
    public String upload_file_api_radio_address;
    /**
     * 多文件上传接口
     */
    public String upload_mult_file_api_address;



    public static OssCache getCache(Application application) {
        SharedPreferences sp = application.getSharedPreferences(ConfigKeys.ossCacheKey, Context.MODE_PRIVATE);
        String cacheStr = sp.getString(ConfigKeys.ossCacheKey, "");
        if (StringUtil.isEmptyOrNull(cacheStr)) {
            return new OssCache();
        }
        try {
            // Malformed JSON makes Gson throw, and the catch turns that into a fresh instance.
            return new Gson().fromJson(cacheStr, OssCache.class);
        } catch (Exception e) {
            return new OssCache();
        }

    }


    public static void saveCache(Application application, OssCache cache) {
        SharedPreferences sp = application.getSharedPreferences(ConfigKeys.ossCacheKey, Context.MODE_PRIVATE);
        try {
            Editor editor = sp.edit();
            editor.putString(ConfigKeys.ossCacheKey, new Gson().toJson(cache));
            // commit writes synchronously and its boolean result is ignored; exceptions are
            // swallowed, so a failed save is silent and getCache keeps returning what was stored
            // before.
            editor.commit();
        } catch (Exception e) {

        }
    }
}
