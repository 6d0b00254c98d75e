package com.bratetix.commonapp.module.user;

/** Posted when an impression tag was added to a user. */
public class AddZhuBoTagEvent {
}
