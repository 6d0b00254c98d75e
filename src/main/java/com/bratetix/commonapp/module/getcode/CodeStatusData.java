/*
 * A mutable status event that the sender reuses for every post. The codes are plain ints 0..4, and
 * seconds or msg matter only in their own state.
 */
package com.bratetix.commonapp.module.getcode;

/** State of SmsCodeSender, posted on every change. */
public class CodeStatusData {
    public static final int EMPTY_MOBILE = 0;
    public static final int SENT = 1;
    public static final int FAILED = 2;
    public static final int COUNTING = 3;
    public static final int FINISHED = 4;

    public int status;
    /** Seconds left while COUNTING. */
    public int seconds;
    /** The server's message when FAILED. */
    public String msg;
}
