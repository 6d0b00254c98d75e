/*
 * Dispatches calls that the Dart side sends on HomeFlutterActivity's "com.flutter.mini" channel,
 * each identified by its method name. Most names call one of the activity's package-private open
 * or apply methods and then reply success(""). Some names reply success("") and do nothing else.
 * Calls that carry arguments pass the whole MethodCall, so the activity reads its own keys. Any
 * other name gets error "404" with the method name appended.
 */
package com.bratetix.commonapp.module.home;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.config.router.Router;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

class FlutterMethodHandler implements MethodChannel.MethodCallHandler {
    final HomeFlutterActivity activity;

    FlutterMethodHandler(HomeFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The activity is called before success is sent, so if that call throws, no reply is sent
        // and the exception propagates.
        switch (call.method) {
            case "upload_script":
                activity.openPublishPlay();
                result.success("");
                break;
            // "want_to_contribute" is acknowledged with no native action. So are "project_join",
            // "app_share", "invite_comments" and "toVip".
            case "want_to_contribute":
                result.success("");
                break;
            case "publish_business":
                activity.openPublishZhaoShang();
                result.success("");
                break;
            case "project_join":
                result.success("");
                break;
            case "publish_draft":
                activity.openPublishZhengGao();
                result.success("");
                break;
            case "publish_project":
                activity.openPublishXiangMu();
                result.success("");
                break;
            case "publish_recruit":
                activity.openPublishZhaoMu();
                result.success("");
                break;
            case "to_fans":
                activity.openFansList();
                result.success("");
                break;
            case "to_follows":
                activity.openFollowsList();
                result.success("");
                break;
            case "my_contacts":
                activity.openRenMaiKu();
                result.success("");
                break;
            // "webview" and "openFile" both end up in WEBACTIVITY with the "url" argument as URL.
            case "webview":
                activity.openWebPage(call);
                result.success("");
                break;
            // The arguments stay in the MethodCall. The activity reads "email", "projectId",
            // "userid" or "info", depending on the case.
            case "apply_recruit":
                activity.applyRecruit(call);
                result.success("");
                break;
            case "to_projectUpdate":
                activity.openProjectUpdate(call);
                result.success("");
                break;
            case "personal_edit":
                activity.openEditInfo();
                result.success("");
                break;
            case "to_function":
                activity.openPersonalFunction(call);
                result.success("");
                break;
            case "openFile":
                activity.openFileUrl(call);
                result.success("");
                break;
            case "chat":
                activity.openChat(call);
                result.success("");
                break;
            case "img_preview":
                activity.previewImage(call);
                result.success("");
                break;
            case "app_share":
                result.success("");
                break;
            case "invite_comments":
                result.success("");
                break;
            case "toVip":
                result.success("");
                break;
            case "toMsgPage":
                // Opens the message screen with an explicit Intent instead of going through an
                // activity method.
                activity.startActivity(new Intent(activity, MessageMainSingleActivity.class));
                result.success("");
                break;
            case "to_set":
                // Navigation uses the router key "SETTINGACTIVITY" and no extra Intent.
                Router.build("SETTINGACTIVITY").navigate(activity, null);
                result.success("");
                break;

            default:
                // The same "404" reply that FallbackMethodHandler gives for every call.
                result.error("404", "未匹配到对应的方法" + call.method, null);
                break;
        }

    }
}
