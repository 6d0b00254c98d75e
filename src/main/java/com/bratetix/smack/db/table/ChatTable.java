/*
 * Plain field holder for one stored chat message, read and written by ChatTableDao through
 * XmppDataBase; the field names are the column names its query strings use, such as
 * conversation_id, ticket_id and hongbao_id.
 */
package com.bratetix.smack.db.table;

/** One chat message row (table chat_table). */
public class ChatTable {
    public long id;
    public long conversation_id;
    public int type;
    public int conver_type;
    public long time;
    public long interval;
    /**
     * Stored as 1 when true, which is why queryByRemoteId filters on issend=1.
     */
    public boolean issend;
    public boolean success;
    public boolean isScreenshoted;
    public int reviewcount;
    public int hongbao_status;
    public String text, file, fileurl, remoteid, remotename, remoteavatar, groupid, groupname, latlng;
    public String giftid, giftname, giftcount, giftpic, address, lat, lng, picid, valied, ticket_id, roomnumber;
    public String price, intro, btnname, netimg, validtime, extraname, userpageid, productid, dynamicid;
    public String hongbao_words, hongbao_money, hongbao_id, url;
}
