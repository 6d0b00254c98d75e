/*
 * Gson fills this class when reading a websocket message: field names match JSON keys, missing
 * keys stay null or 0, and the helper methods test action, syssend and roomchat.
 */
package com.bratetix.smack.socket;

import com.bratetix.smack.xml.ExtraInfoXML;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.HongBaoXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;

/** A message received over the websocket (read with Gson). */
public class ChatReceiveJson {
    public String action, msg, from, to, userid, balance, name, image, ts, groupname, grouppic, groupid;
    /** 1: sent by the system on the sender's behalf. */
    public int syssend;
    /** 1: a message of the chat hall (the laba list). */
    public int roomchat;
    public ChatBody body;
    public UserInfoXML userinfo, to_userinfo;
    public FileXML fileinfo;
    public GiftXML giftinfo;
    public LocationInfoXML locationinfo;
    public InformXML informinfo;
    public InviteInfoXML inviteinfo;
    public HongBaoXML hongbaoinfo;
    public ExtraInfoXML extrainfo;

    public boolean isPing() {
        // The constant comes first, so a null action yields false rather than throwing.
        return "ping".equals(action);
    }

    public boolean isSysSend() {
        // Any other value counts as not system-sent, including a missing key, which Gson leaves as
        // 0.
        return syssend == 1;
    }

    public boolean isRoomChat() {
        return roomchat == 1;
    }

    public String getGroupId() {
        return groupid;
    }
}
