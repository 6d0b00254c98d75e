package com.bratetix.smack.event;

/** Posted on sign-out: closes the chat connection. */
public class XmppDisConnectData {
}
