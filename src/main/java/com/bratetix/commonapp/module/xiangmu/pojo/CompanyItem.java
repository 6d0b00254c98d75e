package com.bratetix.commonapp.module.xiangmu.pojo;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * Serializable row model for CompanyAdapter. It holds display fields directly for search results
 * and a nested target user otherwise, along with flags that the adapter reads or sets.
 */
public class CompanyItem implements Serializable {

    /**
     * Defaults to true, so a new item is a normal row until this is cleared to make the
     * placeholder.
     */
    public boolean isCompany=true;

    public String id;
    public String nickname;
    public String summary;
    public String job;
    public String hometown_city;
    public String update_avatar_time;
    public String work_num;
    public String fans_num;
    public String follow_num;
    public User target;
    public boolean selected;

    public boolean isSearchItem;

    public boolean isMaker;
}
