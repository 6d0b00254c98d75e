/*
 * Wraps the user-related requests. Every call goes through HttpHelper with a path built by url,
 * and results reach the rest of the app only as EventBus posts. Requests that change the user
 * (save, follow, unfollow) end by calling querySelf, which merges the server's copy into UserCache
 * and posts NotifyUserData, so screens refresh from that one event. Requests made on behalf of a
 * screen use ActivityCallback, so failures show on that screen.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.core.cache.app.DataCallback;
import com.bratetix.commonapp.module.identy.merge.AuthStatusData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

import lib.okhttp.simple.RequestParam;

/** The user requests: the signed-in user's profile, saving it, following, and other users' details. */
public class UserFollowHelper {
    private final Application app;
    /**
     * Copied into AuthStatusData when the reply arrives, so the screen that asked can pick out its
     * own result. A setHashCode call after the request but before the reply changes the tag.
     */
    private int hashCode;

    public UserFollowHelper(Application app) {
        this.app = app;
    }

    /** Asks AppService to reload the signed-in user. */
    public static void postQuery() {
        EventBus.getDefault().post(new UserQueryData());
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    /** Reloads the signed-in user into UserCache and posts NotifyUserData. */
    public void querySelf() {
        // The userid is read from the cache when the call is made, so the cache must already hold
        // the signed-in user.
        HttpHelper.getInstance(app).requestAsync(url(ServerUrls2.USER_DETAIL + UserCache.getInstance().getCache().userid), null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                Gson gson = new Gson();
                // The current cache becomes a JSON tree, and every key of the reply overwrites its
                // entry, so fields the reply omits keep their cached values. For example, cache
                // {nickname A, vip 1} plus reply {nickname B} gives {nickname B, vip 1}.
                JsonObject user = gson.toJsonTree(UserCache.getInstance().getCache()).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                    user.add(e.getKey(), e.getValue());
                }
                UserCache cache = gson.fromJson(user, UserCache.class);
                // The merged copy is both saved and posted, so subscribers see exactly what was
                // stored.
                cache.saveCache(cache);
                NotifyUserData notify = new NotifyUserData();
                notify.userCache = cache;
                EventBus.getDefault().post(notify);
            }
        });
    }

    public void refresh() {
        querySelf();
    }

    /** Sends the push token of this device. */
    public void notifyFireToken(String token) {
        RequestParam param = new RequestParam();
        param.add("token", token);
        // The reply body is not used; only sending the token matters.
        HttpHelper.getInstance(app).requestAsync(url(ServerUrls2.FCM_TOKEN), param, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
            }
        });
    }

    /** The identity-check status of the signed-in user, posted for the screen set by setHashCode. */
    public void queryAuthStatus(Activity activity) {
        HttpHelper.getInstance(app).requestAsync(url(ServerUrls2.USER_VERIFY), null, new ActivityCallback(activity) {
            @Override
            protected void onData(JsonElement data) {
                AuthStatusData status = new AuthStatusData();
                status.hashCode = hashCode;
                status.status = new Gson().fromJson(data, AuthStatusData.AuthStatus.class);
                EventBus.getDefault().post(status);
            }
        });
    }

    /** Saves the set (non-null) fields of the profile, then reloads the user. */
    public void saveUserInfo(Activity activity, UserSaveParams params) {
        RequestParam param = new RequestParam();
        // Every public field of UserSaveParams is sent under its own name when it is non-null.
        // With only nickname "Tom" set, the form holds just nickname=Tom; a field that cannot be
        // read is skipped.
        for (Field f : UserSaveParams.class.getFields()) {
            try {
                Object value = f.get(params);
                if (value != null) {
                    param.add(f.getName(), value.toString());
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        HttpHelper.getInstance(app).requestAsync(url(ServerUrls2.USER_SAVE), param, new ActivityCallback(activity) {
            @Override
            protected void onData(JsonElement data) {
                // Reloading after the save keeps UserCache in step with the server instead of
                // patching it locally.
                querySelf();
            }
        });
    }

    public void follow(BaseActivity activity, String userid) {
        HttpHelper.getInstance(app).requestAsync(url(ServerUrls2.FOLLOW + userid), null, new ActivityCallback(activity) {
            @Override
            protected void onData(JsonElement data) {
                // Follow state is not changed locally; it comes back through the reload in
                // querySelf.
                querySelf();
            }
        });
    }

    public void unfollow(BaseActivity activity, String userid) {
        HttpHelper.getInstance(app).requestAsync(url(ServerUrls2.UNFOLLOW + userid), null, new ActivityCallback(activity) {
            @Override
            protected void onData(JsonElement data) {
                querySelf();
            }
        });
    }

    /** Posts the voice introduction of the user (UserVideoVoiceData). */
    public void queryVoice(String userid) {
        HttpHelper.getInstance(app).requestAsync(url(ServerUrls2.USER_DETAIL + userid), null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                UserVideoVoiceData voice = new UserVideoVoiceData();
                voice.userid = userid;
                VideoVoiceData record = new Gson().fromJson(data, VideoVoiceData.class);
                // A reply without a record becomes null data, which subscribers read as the user
                // having no voice introduction.
                voice.data = record.record == null ? null : record;
                EventBus.getDefault().post(voice);
            }
        });
    }

    /** Posts the details of the user (User). */
    public void queryUserInfo(String userid) {
        HttpHelper.getInstance(app).requestAsync(url(ServerUrls2.USER_DETAIL + userid), null, new DataCallback() {
            @Override
            protected void onData(JsonElement data) {
                // Subscribers to User receive the parsed object; the event carries no separate
                // userid tag.
                EventBus.getDefault().post(new Gson().fromJson(data, User.class));
            }
        });
    }

    private static String url(String path) {
        return ServerUrls2.WEB_HOST + ServerUrls2.V4_PREFIX + path;
    }

    /** Shows a refused or failed request on the screen that asked. */
    private abstract static class ActivityCallback extends DataCallback {
        private final Activity activity;

        ActivityCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onError(String msg) {
            // Only a BaseActivity can show errors; for other activities a failure shows nothing. A
            // null msg gets the generic network-error display, and any other text is shown as it
            // is.
            if (activity instanceof BaseActivity) {
                if (msg == null) {
                    ((BaseActivity) activity).showNetError();
                } else {
                    ((BaseActivity) activity).showErrorMessage(msg);
                }
            }
        }
    }
}
