/*
 * Reads and writes the online_time table, which query treats as a single row by taking the one
 * with the lowest id.
 */
package com.bratetix.smack.db.table;

import com.bratetix.smack.db.XmppDataBase;

public class OnlineTimeDao {
    public static final String TABLE = "online_time";
    private final XmppDataBase db;

    public OnlineTimeDao(XmppDataBase db) {
        this.db = db;
    }

    public OnlineTimeTable query() {
        return db.queryFirst(TABLE, OnlineTimeTable.class, null, null, "id");
    }

    public void insert(OnlineTimeTable table) {
        // Writes the returned id back into the row so that a later update refers to it.
        table.id = db.insert(TABLE, table);
    }

    public void update(OnlineTimeTable table) {
        db.update(TABLE, table);
    }
}
