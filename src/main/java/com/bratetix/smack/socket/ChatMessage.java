/*
 * Builds outgoing messages: a constructor picks the action, setToUserId or setToGroupId fills the
 * target and supplies a default action, optional info objects are attached, and toString
 * serializes the whole object with Gson.
 */
package com.bratetix.smack.socket;

import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;
import com.google.gson.Gson;

/** An outgoing chat message; toString() is the JSON sent over the websocket (unset parts left out). */
public class ChatMessage {
    public String action;
    public String to;
    public ChatBody body;
    public UserInfoXML userinfo;
    public FileXML fileinfo;
    public GiftXML giftinfo;
    public LocationInfoXML locationinfo;
    public InformXML informinfo;
    public InviteInfoXML inviteinfo;
    public String sid, money, num, words;

    public ChatMessage() {
    }

    /** 0: a red packet, 1: a withdrawal. */
    public ChatMessage(int kind) {
        // Any kind other than 0 gives withdraw; for example, both 1 and 5 yield a withdrawal.
        action = kind == 0 ? "hongbao" : "withdraw";
    }

    public void setToUserId(String userid) {
        to = userid;
        // This only fills a default, so an action already set by the int constructor is kept,
        // whichever order the setters are called in.
        if (action == null) {
            action = "chat";
        }
    }

    public void setToGroupId(String groupid) {
        to = groupid;
        if (action == null) {
            action = "groupchat";
        }
    }

    /** The id group messages carry in "to" for a group. */
    public static String genGroupId(String groupId) {
        return groupId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
