// Part of the replacement app server (see AppServer), standing in for the app server's project
// paths: v4/movieproject/post? keeps each posted movie project, and v4/search? finds the people
// and companies the server knows (those added with addPerson) by nickname or id.
package com.bratetix.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ProjectRoutes {
    public static final String POST = "v4/movieproject/post";
    public static final String SEARCH = "v4/search";

    private static final Map<AppServer, List<Map<String, String>>> projects = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<AppServer, List<Map<String, String>>> people = Collections.synchronizedMap(new WeakHashMap<>());

    public static void register(AppServer server) {
        List<Map<String, String>> held = Collections.synchronizedList(new ArrayList<>());
        List<Map<String, String>> known = Collections.synchronizedList(new ArrayList<>());
        projects.put(server, held);
        people.put(server, known);
        // Form fields name, type, city, subject, status, endtime, money, shares, producer, maker,
        // intro, pics, intro_pics, video, intro_file, bus_license, man_license, pho_license,
        // pho_record; a project needs a name. Answers data {"id"}.
        server.route(POST, request -> {
            if (request.param("name") == null || request.param("name").isEmpty()) {
                return AppServer.Reply.error("400", "项目名称不能为空");
            }
            Map<String, String> project = new LinkedHashMap<>(request.params);
            project.put("id", String.valueOf(held.size() + 1));
            held.add(project);
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("id", project.get("id"));
            return AppServer.Reply.ok("1".equals(project.get("status")) ? "项目已提交" : "项目已保存", answer);
        });
        // Field keyword: answers data [user …] whose nickname contains it or whose id equals it
        // (an empty keyword answers everyone).
        server.route(SEARCH, request -> {
            String keyword = request.param("keyword") == null ? "" : request.param("keyword");
            List<Map<String, String>> found = new ArrayList<>();
            synchronized (known) {
                for (Map<String, String> person : known) {
                    String nickname = person.get("nickname");
                    if (keyword.isEmpty() || keyword.equals(person.get("id")) || (nickname != null && nickname.contains(keyword))) {
                        found.add(person);
                    }
                }
            }
            return AppServer.Reply.ok(found);
        });
    }

    /** Adds a person or company the search finds (fields of the app's User: id, nickname, job …). */
    public static void addPerson(AppServer server, Map<String, String> person) {
        people.get(server).add(person);
    }

    /** The projects posted to this server, oldest first. */
    public static List<Map<String, String>> projects(AppServer server) {
        synchronized (projects.get(server)) {
            return new ArrayList<>(projects.get(server));
        }
    }
}
