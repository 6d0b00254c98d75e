/*
 * Static helper. It does nothing for a null item or an empty URL; otherwise it passes the URL and
 * name as the URL and TITLE extras to the route registered as WEBACTIVITY.
 */
package com.bratetix.commonapp.module.personal;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.config.router.Router;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;

import lib.util.StringUtil;

/** Opens a personal function: its page in the web screen, titled with its name. */
public class PersonalFunctionHelper {

    public static void openFunction(Activity activity, FunctionItem item) {
        if (item == null || StringUtil.isEmptyOrNull(item.url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("URL", item.url);
        intent.putExtra("TITLE", item.name);
        Router.build("WEBACTIVITY").navigate(activity, intent);
    }
}
