/*
 * Carries an identity-check result; hashCode names the requesting screen, so other listening
 * screens can tell the reply is not theirs.
 */
package com.bratetix.commonapp.module.identy.merge;

/**
 * The user's identity-check status, posted for the screen whose hash code asked for it.
 * status.nag_pass: "0" none, "1" under review, "2" passed.
 */
public class AuthStatusData {
    public int hashCode;
    public AuthStatus status;

    public static class AuthStatus {
        public String nag_pass;
    }
}
