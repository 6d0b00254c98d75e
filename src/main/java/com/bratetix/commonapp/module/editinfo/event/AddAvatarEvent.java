package com.bratetix.commonapp.module.editinfo.event;

/** Posted by the photo grid when the avatar tile is tapped. */
public class AddAvatarEvent {
}
