/*
 * Holds the text of a message, nested as body in both the sent and the received JSON.
 */
package com.bratetix.smack.socket;

public class ChatBody {
    public String content;
}
