/*
 * Plain holder; expiration stays as text and callers parse it themselves.
 */
package com.bratetix.commonapp.pojo.shop.lianghao;

/** A number (lianghao) the user owns; expiration "yyyy-MM-dd HH:mm:ss". */
public class MyLiangHaoItem {
    public String haoma;
    public String expiration;
}
