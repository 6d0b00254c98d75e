// Part of the replacement app server (see AppServer): the paths AppService's managers and
// UserFollowHelper call — app config, welcome images, car and city lists, version, notice count,
// system messages, follow/unfollow and the push token (the users themselves are EditInfoRoutes').
// Tests put what the server holds through of(server).
package com.bratetix.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class AppServiceRoutes {
    private static final Map<AppServer, AppServiceRoutes> all = new WeakHashMap<>();

    /** Who the signed-in user follows (users are EditInfoRoutes'), and the push tokens sent. */
    public final List<String> follows = new ArrayList<>();
    public final List<String> pushTokens = new ArrayList<>();
    public int noticeNum;
    public final List<Object> systemNotices = new ArrayList<>();
    public final List<Object> welcomeImages = new ArrayList<>();
    public final List<Object> cars = new ArrayList<>();
    public final List<Object> cities = new ArrayList<>();
    public int newestVersion;

    public static synchronized AppServiceRoutes of(AppServer server) {
        return all.get(server);
    }

    public static void register(AppServer server) {
        AppServiceRoutes routes = new AppServiceRoutes();
        synchronized (AppServiceRoutes.class) {
            all.put(server, routes);
        }
        server.route("v4/config", r -> {
            Map<String, String> config = new LinkedHashMap<>();
            config.put("upload_file_type", "api");
            config.put("upload_file_api_address", server.url() + SharedRoutes.UPLOAD);
            config.put("upload_file_api_radio_address", server.url() + SharedRoutes.UPLOAD);
            config.put("upload_mult_file_api_address", server.url() + SharedRoutes.UPLOAD);
            config.put("upload_file_aliyun_oss_domain", server.url());
            return AppServer.Reply.ok(config);
        });
        server.route("v4/ios_welcome", r -> AppServer.Reply.ok(routes.welcomeImages));
        server.route("v4/horse/list", r -> AppServer.Reply.ok(routes.cars));
        server.route("v4/region/cities", r -> AppServer.Reply.ok(routes.cities));
        server.route("v4/notice/num", r -> AppServer.Reply.ok(Map.of("num", routes.noticeNum)));
        server.route("v4/system/notice", r -> AppServer.Reply.ok(routes.systemNotices));
        server.route("v4/app_update", r -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("version", routes.newestVersion);
            version.put("url", server.fileUrl("apk/app_" + routes.newestVersion + ".apk"));
            return AppServer.Reply.ok(version);
        });
        server.route("v4/follow/*", r -> follow(routes, r.path.substring("v4/follow/".length()), true));
        server.route("v4/unfollow/*", r -> follow(routes, r.path.substring("v4/unfollow/".length()), false));
        server.route("v4/fcm/token", r -> {
            routes.pushTokens.add(r.param("token"));
            return AppServer.Reply.ok(null);
        });
    }

    /** The signed-in user follows (or stops following) the user, whose fans count changes. */
    private static synchronized AppServer.Reply follow(AppServiceRoutes routes, String userid, boolean follow) {
        Map<String, Object> other = EditInfoRoutes.user(userid);
        if (other == null) {
            return AppServer.Reply.error("404", "no such user");
        }
        if (follow == routes.follows.contains(userid)) {
            return AppServer.Reply.error("400", follow ? "already followed" : "not followed");
        }
        if (follow) {
            routes.follows.add(userid);
        } else {
            routes.follows.remove(userid);
        }
        other.put("fans_num", String.valueOf(Integer.parseInt(String.valueOf(other.getOrDefault("fans_num", "0"))) + (follow ? 1 : -1)));
        other.put("is_follow", follow ? "1" : "0");
        return AppServer.Reply.ok(null);
    }
}
