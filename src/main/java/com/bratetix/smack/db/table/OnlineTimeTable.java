/*
 * Row class for OnlineTimeDao; its id is filled in on insert.
 */
package com.bratetix.smack.db.table;

/** The single online-time row: the time (ms) of the newest stored message. */
public class OnlineTimeTable {
    public long id;
    public long time;
}
