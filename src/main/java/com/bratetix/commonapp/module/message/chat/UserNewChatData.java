/*
 * Event posted by the sender after inserting a row it is about to send.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

/** A sent row was just stored (tempMessage; null when the sender appended it to its tempMessages). */
public class UserNewChatData {
    public ChatTable tempMessage;
}
