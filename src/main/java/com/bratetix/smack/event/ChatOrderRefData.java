/*
 * Event object with one field, the remote user's id.
 */
package com.bratetix.smack.event;

/** The remote user asked to refresh the order shown in the chat. */
public class ChatOrderRefData {
    public String remoteuserid;
}
