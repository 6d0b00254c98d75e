/*
 * Plain holder for the 招商 form in which every value, numeric flags included, is kept as a string;
 * being Serializable lets it travel in an Intent or Bundle.
 */
package com.bratetix.commonapp.module.zhaoshang.pojo;

import java.io.Serializable;

/**
 * The 招商 form as sent to v4/business/post?; null fields are left out.
 */
public class ZhaoShangSaveParams implements Serializable {
    public String title;
    public String type;
    public String subject;
    public String endtime;
    public String step;
    public String insertway;
    public String trade;
    public String pics;
    public String bus_license;
    public String man_license;
    public String pho_license;
    public String pho_record;
    public String intro_file;
    public String intro;
    public String status;       // 0 审核 1 提交
}
