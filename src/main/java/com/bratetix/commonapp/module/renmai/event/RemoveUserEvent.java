package com.bratetix.commonapp.module.renmai.event;

/** The remove icon of a row was clicked. */
public class RemoveUserEvent {
    public RenMaiItem item;
}
