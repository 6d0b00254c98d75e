/*
 * Keeps a static table from route names to Activity classes, filled once when the class loads.
 * build captures a name, and navigate looks it up and starts that Activity.
 */
package com.bratetix.commonapp.config.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Opens the screen registered under a route name: Router.build(name).navigate(context, extras). */
public class Router {
    /**
     * Only the static block writes to this map. Afterwards it is only read.
     */
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        // One line per route, added by the screen's owner:
        // ROUTES.put("WEBACTIVITY", WebActivity.class);
        ROUTES.put("WEBACTIVITY", com.bratetix.commonapp.module.web.WebActivity.class);
        ROUTES.put("FRIENDLISTACTIVITY", com.bratetix.commonapp.module.user.friend.FriendListActivity.class);
        ROUTES.put("SETTINGACTIVITY", com.bratetix.commonapp.module.setting.SettingActivity.class);
        ROUTES.put("SHOPSINGLEACTIVITY", com.bratetix.commonapp.module.shop.ShopSingleActivity.class);
        ROUTES.put("CHATACTIVITY", com.bratetix.commonapp.module.message.chat.ChatActivity.class);
    }

    private final String name;

    private Router(String name) {
        this.name = name;
    }

    public static Router build(String name) {
        return new Router(name);
    }

    /** Starts the route's screen with the intent's extras (intent may be null); an unknown name does nothing. */
    public void navigate(Context context, Intent intent) {
        // Names are matched exactly, including case.
        Class<? extends Activity> target = ROUTES.get(name);
        if (target == null) {
            return;
        }
        // A caller's intent is reused, so its extras go along and its component is overwritten by
        // setClass.
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(context, target);
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context, such as the Application, requires
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }
}
