/*
 * Plain holder for the 征稿 form in which every value, flags and amounts included, is a string;
 * Serializable lets it travel in an Intent or Bundle.
 */
package com.bratetix.commonapp.module.zhenggao.pojo;

import java.io.Serializable;

/**
 * The 征稿 form as sent to v4/work/post?; null fields are left out.
 */
public class ZhengGaoSaveParams implements Serializable {
    public String title;
    public String type;
    public String theme;
    public String endtime;
    public String city;
    public String money;
    public String hide_name;    // 1 匿名 0 公开
    public String intro;
    public String status;       // 0 审核 1 提交
}
