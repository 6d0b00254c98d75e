package com.bratetix.commonapp.pojo.zuojia;

/** A car (zuojia) the user owns; expiration "yyyy-MM-dd HH:mm:ss". */
public class MyHorseItem {
    public String name;
    public String expiration;
}
