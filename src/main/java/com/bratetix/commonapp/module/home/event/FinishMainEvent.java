package com.bratetix.commonapp.module.home.event;

/** Posted when HomeFlutterActivity is destroyed for any reason other than a logout. */
public class FinishMainEvent {
}
