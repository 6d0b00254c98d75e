// Part of the replacement app server (see AppServer): the profile paths — the users it holds
// (v4/users/detail/<userid>, read by the profile reload, the voice intro and the profile page),
// saving the signed-in user (v4/users/save), the identity-check status (v4/userVerify), the
// guards of a room (v4/guard/list), and the signed-in user's avatar (v4/upload_avatar stores it,
// apis/avatar.php?uid= serves it).
package com.bratetix.stub.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EditInfoRoutes {
    public static final String USER_DETAIL = "v4/users/detail/";
    public static final String USER_SAVE = "v4/users/save";
    public static final String USER_VERIFY = "v4/userVerify";
    public static final String GUARD_LIST = "v4/guard/list";
    public static final String UPLOAD_AVATAR = "v4/upload_avatar";
    public static final String AVATAR = "apis/avatar.php";

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The users the server holds, by userid; fields as the app reads them (String values). */
    private static Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** The signed-in user, whom users/save and userVerify concern. */
    private static volatile String self;
    private static Map<String, Map<String, Object>> guards = new ConcurrentHashMap<>();

    /** Holds {@code user} (its "userid" field is the key); {@code signedIn} makes it the one users/save edits. */
    public static void putUser(Map<String, Object> user, boolean signedIn) {
        users.put(String.valueOf(user.get("userid")), user);
        if (signedIn) {
            self = String.valueOf(user.get("userid"));
        }
    }

    /** The user the server holds now, or null. */
    public static Map<String, Object> user(String userid) {
        return users.get(userid);
    }

    /** The guards (user maps) of room {@code roomnumber}; {@code isGuard}: the signed-in user is one. */
    public static void putGuards(String roomnumber, List<Map<String, Object>> list, boolean isGuard) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("isGuard", isGuard);
        answer.put("list", new ArrayList<>(list));
        guards.put(roomnumber, answer);
    }

    public static void register(AppServer server) {
        users = new ConcurrentHashMap<>();
        guards = new ConcurrentHashMap<>();
        self = null;
        server.route(USER_DETAIL + "*", request -> {
            Map<String, Object> user = users.get(request.path.substring(USER_DETAIL.length()));
            return user == null ? AppServer.Reply.error("404", "no such user") : AppServer.Reply.ok(user);
        });
        // Every parameter is a field of the signed-in user; a birthday also sets its age and star sign.
        server.route(USER_SAVE, request -> {
            Map<String, Object> user = self == null ? null : users.get(self);
            if (user == null) {
                return AppServer.Reply.error("401", "not signed in");
            }
            synchronized (user) {
                user.putAll(request.params);
                String birthday = request.param("birthday");
                if (birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    int year = Integer.parseInt(birthday.substring(0, 4));
                    int month = Integer.parseInt(birthday.substring(5, 7));
                    int day = Integer.parseInt(birthday.substring(8, 10));
                    Calendar now = Calendar.getInstance();
                    int age = now.get(Calendar.YEAR) - year;
                    if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                        age--;
                    }
                    user.put("age", String.valueOf(age));
                    user.put("constellation", SIGNS[day < SIGN_START_DAY[month - 1] ? month - 1 : month % 12]);
                }
            }
            return AppServer.Reply.ok(user);
        });
        // data {"nag_pass"}: "0" none, "1" under review, "2" passed (the user's "nag_pass" field).
        server.route(USER_VERIFY, request -> {
            Map<String, Object> user = self == null ? null : users.get(self);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("nag_pass", user == null || user.get("nag_pass") == null ? "0" : user.get("nag_pass"));
            return AppServer.Reply.ok(answer);
        });
        // Multipart folder, name and the picture: stored as folder/name, the signed-in user's avatar from now.
        server.route(UPLOAD_AVATAR, request -> {
            Map<String, Object> user = self == null ? null : users.get(self);
            if (user == null || request.files.isEmpty()) {
                return AppServer.Reply.error(user == null ? "401" : "400", user == null ? "not signed in" : "no file");
            }
            String key = server.fileKey(request.param("folder") + "/" + request.param("name"));
            server.putFile(key, request.files.values().iterator().next().data);
            user.put("avatar", key);
            user.put("update_avatar_time", String.valueOf(System.currentTimeMillis()));
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("url", server.fileUrl(key));
            return AppServer.Reply.ok(answer);
        });
        server.route(AVATAR, request -> {
            Map<String, Object> user = users.get(String.valueOf(request.param("uid")));
            byte[] data = user == null || user.get("avatar") == null ? null : server.file(String.valueOf(user.get("avatar")));
            return data == null ? AppServer.Reply.error("404", "no avatar").status(404) : AppServer.Reply.file(data, "avatar.jpg");
        });
        // Parameter roomnumber; data {"isGuard","list"} (no guards: an empty list).
        server.route(GUARD_LIST, request -> {
            Map<String, Object> answer = guards.get(String.valueOf(request.param("roomnumber")));
            if (answer == null) {
                answer = new LinkedHashMap<>();
                answer.put("isGuard", false);
                answer.put("list", new ArrayList<>());
            }
            return AppServer.Reply.ok(answer);
        });
    }
}
