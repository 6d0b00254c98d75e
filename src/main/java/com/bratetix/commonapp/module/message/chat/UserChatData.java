package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.util.ArrayList;

/**
 * A chat's stored messages changed. The sender's own instance (messages null) follows the update
 * of a sent row; the load and refresh tasks post a new one carrying the rows they read.
 */
public class UserChatData {
    /** Rows read from the store, oldest first, or null. */
    public ArrayList<ChatTable> messages;
    /** true: the rows come before the ones shown (an older page); false: they replace them. */
    public boolean older;
}
