/*
 * Plain event object; num holds the count for the given numMode.
 */
package com.bratetix.commonapp.module.message.fragment.dynamictip;

/** The number of unread notices (numMode 0: the total). */
public class NoticeUnreadData {
    public int numMode;
    public int num;
}
