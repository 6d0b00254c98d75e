package com.bratetix.commonapp.module.home.event;

/** Posted when the home screen shows; screens opened before it (the launcher) finish on it. */
public class FinishEvent {
}
