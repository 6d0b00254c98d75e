package com.bratetix.commonapp.module.user;

/** Asks the profile editor to show its voice-intro view. */
public class UserVoiceViewShowEvent {
}
