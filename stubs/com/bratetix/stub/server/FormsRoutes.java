// Part of the replacement app server (see AppServer): the publish-form paths — 征稿 v4/work/post?,
// 招商 v4/business/post?, 招募 v4/recruit/post?. The server keeps each post's fields
// (AppServer.posted) and answers its message.
package com.bratetix.stub.server;

public final class FormsRoutes {
    public static final String WORK_POST = "v4/work/post?";
    public static final String BUSINESS_POST = "v4/business/post?";
    public static final String RECRUIT_POST = "v4/recruit/post?";

    public static void register(AppServer server) {
        server.route(WORK_POST, request -> AppServer.Reply.ok("征稿已发布", null));
        server.route(BUSINESS_POST, request -> AppServer.Reply.ok("招商已发布", null));
        server.route(RECRUIT_POST, request -> AppServer.Reply.ok("招募已发布", null));
    }
}
