/*
 * Event object; the constructor sets only id, so messageType stays 0 and newname stays null unless
 * they are assigned afterwards.
 */
package com.bratetix.smack.event;

/** A chat message was stored (id: the peer's user id or the group id), or a group changed (messageType 1). */
public class NewXmppMessageEvent {
    public String id;
    public int messageType;
    public String newname;

    public NewXmppMessageEvent(String id) {
        this.id = id;
    }
}
