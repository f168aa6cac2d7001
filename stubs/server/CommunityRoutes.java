/* Stand-in for the app's backend routes (stubs/server): community, topics, posts, news and messages.
 * Lists run newest first; a non-empty targetId is the last id of the page before (rows older than it
 * come next). Topic lists run by sortNum (= the topic's id), oldest first. Comments of posts (type "0")
 * and of news (type "5") share the table "comments"; a row without a type belongs to a post. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.State.has;
import static server.State.s;

class CommunityRoutes extends Area {

    CommunityRoutes(Area routes) {
        super(routes.st, routes.routes);
        topics();
        posts();
        comments();
        mine();
        loves();
        news();
        messages();
    }

    // ---- topics and labels
    private void topics() {
        on("post/lables", c -> ok(map(sorted("labels"), l -> obj("labelId", s(l, "id"), "name", s(l, "name")))));
        // 全部话题：一级、二级话题，按 sortNum 往后翻
        on("post/topicList", c -> ok(map(page(after(sorted("topics"), c.p("targetId"), t -> !"0".equals(s(t, "level"))),
                "1", c.p("pageSize")), this::topicItem)));
        // topicId "0"：发帖可选的全部二级话题（话题条上的我的校园、悬赏问答除外）；否则是这个话题的子话题
        on("post/getSecondTopic", c -> {
            String parent = c.p("topicId");
            return ok(map(page(after(sorted("topics"), c.p("targetId"), t -> "0".equals(parent)
                    ? "2".equals(s(t, "level")) && s(t, "headerSort").isEmpty() : s(t, "parentId").equals(parent)), "1", c.p("pageSize")), this::topicItem));
        });
        on("post/getTopicByTopicId", c -> postList(c, p -> s(p, "topicId").equals(c.p("topicId"))));
        // type "1" 悬赏问答（悬赏帖），"2" 我的校园（同校同学的帖子）
        on("post/specialPostList", c -> postList(c, "1".equals(c.p("type")) ? p -> "1".equals(s(p, "type"))
                : p -> s(st.find("users", s(p, "userId")), "school").equals(c.p("schoolName"))));
        on("post/topicTitlePost", c -> postList(c, p -> has(p, "labels", c.p("labelId"))));
        onUser("post/isOrNotVisit", (c, u) -> ok(obj("isFocus", has(u, "concerns", c.p("topicId")) ? "1" : "0")));
        onUser("post/concern", (c, u) -> {
            if (st.find("topics", c.p("topicId")) == null) return fail("1", "话题不存在");
            if (has(u, "concerns", c.p("topicId"))) return fail("10000001", "已经关注过了");
            State.array(u, "concerns").add(c.p("topicId"));
            u.add("concerns", State.array(u, "concerns"));
            return ok(obj());
        });
        onUser("post/deleteConcern", (c, u) -> {
            if (!has(u, "concerns", c.p("topicId"))) return fail("1", "还没有关注这个话题");
            State.array(u, "concerns").remove(new JsonPrimitive(c.p("topicId")));
            return ok(obj());
        });
    }

    private JsonObject topicItem(JsonObject t) {
        return obj("topicId", s(t, "id"), "name", s(t, "name"), "description", s(t, "description"), "logoImg", s(t, "logoImg"),
                "level", s(t, "level"), "sortNum", s(t, "id"));
    }

    /** The rows that pass the test, after the one whose id is targetId (all when it is empty). */
    private static List<JsonObject> after(List<JsonObject> rows, String targetId, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows) {
            if (test.test(r) && num(s(r, "id"), 0) > num(targetId, -1)) list.add(r);
        }
        return list;
    }

    /** Rows that pass the test, newest first, older than targetId. */
    private List<JsonObject> newest(String table, String targetId, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : sorted(table)) {
            if (test.test(r) && num(s(r, "id"), 0) < num(targetId, Long.MAX_VALUE)) list.add(r);
        }
        Collections.reverse(list);
        return list;
    }

    private JsonObject postList(Routes.Call c, Predicate<JsonObject> test) {
        String uid = c.uid();
        return ok(map(page(newest("posts", c.p("targetId"), test), "1", c.p("pageSize")), p -> postItem(p, uid)));
    }

    // ---- posts: write, like, collect, detail, report, delete
    private void posts() {
        onUser("post/bbsAddPost", (c, u) -> {
            if (c.p("content").trim().isEmpty()) return fail("1", "亲，发帖的内容不能为空");
            long reward = num(c.p("reward"), 0);
            if ("1".equals(c.p("type"))) {
                JsonObject w = wallet(s(u, "id"));
                if (reward <= 0) return fail("1", "请输入悬赏的伊甸币");
                if (reward > w.get("balance").getAsLong()) return fail("1", "伊甸币余额不足");
                w.addProperty("balance", w.get("balance").getAsLong() - reward);
            }
            JsonArray images = new JsonArray();
            for (String key : c.p("postImgs").split(";")) {
                if (!key.isEmpty()) images.add(key);
            }
            JsonObject p = obj("id", st.newId(), "userId", s(u, "id"), "topicId", c.p("topicId"), "type", c.p("type"),
                    "status", "1".equals(c.p("type")) ? "1" : "0", "postType", c.p("postType"), "reward", str(reward),
                    "content", c.p("content"), "createDate", now(), "viewCount", "0", "phoneModel", c.p("phoneModel"),
                    "schoolName", c.p("schoolName"), "images", images, "likes", new JsonArray(), "collects", new JsonArray());
            st.rows("posts").add(p);
            return ok(obj("postId", s(p, "id")));
        });
        onUser("post/playgroundLike", (c, u) -> toggleEach(c.p("postId"), "likes", s(u, "id")));
        onUser("post/colectCard", (c, u) -> toggleEach(c.p("postId"), "collects", s(u, "id")));
        on("post/getPostDetail", c -> {
            JsonObject p = st.find("posts", c.p("postId"));
            if (p == null) return fail("1", "该帖子不存在");
            p.addProperty("viewCount", str(num(s(p, "viewCount"), 0) + 1));
            JsonArray one = new JsonArray();
            one.add(postItem(p, c.uid()));
            return ok(one);
        });
        // num：最多几个点赞的人，空为全部
        on("post/getZanPhoto", c -> {
            JsonObject p = st.find("posts", c.p("postId"));
            if (p == null) return fail("1", "该帖子不存在");
            List<JsonObject> likers = new ArrayList<>();
            for (String id : strings(State.array(p, "likes"))) {
                JsonObject u = st.find("users", id);
                if (u != null) likers.add(obj("userId", id, "photo", s(u, "photo"), "nickname", s(u, "nickName")));
            }
            return ok(map(page(likers, "1", c.p("num")), r -> r));
        });
        on("post/report", c -> {
            if (st.find("posts", c.p("postId")) == null) return fail("1", "该帖子不存在");
            if (c.p("reason").isEmpty()) return fail("1", "请选择举报原因");
            st.rows("reports").add(obj("id", st.newId(), "postId", c.p("postId"), "userId", c.uid(), "reason", c.p("reason")));
            return ok(obj());
        });
        onUser("post/deletePost", (c, u) -> {
            JsonObject p = st.find("posts", c.p("postId"));
            if (p == null) return fail("1", "该帖子不存在");
            if (!s(p, "userId").equals(s(u, "id"))) return fail("1", "只能删除自己的帖子");
            st.rows("posts").remove(p);
            return ok(obj());
        });
    }

    /** Toggles the user in each post's array; postIds：一个 id，或新鲜页攒下的 "5022;5023;" */
    private JsonObject toggleEach(String postIds, String arrayKey, String uid) {
        for (String id : postIds.split(";")) {
            if (toggle("posts", id, arrayKey, uid) == null) return fail("1", "该帖子不存在");
        }
        return ok(obj());
    }

    /** Adds or takes the user out of a row's array; null when the row is missing. */
    private JsonObject toggle(String table, String id, String arrayKey, String uid) {
        JsonObject r = st.find(table, id);
        if (r == null) return null;
        JsonArray a = State.array(r, arrayKey);
        if (!a.remove(new JsonPrimitive(uid))) a.add(uid);
        r.add(arrayKey, a);
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---- comments and replies of posts (type "0") and news (type "5")
    private void comments() {
        on("post/commentList", c -> {
            // 资讯的回复列表不带 type：ids 全表唯一，按 postId 找就够
            String type = c.p("type");
            JsonObject post = st.find("posts", c.p("postId"));
            List<JsonObject> list = after(sorted("comments"), c.p("targetId"),
                    m -> s(m, "postId").equals(c.p("postId")) && (type.isEmpty() || commentType(m).equals(type)));
            return ok(map(page(list, "1", c.p("pageSize")), m -> {
                JsonObject u = st.find("users", s(m, "userId"));
                return obj("commentId", s(m, "id"), "userId", s(m, "userId"), "userPhoto", s(u, "photo"),
                        "nickname", s(u, "nickName"), "isMaster", s(m, "userId").equals(s(post, "userId")) ? "1" : "0",
                        "status", "0", "isRewardPost", s(post, "type"), "targetNickname", s(m, "targetNickname"),
                        "content", s(m, "content"), "createDate", s(m, "createDate"));
            }));
        });
        on("post/getPostCommount", c -> ok(obj("commentCount", str(count("comments",
                m -> s(m, "postId").equals(c.p("postId")) && commentType(m).equals(c.p("type")))))));
        // targetUserId/targetNickname 不空时是回复某条评论；被评论、被回复的人收到一条 @我 消息
        onUser("news/sendMessage", (c, u) -> {
            if (c.p("content").trim().isEmpty()) return fail("1", "评论内容不能为空");
            String type = c.p("type").isEmpty() ? "0" : c.p("type");
            JsonObject target = st.find("5".equals(type) ? "news" : "posts", c.p("postId"));
            if (target == null) return fail("1", "5".equals(type) ? "该资讯不存在" : "该帖子不存在");
            st.rows("comments").add(obj("id", st.newId(), "postId", c.p("postId"), "type", type, "userId", s(u, "id"),
                    "content", c.p("content"), "targetUserId", c.p("targetUserId"), "targetNickname", c.p("targetNickname"),
                    "createDate", now()));
            String to = c.p("targetUserId").isEmpty() ? s(target, "userId") : c.p("targetUserId");
            if ("0".equals(type) && !to.isEmpty() && !to.equals(s(u, "id"))) {
                st.rows("atMsgs").add(obj("id", st.newId(), "userId", to, "fromUserId", s(u, "id"), "postId", c.p("postId"),
                        "content", c.p("content"), "createDate", now()));
            }
            return ok(obj());
        });
    }

    private static String commentType(JsonObject m) {
        return s(m, "type").isEmpty() ? "0" : s(m, "type");
    }

    // ---- another user's page and mine
    private void mine() {
        // postType "0" 普通帖，"1" 达人秀
        on("post/getUserPostList", c -> postList(c, p -> s(p, "userId").equals(c.p("personId")) && s(p, "postType").equals(c.p("postType"))));
        on("post/getUsrerPost", c -> postList(c, p -> s(p, "userId").equals(c.p("personId")) && s(p, "postType").equals(c.p("postType"))));
        // 按发帖的日子分组
        on("post/myPostList", c -> {
            String uid = c.uid();
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject p : page(newest("posts", c.p("targetId"), r -> s(r, "userId").equals(c.p("personId"))
                    && (c.p("postType").isEmpty() || s(r, "postType").equals(c.p("postType")))),
                    "1", c.p("pageSize"))) {
                days.computeIfAbsent(s(p, "createDate").split(" ")[0], d -> new JsonArray()).add(postItem(p, uid));
            }
            List<JsonObject> list = new ArrayList<>();
            days.forEach((day, posts) -> list.add(obj("day", day, "posts", posts)));
            return ok(map(list, r -> r));
        });
        onUser("post/getCollectPosted", (c, u) -> postList(c, p -> has(p, "collects", s(u, "id"))));
        // 我回复过的帖子，每帖一行（最新的那条回复），按 postId 往后翻；帖子删了 delFlag 为 "1"
        onUser("post/mineReplyList", (c, u) -> {
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject m : sorted("comments")) {
                if (s(m, "userId").equals(s(u, "id")) && "0".equals(commentType(m))) latest.put(s(m, "postId"), m);
            }
            List<JsonObject> list = new ArrayList<>(latest.values());
            list.sort((a, b) -> Long.compare(num(s(b, "postId"), 0), num(s(a, "postId"), 0)));
            list.removeIf(m -> num(s(m, "postId"), 0) >= num(c.p("targetId"), Long.MAX_VALUE));
            return ok(map(page(list, "1", c.p("pageSize")), m -> {
                JsonObject p = st.find("posts", s(m, "postId"));
                JsonArray images = p == null ? new JsonArray() : State.array(p, "images");
                return obj("postId", s(m, "postId"), "type", "0", "delFlag", p == null ? "1" : "0", "photo", s(u, "photo"),
                        "nickname", s(u, "nickName"), "createDate", s(m, "createDate"), "content", s(m, "content"),
                        "postContent", s(p, "content"), "imgUrl", images.size() > 0 ? images.get(0).getAsString() : "");
            }));
        });
        onUser("act/getMyCollectActivities", (c, u) -> ok(map(page(newest("activities", c.p("targetId"),
                a -> has(a, "collects", s(u, "id"))), "1", c.p("pageSize")), a -> obj("actId", s(a, "id"), "actName", s(a, "title"),
                "actType", s(a, "address").isEmpty() ? "线上活动" : "线下活动", "actStatus", actStatus(a), "firstImg", s(a, "img"),
                "signUpNum", str(State.array(a, "joined").size())))));
        onUser("lesson/getStudyList", (c, u) -> ok(map(page(newest("lessons", c.p("targetId"),
                l -> has(l, "collects", s(u, "id"))), "1", c.p("pageSize")), l -> {
            JsonObject author = st.find("users", s(l, "userId"));
            return obj("lessonId", s(l, "id"), "outerImage", s(l, "outerImage"), "createDate", s(l, "createDate"),
                    "title", s(l, "title"), "nickname", s(author, "nickName"), "userPhoto", s(author, "photo"));
        })));
    }

    // 收藏的约会、表白帖
    private void loves() {
        onUser("love/getFinallyList", (c, u) -> ok(map(page(newest("lovePosts", c.p("targetId"),
                p -> has(p, "collects", s(u, "id"))), "1", c.p("pageSize")), p -> {
            JsonObject author = st.find("users", s(p, "userId"));
            return obj("postId", s(p, "id"), "topicId", s(p, "topicId"), "title", s(p, "title"), "innerImage", s(p, "innerImage"),
                    "userPhoto", s(author, "photo"), "nickname", s(author, "nickName"), "createDate", s(p, "createDate"));
        })));
    }

    /** "0" 未开始、"1" 进行中、"2" 已结束，按现在的时间 */
    private static String actStatus(JsonObject a) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return now.compareTo(s(a, "startTime")) < 0 ? "0" : now.compareTo(s(a, "endTime")) <= 0 ? "1" : "2";
    }

    // ---- news
    private void news() {
        // 不带话题：全部资讯的列表；带话题：这个话题的资讯，另给一条热门（hot 为 "1" 的最新一条）
        on("news/newsList", c -> {
            String topic = c.p("topicId");
            List<JsonObject> list = page(newest("news", c.p("targetId"), n -> topic.isEmpty() || s(n, "topicId").equals(topic)),
                    "1", c.p("pageSize"));
            if (topic.isEmpty()) return ok(map(list, this::newsItem));
            List<JsonObject> hot = newest("news", "", n -> s(n, "topicId").equals(topic) && "1".equals(s(n, "hot")));
            return ok(obj("hotOne", hot.isEmpty() || !c.p("targetId").isEmpty() ? null : newsItem(hot.get(0)),
                    "newsList", map(list, this::newsItem)));
        });
        on("news/getNewsDetails", c -> {
            JsonObject n = st.find("news", c.p("newsId"));
            if (n == null) return fail("1", "该资讯不存在");
            n.addProperty("viewCount", str(num(s(n, "viewCount"), 0) + 1));
            String uid = c.uid();
            return ok(obj("title", s(n, "title"), "indexImg", s(n, "img"), "likeCount", str(State.array(n, "likes").size()),
                    "commentCount", str(count("comments", m -> s(m, "postId").equals(s(n, "id")) && "5".equals(s(m, "type")))),
                    "isLike", has(n, "likes", uid) ? "1" : "0", "isCollect", has(n, "collects", uid) ? "1" : "0"));
        });
        onUser("news/homeNewsZan", (c, u) -> {
            JsonObject n = toggle("news", c.p("newsId"), "likes", s(u, "id"));
            return n == null ? fail("1", "该资讯不存在") : ok(obj("isLike", has(n, "likes", s(u, "id")) ? "1" : "0"));
        });
        onUser("news/homeNewsCollect", (c, u) -> {
            JsonObject n = toggle("news", c.p("newsId"), "collects", s(u, "id"));
            return n == null ? fail("1", "该资讯不存在") : ok(obj("isCollect", has(n, "collects", s(u, "id")) ? "1" : "0"));
        });
        onUser("news/newsDetailsCollectList", (c, u) -> ok(map(page(newest("news", c.p("targetId"),
                n -> has(n, "collects", s(u, "id"))), "1", c.p("pageSize")), this::newsItem)));
        // 标题或正文含关键字的资讯
        on("common/homeSearch", c -> {
            String key = c.p("keyWords").trim();
            if (key.isEmpty()) return fail("1", "请输入搜索内容");
            return ok(map(page(newest("news", c.p("targetId"), n -> s(n, "title").contains(key) || s(n, "content").contains(key)),
                    "1", c.p("pageSize")), n -> obj("newsId", s(n, "id"), "title", s(n, "title"), "image", s(n, "img"),
                    "createDate", s(n, "createDate"), "likeCount", str(State.array(n, "likes").size()),
                    "commentCount", str(count("comments", m -> s(m, "postId").equals(s(n, "id")) && "5".equals(s(m, "type")))))));
        });
    }

    private JsonObject newsItem(JsonObject n) {
        return obj("newsId", s(n, "id"), "title", s(n, "title"), "indexImg", s(n, "img"), "viewCount", s(n, "viewCount"),
                "createDate", s(n, "createDate"));
    }

    // ---- system and @me messages
    private void messages() {
        // 读过的系统消息记为已读
        onUser("msg/getSysMsg", (c, u) -> {
            List<JsonObject> list = page(newest("sysMsgs", "", m -> s(m, "userId").equals(s(u, "id"))), c.p("pageNo"), c.p("pageSize"));
            list.forEach(m -> m.addProperty("read", "1"));
            return ok(rows(list.stream().map(m -> obj("pushMsgId", s(m, "id"), "icon", "", "title", "系统通知",
                    "sendTime", s(m, "createDate"), "msgContent", s(m, "content"), "isShow", "1")).collect(Collectors.toList())));
        });
        onUser("msg/getCommunityMsg", (c, u) -> ok(rows(page(newest("atMsgs", "", m -> s(m, "userId").equals(s(u, "id"))),
                c.p("pageNo"), c.p("pageSize")).stream().map(m -> {
            JsonObject from = st.find("users", s(m, "fromUserId"));
            JsonObject p = st.find("posts", s(m, "postId"));
            JsonArray images = p == null ? new JsonArray() : State.array(p, "images");
            return obj("pushMsgId", s(m, "id"), "fromUserId", s(m, "fromUserId"), "fromUserPhoto", s(from, "photo"),
                    "msgContent", s(from, "nickName") + "：" + s(m, "content"), "sendTime", s(m, "createDate"),
                    "firstImage", images.size() > 0 ? images.get(0).getAsString() : "", "postContent", s(p, "content"),
                    "postId", s(m, "postId"));
        }).collect(Collectors.toList()))));
        onUser("msg/removePushMsg", (c, u) -> {
            for (String table : new String[]{"sysMsgs", "atMsgs"}) {
                JsonObject m = st.find(table, c.p("pushMsgId"));
                if (m != null && s(m, "userId").equals(s(u, "id"))) {
                    st.rows(table).remove(m);
                    return ok(obj());
                }
            }
            return fail("1", "删除失败哦~");
        });
    }
}
