/*
 * Flutter channel handler for HomeActivity that answers every method call with error code "404"
 * and a message ending in the method name, because its switch has only a default branch.
 */
package com.bratetix.commonapp.module.home;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

class FallbackMethodHandler implements MethodChannel.MethodCallHandler {
    final HomeActivity activity;

    FallbackMethodHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            default:
                result.error("404", "未匹配到对应的方法" + call.method, null);
        }

    }

}
