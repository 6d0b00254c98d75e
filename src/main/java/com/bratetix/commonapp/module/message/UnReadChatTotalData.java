package com.bratetix.commonapp.module.message;

/** The unread chat messages of all conversations. */
public class UnReadChatTotalData {
    public int unread;
}
