/*
 * Plain event object with one field, the refusal reason.
 */
package com.bratetix.commonapp.module.message.chat.event;

/** The chat server refused a message; tip is its reason. */
public class SendFailEvent {
    public String tip;
}
