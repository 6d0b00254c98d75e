/*
 * Holder for the extrainfo part of a received message; getters expose the fields, and the is
 * methods compare kind against fixed strings, so at most one of them is true.
 */
package com.bratetix.smack.xml;

/** A product card in a chat message; kind says which product it is. */
public class ExtraInfoXML {
    /**
     * Every field is text, prices and dates included; no parsing happens here.
     */
    public String kind, price, intro, btnname, img, name, vailddate, dynamicid, productid, userid, url, post_id;

    public String getPrice() { return price; }
    public String getIntro() { return intro; }
    public String getBtnname() { return btnname; }
    public String getImg() { return img; }
    public String getName() { return name; }
    public String getVailddate() { return vailddate; }
    public String getDynamicid() { return dynamicid; }
    public String getProductid() { return productid; }
    public String getUserid() { return userid; }
    public String getUrl() { return url; }
    public String getPost_id() { return post_id; }
    /**
     * The constant comes first in each comparison, so a null kind makes every is method return
     * false.
     */
    public boolean isYXTProduct() { return "yxtproduct".equals(kind); }
    public boolean isZuoJia() { return "zuojia".equals(kind); }
    public boolean isGuiZu() { return "guizu".equals(kind); }
    public boolean isLiangHao() { return "lianghao".equals(kind); }
    public boolean isXuanJue() { return "xuanjue".equals(kind); }
    public boolean isDianPing() { return "dianping".equals(kind); }
}
