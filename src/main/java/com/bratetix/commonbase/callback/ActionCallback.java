/*
 * Callbacks with string payloads: an activity result by request code, events with one or two
 * arguments, info to failure messages, and a ready signal.
 */
package com.bratetix.commonbase.callback;

import android.content.Intent;

public interface ActionCallback {
    void onActivityResultCallback(int requestCode, Intent data);

    void handleEvent(String msg, String param);

    void handleEventWithExtra(String msg, String param, String extra);

    void onInfo(String info);

    void onWarn(String info);

    void onError(String info);

    void onSuccess(String info);

    void onFailure(String info);

    void onReady();
}
