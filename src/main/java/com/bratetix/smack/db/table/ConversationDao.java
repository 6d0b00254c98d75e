/*
 * Data access for the conversation table, delegating to the shared XmppDataBase; lookups tell
 * one-to-one conversations from group ones by conver_type and key them by remoteid or groupid.
 */
package com.bratetix.smack.db.table;

import com.bratetix.smack.db.XmppDataBase;

import java.util.ArrayList;

public class ConversationDao {
    public static final String TABLE = "conversation";
    private final XmppDataBase db;

    public ConversationDao(XmppDataBase db) {
        this.db = db;
    }

    public long insert(Conversation conversation) {
        return db.insert(TABLE, conversation);
    }

    public void update(Conversation conversation) {
        db.update(TABLE, conversation);
    }

    /** The one-to-one conversation with this user. */
    public Conversation findSingleConversation(String remoteid) {
        // Ordering by id means the oldest row is taken if one user has more than one matching row;
        // findGroupConversation orders the same way.
        return db.queryFirst(TABLE, Conversation.class, "conver_type=0 AND remoteid=?", new String[]{remoteid}, "id");
    }

    /** The conversation of this group. */
    public Conversation findGroupConversation(String groupid) {
        return db.queryFirst(TABLE, Conversation.class, "conver_type=1 AND groupid=?", new String[]{groupid}, "id");
    }

    /** All conversations, newest first. */
    public ArrayList<Conversation> queryAll() {
        // No where clause, so every row is returned, sorted by the time column.
        return db.query(TABLE, Conversation.class, null, null, "time DESC", null);
    }
}
