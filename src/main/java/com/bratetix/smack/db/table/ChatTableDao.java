/*
 * Data access for chat messages: each method forwards to the shared XmppDataBase with the
 * chat_table name, the ChatTable row class and a where clause whose ? placeholders are filled from
 * the arguments.
 */
package com.bratetix.smack.db.table;

import com.bratetix.smack.db.XmppDataBase;

import java.util.ArrayList;

public class ChatTableDao {
    public static final String TABLE = "chat_table";
    private final XmppDataBase db;

    public ChatTableDao(XmppDataBase db) {
        this.db = db;
    }

    public long insert(ChatTable table) {
        return db.insert(TABLE, table);
    }

    public void update(ChatTable table) {
        db.update(TABLE, table);
    }

    public ChatTable queryById(long id) {
        // The numeric id is turned into text because placeholder arguments are passed as strings.
        return db.queryFirst(TABLE, ChatTable.class, "id=?", new String[]{String.valueOf(id)}, null);
    }

    public ChatTable queryByTicketId(String ticketId) {
        // Ordering by id DESC means that, when several rows share a ticket id, the first one taken
        // has the highest id; queryByHongBaoId does the same.
        return db.queryFirst(TABLE, ChatTable.class, "ticket_id=?", new String[]{ticketId}, "id DESC");
    }

    /** The newest red packet this user sent to the remote user. */
    public ChatTable queryByRemoteId(String remoteId) {
        return db.queryFirst(TABLE, ChatTable.class, "remoteid=? AND type=16 AND issend=1", new String[]{remoteId}, "id DESC");
    }

    public ChatTable queryByHongBaoId(String hongbaoId) {
        return db.queryFirst(TABLE, ChatTable.class, "hongbao_id=?", new String[]{hongbaoId}, "id DESC");
    }

    /** The messages of one conversation, in the order they were stored. */
    public ArrayList<ChatTable> queryByConversationId(long conversationId) {
        // Ordering by id ascending is what yields insertion order, since ids grow as rows are
        // added.
        return db.query(TABLE, ChatTable.class, "conversation_id=?", new String[]{String.valueOf(conversationId)}, "id", null);
    }
}
