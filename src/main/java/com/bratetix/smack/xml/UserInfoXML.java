/*
 * Holder for a user's card, carried as userinfo and, in received messages, also as to_userinfo,
 * with a getter and setter for each field.
 */
package com.bratetix.smack.xml;

public class UserInfoXML {
    private String avatar;
    private String name;
    private String userid;
    /**
     * This time is text, unlike the long time fields of FileXML and ChatTable, so it must be
     * parsed before any arithmetic.
     */
    private String time;
    private String roomnumber;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }
}
