package com.bratetix.commonapp.module.user;

/** Posted when the user signs out; HomeFlutterActivity finishes on it. */
public class UserOutData {
}
