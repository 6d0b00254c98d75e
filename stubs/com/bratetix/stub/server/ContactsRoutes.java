// Part of the replacement app server (see AppServer): the contacts list's path — the signed-in
// user's follow list (v4/person/follow?userid&page&num), paged, over the follows
// AppServiceRoutes keeps (its follow/unfollow paths change them) and the users EditInfoRoutes
// holds.
package com.bratetix.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContactsRoutes {
    public static final String PERSON_FOLLOW = "v4/person/follow";

    public static void register(AppServer server) {
        // Answers data {"list": the users of that page (id, is_follow "1"), "totalpage", "total"}.
        server.route(PERSON_FOLLOW, r -> {
            List<String> follows = new ArrayList<>(AppServiceRoutes.of(server).follows);
            int page = Integer.parseInt(r.param("page"));
            int num = Integer.parseInt(r.param("num"));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * num; i < Math.min(follows.size(), page * num); i++) {
                Map<String, Object> user = new LinkedHashMap<>(EditInfoRoutes.user(follows.get(i)));
                user.put("id", follows.get(i));
                user.put("is_follow", "1");
                list.add(user);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("list", list);
            answer.put("totalpage", (follows.size() + num - 1) / num);
            answer.put("total", follows.size());
            return AppServer.Reply.ok(answer);
        });
    }
}
