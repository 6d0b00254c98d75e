/*
 * Holder for gift details with getters and setters, carried as giftinfo in sent and received
 * messages; every field is text, so nothing here checks that giftcount is a number.
 */
package com.bratetix.smack.xml;

public class GiftXML {
    private String giftpic;
    private String giftname;
    private String giftcount;
    private String giftid;

    public String getGiftpic() {
        return giftpic;
    }

    public void setGiftpic(String giftpic) {
        this.giftpic = giftpic;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(String giftcount) {
        this.giftcount = giftcount;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }
}
