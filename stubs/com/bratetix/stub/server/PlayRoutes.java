// Part of the replacement app server (see AppServer): the paths of the script (play) area — the
// script form (kept in scripts), the play types and themes of the label picker and the writers to
// invite. Answers from the data held here (seeded with a small sample; tests may change it).
package com.bratetix.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayRoutes {
    public static final String UPLOAD = "v4/play/upload";
    /** Every script accepted, with the fields it was sent with. */
    public static final List<Map<String, String>> scripts = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> types = Collections.synchronizedList(new ArrayList<>(List.of("网络电影", "院线电影", "短剧")));
    public static final List<String> themes = Collections.synchronizedList(new ArrayList<>(List.of("喜剧", "悬疑", "科幻", "爱情")));
    /** Writers: userid, nickname. */
    public static final List<Map<String, String>> writers = Collections.synchronizedList(new ArrayList<>(List.of(writer("2001", "编剧老张"), writer("2002", "编剧小林"))));

    public static void register(AppServer server) {
        // A posted form: name (required), type, theme, belone_type, …, class_file_address, try_read_address, dci, status ("0" review, "1" publish)
        server.route(UPLOAD, r -> {
            if (!"POST".equals(r.method)) {
                return AppServer.Reply.error("405", "请以表单提交剧本");
            }
            if (r.param("name") == null || r.param("name").isEmpty()) {
                return AppServer.Reply.error("400", "剧本名称不能为空");
            }
            scripts.add(new LinkedHashMap<>(r.params));
            return AppServer.Reply.ok("1".equals(r.param("status")) ? "发布成功" : "已保存，等待审核", null);
        });
        server.route("v4/play/type", r -> AppServer.Reply.ok(new ArrayList<>(types)));
        server.route("v4/play/theme", r -> AppServer.Reply.ok(new ArrayList<>(themes)));
        server.route("v4/play/writer", r -> AppServer.Reply.ok(new ArrayList<>(writers)));
    }

    private static Map<String, String> writer(String userid, String nickname) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("userid", userid);
        m.put("nickname", nickname);
        return m;
    }
}
