/*
 * Event object carrying a single user id with the download notice.
 */
package com.bratetix.smack.event;

/** A file of a received message has been downloaded. */
public class FileReceiveEvent {
    public String userid;
}
