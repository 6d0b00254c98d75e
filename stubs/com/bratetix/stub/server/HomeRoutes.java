// Part of the replacement app server (see AppServer): the paths of the home area — weather, gifts,
// a user's gifts, SMS codes, fans/follows and a project's updates. Answers from the data held here
// (seeded with a small sample; runs and tests may add to it) and keeps the codes it sends.
package com.bratetix.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeRoutes {
    public static final String DEFAULT_CITY = "北京";
    /** city -> {address, tmp, wea} */
    public static final Map<String, Map<String, String>> weather = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> giftCates = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> gifts = Collections.synchronizedList(new ArrayList<>());
    /** userid -> the gifts the user got */
    public static final Map<String, List<Map<String, String>>> userGifts = new ConcurrentHashMap<>();
    /** userid -> fans / follows (users: id, userid, nickname) */
    public static final Map<String, List<Map<String, String>>> fans = new ConcurrentHashMap<>();
    public static final Map<String, List<Map<String, String>>> follows = new ConcurrentHashMap<>();
    /** project_id -> updates {content} */
    public static final Map<String, List<Map<String, String>>> projectPosts = new ConcurrentHashMap<>();
    /** mobile -> the last code sent to it */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();

    static {
        weather.put(DEFAULT_CITY, map("address", DEFAULT_CITY, "tmp", "12", "wea", "晴"));
        weather.put("上海", map("address", "上海", "tmp", "16", "wea", "多云"));
        giftCates.add(map("id", "1", "name", "热门"));
        gifts.add(map("id", "1", "name", "玫瑰", "img", "rose.png"));
        gifts.add(map("id", "2", "name", "跑车", "img", "car.png"));
        userGifts.put("1001", new ArrayList<>(List.of(gifts.get(0))));
        fans.put("1001", new ArrayList<>(List.of(map("id", "1002", "userid", "1002", "nickname", "小王"))));
        follows.put("1001", new ArrayList<>(List.of(map("id", "1003", "userid", "1003", "nickname", "小李"))));
        projectPosts.put("p1", new ArrayList<>(List.of(map("content", "剧本完成第一稿"))));
    }

    public static void register(AppServer server) {
        // city (absent: the default city)
        server.route("v4/weather/info", r -> {
            String city = r.param("city") == null ? DEFAULT_CITY : r.param("city");
            Map<String, String> w = weather.get(city);
            return w == null ? AppServer.Reply.error("404", "no weather for " + city) : AppServer.Reply.ok(w);
        });
        server.route("v4/gift/cate", r -> AppServer.Reply.ok(new ArrayList<>(giftCates)));
        // page, num
        server.route("v4/gift/list", r -> AppServer.Reply.ok(page(gifts, r)));
        // userid
        server.route("v4/mygift/list", r -> AppServer.Reply.ok(list(userGifts, r.param("userid"))));
        // mobile (11 digits), from ("reg", "findpwd" or absent)
        server.route("v4/users/code", r -> {
            String mobile = r.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return AppServer.Reply.error("400", "手机号格式不正确");
            }
            String code = String.valueOf(1000 + (int) (Math.random() * 9000));
            codes.put(mobile, code);
            return AppServer.Reply.ok("验证码已发送", null);
        });
        // userid, page, num
        server.route("v4/fans", r -> AppServer.Reply.ok(page(list(fans, r.param("userid")), r)));
        server.route("v4/follows", r -> AppServer.Reply.ok(page(list(follows, r.param("userid")), r)));
        // project_id, userid
        server.route("v4/post/list", r -> AppServer.Reply.ok(list(projectPosts, r.param("project_id"))));
    }

    private static List<Map<String, String>> list(Map<String, List<Map<String, String>>> by, String key) {
        List<Map<String, String>> l = key == null ? null : by.get(key);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    private static List<Map<String, String>> page(List<Map<String, String>> all, AppServer.Request r) {
        List<Map<String, String>> copy;
        synchronized (all) {
            copy = new ArrayList<>(all);
        }
        int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        int num = r.param("num") == null ? copy.size() : Integer.parseInt(r.param("num"));
        int from = Math.min(copy.size(), page * num);
        return copy.subList(from, Math.min(copy.size(), from + num));
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
