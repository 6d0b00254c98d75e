package com.bratetix.commonapp.module.zhaomu.pojo;

import java.io.Serializable;

/**
 * Plain holder for the 招募 form. Every field is a String and stays null until set, including
 * optional fields the user leaves blank.
 */
public class ZhaoMuSaveParams implements Serializable {

    public String type;                 // 类型
    public String title;				// 标题
    public String subject;				// 项目题材
    public String roles;
    public String jointime;
    public String starttime;			// 开机时间
    public String money;		        // 片酬或扶持金额
    public String city;				    // 地区
    public String story_intro;		    // 剧情简介
    public String email;		        // 邮箱
    public String num;				    // 招数
    public String intro;				// 要求
    public String bus_license;			// 商务许可证
    public String man_license;			// 制作许可证
    public String pho_license;			// 摄制许可证
    public String pho_record;			//剧照图片
    public String status;               //0审核 1提交
}
