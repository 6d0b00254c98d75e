/*
 * Event carrying the freshly merged and saved UserCache after a reload.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.cache.user.UserCache;

/** The signed-in user changed. */
public class NotifyUserData {
    public UserCache userCache;
}
