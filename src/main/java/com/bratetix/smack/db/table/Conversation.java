/*
 * Field holder for one conversation row, read and written by ConversationDao; conver_type 0
 * selects one-to-one chats and 1 selects groups in its queries.
 */
package com.bratetix.smack.db.table;

/** One conversation row (table conversation): the chat list entry with its last message. */
public class Conversation {
    public long id;
    public int unreadcount;
    public int conver_type;
    public int type;
    public long time;
    public boolean issend;
    public String groupname, groupid, grouppic, remoteavatar, remoteid, remotename, file, text, latlng;
    public String giftid, giftname, giftcount, giftpic, address, lat, lng;
}
