package com.bratetix.commonapp.module.renmai.event;

/** The add tile of the makers list was clicked. */
public class GoAddUserEvent {
}
