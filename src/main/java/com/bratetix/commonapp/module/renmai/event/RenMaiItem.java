/*
 * Holds either a User or the flat person fields; getUser and isFollow read them.
 */
package com.bratetix.commonapp.module.renmai.event;

import com.bratetix.commonapp.pojo.user.User;

/**
 * One row of the contacts list (also posted when its selection toggles). A person row holds its
 * User; a search row carries the person's fields itself.
 */
public class RenMaiItem {
    /**
     * isCompany starts true; every other flag starts false.
     */
    public boolean isCompany = true;
    public boolean isSearchItem;
    public boolean selected;
    public boolean isMaker;
    public boolean follow_to_msg;
    public String id, nickname, summary, job, hometown_city, update_avatar_time, work_num, fans_num, follow_num, is_follow;
    public User user;

    /** The row's user; a search row has none, so one is made of its id and nickname. */
    public User getUser() {
        if (user == null && isSearchItem) {
            // A new User is made on each call, so changes to it are not kept on the row.
            User u = new User();
            u.id = id;
            u.nickname = nickname;
            return u;
        }
        return user;
    }

    public boolean isFollow() {
        // Only the exact string "1" counts as followed; null or any other value gives false.
        return "1".equals(is_follow);
    }
}
