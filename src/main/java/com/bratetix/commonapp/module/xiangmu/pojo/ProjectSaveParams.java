package com.bratetix.commonapp.module.xiangmu.pojo;

import java.io.Serializable;

/**
 * Serializable bundle of a project's fields, all held as strings, including producer and maker
 * entries and fields for pictures, video, an intro file and several licenses.
 */
public class ProjectSaveParams implements Serializable {
    public String name;
    public String type;
    public String city;
    public String subject;
    public String status;
    public String endtime;
    public String money;
    public String shares;
    public String producer;
    public String maker;
    public String intro;
    public String pics;
    public String intro_pics;
    public String video;
    public String intro_file;
    public String bus_license;
    public String man_license;
    public String pho_license;
    public String pho_record;
}
