// Part of the replacement app server (see AppServer): the publish-form paths — 征稿 v4/work/post?,
// 招商 v4/business/post?, 招募 v4/recruit/post?. The server keeps each post's fields
// (AppServer.posted) and answers from them: a post with no title is refused, status "1" is
// published and any other status saved for review.
package com.bratetix.stub.server;

public final class FormsRoutes {
    public static final String WORK_POST = "v4/work/post?";
    public static final String BUSINESS_POST = "v4/business/post?";
    public static final String RECRUIT_POST = "v4/recruit/post?";

    public static void register(AppServer server) {
        server.route(WORK_POST, request -> reply(request, "征稿已发布"));
        server.route(BUSINESS_POST, request -> reply(request, "招商已发布"));
        server.route(RECRUIT_POST, request -> reply(request, "招募已发布"));
    }

    private static AppServer.Reply reply(AppServer.Request request, String published) {
        if (request.param("title") == null || request.param("title").isEmpty()) {
            return AppServer.Reply.error("400", "标题不能为空");
        }
        return AppServer.Reply.ok("1".equals(request.param("status")) ? published : "已保存，等待审核", null);
    }
}
