/*
 * Plain data record for one picture-list tile. The path constructor marks the item as a photo,
 * while the no-arg constructor leaves isPhoto false.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

/** One picture of a picture list; the no-arg item is the "add" tile. */
public class PhotoDataItem {
    public boolean isPhoto;
    public String path;
    /**
     * Starts true for every item, whichever constructor is used.
     */
    public boolean enable = true;
    public String file;
    /** The profile grid's avatar tile; isUrlPath: path is a file on the server, not a local one. */
    public boolean isAvatar, isUrlPath;

    public PhotoDataItem() {
    }

    public PhotoDataItem(String path) {
        this.path = path;
        this.isPhoto = true;
    }
}
