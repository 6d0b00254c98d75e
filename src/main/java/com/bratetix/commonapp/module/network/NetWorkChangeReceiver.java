/*
 * onReceive is empty, so a delivered broadcast has no effect, and the receiver keeps no state.
 */
package com.bratetix.commonapp.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The network watch below Android 7 (CONNECTIVITY_ACTION); nothing reads its result. */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
