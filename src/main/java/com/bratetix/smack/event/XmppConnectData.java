/*
 * Event object carrying everything needed to open a connection: host, user id, token and
 * notification icon resource ids.
 */
package com.bratetix.smack.event;

/** Posted after sign-in: connects the chat to chat_host as this user. */
public class XmppConnectData {
    public String chat_host;
    public String userid;
    public String token;
    /** Resource ids of the chat notification's large and small icons. */
    public int largeicon;
    public int smallicon;
}
