/*
 * Holder with getters and setters for informinfo in sent and received messages: a screenshot
 * picture id and an informtype string.
 */
package com.bratetix.smack.xml;

public class InformXML {
    private String picscreenshotid;
    private String informtype;

    public String getPicscreenshotid() {
        return picscreenshotid;
    }

    public void setPicscreenshotid(String picscreenshotid) {
        this.picscreenshotid = picscreenshotid;
    }

    public String getInformtype() {
        return informtype;
    }

    public void setInformtype(String informtype) {
        this.informtype = informtype;
    }
}
