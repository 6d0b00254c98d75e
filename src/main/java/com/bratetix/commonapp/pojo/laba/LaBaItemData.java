/*
 * Gson target in which time stays a string, so callers must parse it before doing any arithmetic.
 */
package com.bratetix.commonapp.pojo.laba;

import com.bratetix.commonapp.pojo.user.User;

/** One chat-hall (laba) message: its text, time (ms), sender and the sender's room. */
public class LaBaItemData {
    public String content;
    public String time;
    public String roomnumber;
    public User user;
}
