package com.bratetix.commonapp.module.editinfo.event;

/** Posted by the photo grid when the add tile is tapped. */
public class SelectPicEvent {
}
