package com.bratetix.commonapp.module.message;

/** The badge total: unread chat + notice + system messages. */
public class TotalUnReadData {
    public int unread;
}
