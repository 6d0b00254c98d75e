/*
 * Event object carrying the changed stored chat row to its subscribers.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

/** A stored chat message changed (screenshot, invite expiry, red packet status). */
public class UpdateItemEvent {
    public ChatTable chatMessage;
}
