/*
 * Holder for a message's file info with getters and setters, sent as fileinfo by ChatMessage and
 * read as fileinfo into ChatReceiveJson; Gson uses the private field names as JSON keys.
 */
package com.bratetix.smack.xml;

public class FileXML {
    /**
     * type and time stay 0 when they are absent from the JSON.
     */
    private int type;
    private long time;
    private String filename;
    /**
     * A plain int, so it reads as 0 when not set.
     */
    private int reviewcount;
    private String picid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getReviewcount() {
        return reviewcount;
    }

    public void setReviewcount(int reviewcount) {
        this.reviewcount = reviewcount;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }
}
