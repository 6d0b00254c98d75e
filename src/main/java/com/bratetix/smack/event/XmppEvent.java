/*
 * Serializable plain data holder describing what a tapped notification opens.
 */
package com.bratetix.smack.event;

import java.io.Serializable;

/** What a chat notification opens (type 2: the chat with userid). */
public class XmppEvent implements Serializable {
    public int type;
    public String userid;
    public String username;
}
