/* Stand-in for the app's backend routes (stubs/server): the home page, events, lessons, surveys, games and talent recruiting. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.State.has;
import static server.State.s;

class HomeRoutes extends Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    HomeRoutes(Area routes) {
        super(routes.st, routes.routes);
        sign();
        act();
        survey();
        shake();
        lessonsAndLove();
        daren();
        others();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Newest first (by id); with a targetId only the rows older than it; at most pageSize rows. */
    private List<JsonObject> newestAfter(String table, Predicate<JsonObject> test, Routes.Call c) {
        long target = num(c.p("targetId"), Long.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : sorted(table)) {
            if (test.test(r) && num(s(r, "id"), 0) < target) list.add(0, r);
        }
        return page(list, "1", c.p("pageSize"));
    }

    private JsonObject user(String id) {
        return st.find("users", id);
    }

    // ---- 每日签到：连续签到天数，奖励的伊甸币记入钱包
    private void sign() {
        onUser("user/sign", (c, u) -> {
            JsonArray days = State.array(u, "signDays");
            String today = LocalDate.now().toString();
            if (has(u, "signDays", today)) return fail("1", "今天已经签到过了");
            days.add(today);
            u.add("signDays", days);
            int continuous = 0;
            for (LocalDate d = LocalDate.now(); has(u, "signDays", d.toString()); d = d.minusDays(1)) {
                continuous++;
            }
            int growth = 5;
            JsonObject w = wallet(s(u, "id"));
            w.addProperty("balance", num(s(w, "balance"), 0) + growth);
            u.addProperty("growthValue", str(num(s(u, "growthValue"), 0) + growth));
            return ok(obj("continuousDay", continuous, "growthNum", growth));
        });
    }

    // ---- 活动：actStatus 0 未开始、1 进行中、2 已结束（按 startTime/endTime 与当前时间）
    private String actStatus(JsonObject a) {
        String now = now();
        return now.compareTo(s(a, "startTime")) < 0 ? "0" : now.compareTo(s(a, "endTime")) <= 0 ? "1" : "2";
    }

    private JsonObject actItem(JsonObject a) {
        return obj("actId", s(a, "id"), "firstImg", s(a, "img"), "actName", s(a, "title"),
                "signUpNum", str(State.array(a, "joined").size()), "actType", s(a, "actType"), "actStatus", actStatus(a));
    }

    private void act() {
        on("act/huoDongList", c -> ok(map(newestAfter("activities", a -> true, c), this::actItem)));
        on("act/huoDongDetails", c -> {
            JsonObject a = st.find("activities", c.p("actId"));
            if (a == null) return fail("1", "活动不存在");
            a.addProperty("viewCount", str(num(s(a, "viewCount"), 0) + 1));
            String uid = c.uid();
            String now = now();
            String signEnd = s(a, "signEndTime").isEmpty() ? s(a, "startTime") : s(a, "signEndTime");
            JsonObject organizer = user(s(a, "userId"));
            return ok(obj("actId", s(a, "id"), "firstImg", s(a, "img"), "isCollect", has(a, "collects", uid) ? "1" : "0",
                    "actName", s(a, "title"), "description", s(a, "address"),
                    "nickname", organizer == null ? s(a, "organizer") : s(organizer, "nickName"),
                    "viewCount", s(a, "viewCount"), "startTime", s(a, "startTime"), "endTime", s(a, "endTime"),
                    "signUpNum", str(State.array(a, "joined").size()), "maxNum", s(a, "maxNum"),
                    "isFree", num(s(a, "money"), 0) > 0 ? "1" : "0", "money", s(a, "money"),
                    "isSignUp", has(a, "joined", uid) ? "1" : "0",
                    "isActEnd", now.compareTo(s(a, "endTime")) > 0 ? "yes" : "no",
                    "isSignEnd", now.compareTo(signEnd) > 0 ? "yes" : "no",
                    "isSignStart", now.compareTo(s(a, "signStartTime")) >= 0 ? "yes" : "no"));
        });
        // 同一地址收藏与取消收藏：已收藏则取消
        onUser("act/huoDongCollection", (c, u) -> {
            JsonObject a = st.find("activities", c.p("actId"));
            if (a == null) return fail("1", "活动不存在");
            boolean on = toggle(a, "collects", s(u, "id"));
            return ok(obj("isCollect", on ? "1" : "0"));
        });
        onUser("act/huoDongJoin", (c, u) -> {
            JsonObject a = st.find("activities", c.p("actId"));
            if (a == null) return fail("1", "活动不存在");
            String uid = s(u, "id");
            if (has(a, "joined", uid)) return fail("1", "您已报名");
            if (now().compareTo(s(a, "endTime")) > 0) return fail("1", "活动已结束");
            JsonArray joined = State.array(a, "joined");
            if (!s(a, "maxNum").isEmpty() && joined.size() >= num(s(a, "maxNum"), 0)) return fail("1", "名额已满");
            joined.add(uid);
            a.add("joined", joined);
            return ok(obj("signUpNum", str(joined.size())));
        });
        onUser("act/myActivities", (c, u) -> ok(map(newestAfter("activities", a -> has(a, "joined", s(u, "id")), c), this::actItem)));
    }

    /** Adds the value to the row's array field, or removes it when there; answers whether it is there now. */
    private static boolean toggle(JsonObject row, String key, String value) {
        JsonArray a = State.array(row, key);
        JsonArray next = new JsonArray();
        a.forEach(e -> {
            if (!e.getAsString().equals(value)) next.add(e);
        });
        boolean added = next.size() == a.size();
        if (added) next.add(value);
        row.add(key, next);
        return added;
    }

    // ---- 在线调查：answers 是 {userId, options[]}，未登录的答卷 userId 为空
    private void survey() {
        on("act/onlineResult", c -> {
            JsonObject sv = st.find("surveys", c.p("surveyId"));
            if (sv == null) return fail("1", "问卷不存在");
            String uid = c.uid();
            if (!uid.isEmpty() && has(sv, "answered", uid)) return fail("1", "您已参与过本次调查");
            List<String> chosen = new ArrayList<>();
            for (String id : c.p("optionsId").split(";")) {
                boolean known = false;
                for (JsonObject o : objects(State.array(sv, "options"))) {
                    known |= s(o, "optionsId").equals(id);
                }
                if (known) chosen.add(id);
            }
            if (chosen.isEmpty()) return fail("1", "选项不能为空");
            JsonArray answers = State.array(sv, "answers");
            answers.add(obj("userId", uid, "options", map(chosen, com.google.gson.JsonPrimitive::new)));
            sv.add("answers", answers);
            if (!uid.isEmpty()) {
                JsonArray answered = State.array(sv, "answered");
                answered.add(uid);
                sv.add("answered", answered);
            }
            return ok(obj());
        });
        on("act/surveyResult", c -> {
            JsonObject sv = st.find("surveys", c.p("surveyId"));
            if (sv == null) return fail("1", "问卷不存在");
            String uid = c.uid();
            List<JsonObject> answers = objects(State.array(sv, "answers"));
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject o : objects(State.array(sv, "options"))) {
                long n = answers.stream().filter(a -> has(a, "options", s(o, "optionsId"))).count();
                result.add(obj("optionsId", s(o, "optionsId"), "content", s(o, "content"),
                        "percent", str(answers.isEmpty() ? 0 : n * 100 / answers.size())));
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : answers) {
                if (!uid.isEmpty() && s(a, "userId").equals(uid)) {
                    for (String id : strings(State.array(a, "options"))) {
                        mine.add(obj("optionsId", id));
                    }
                }
            }
            return ok(obj("allNum", answers.size(), "result", map(result, r -> r), "userOption", map(mine, r -> r)));
        });
    }

    // ---- 抢伊甸币：一轮 shakes 行有 startTime、endTime、剩余名额 surplusNumber、每个名额的 edenNum；results 记 {userId, edenNum}
    private JsonObject result(JsonObject round, String uid) {
        for (JsonObject r : objects(State.array(round, "results"))) {
            if (s(r, "userId").equals(uid)) return r;
        }
        return null;
    }

    private void shake() {
        on("act/selectShake", c -> {
            String uid = c.uid().isEmpty() ? c.p("userId") : c.uid();
            String now = now();
            JsonObject round = null;
            for (JsonObject r : sorted("shakes")) {
                if (now.compareTo(s(r, "endTime")) <= 0) {
                    round = r;
                    break;
                }
            }
            if (round == null) return fail("1", "暂无抢伊甸币活动");
            return ok(obj("id", s(round, "id"), "isShake", result(round, uid) != null ? "1" : "0",
                    "startTime", s(round, "startTime"), "endTime", s(round, "endTime"),
                    "surplusNumber", s(round, "surplusNumber")));
        });
        on("act/goldRush", c -> {
            String uid = c.uid().isEmpty() ? c.p("userId") : c.uid();
            if (user(uid) == null) return fail("10000006", "请先登录");
            JsonObject round = st.find("shakes", c.p("shakeId"));
            if (round == null) return fail("1", "活动不存在");
            String now = now();
            if (now.compareTo(s(round, "startTime")) < 0 || now.compareTo(s(round, "endTime")) > 0) return fail("1", "不在活动时间内");
            if (result(round, uid) != null) return ok(obj("isPrize", 0, "edenNum", 0));
            long left = num(s(round, "surplusNumber"), 0);
            long eden = left > 0 ? num(s(round, "edenNum"), 0) : 0;
            if (left > 0) {
                round.addProperty("surplusNumber", str(left - 1));
                JsonObject w = wallet(uid);
                w.addProperty("balance", num(s(w, "balance"), 0) + eden);
            }
            JsonArray results = State.array(round, "results");
            results.add(obj("userId", uid, "edenNum", eden));
            round.add("results", results);
            return ok(obj("isPrize", left > 0 ? 1 : 0, "edenNum", eden));
        });
        // 排名：抢到的多的在前
        on("act/selectShakeNum", c -> {
            JsonObject round = st.find("shakes", c.p("shakeId"));
            if (round == null) return fail("1", "暂无排名");
            List<JsonObject> results = objects(State.array(round, "results"));
            results.sort(Comparator.comparingLong(r -> -num(s(r, "edenNum"), 0)));
            return ok(obj("rows", map(page(results, c.p("pageNo"), c.p("pageSize")), r -> {
                JsonObject u = user(s(r, "userId"));
                return obj("photo", s(u, "photo"), "nickName", s(u, "nickName"), "edenNum", num(s(r, "edenNum"), 0));
            })));
        });
        // 摇一摇传图
        onUser("post/sendPic", (c, u) -> {
            if (c.p("pic").isEmpty()) return fail("1", "上传失败");
            st.rows("shakePics").add(obj("id", st.newId(), "userId", s(u, "id"), "pic", c.p("pic"), "createDate", now()));
            return ok(obj());
        });
    }

    // ---- 每日一课、约会和表白帖
    private JsonObject author(JsonObject row) {
        return user(s(row, "userId"));
    }

    private void lessonsAndLove() {
        on("lesson/meiRiYiKe", c -> ok(map(newestAfter("lessons", l -> true, c), l -> obj("lessonId", s(l, "id"),
                "outerImage", s(l, "outerImage"), "userPhoto", s(author(l), "photo"), "createDate", s(l, "createDate"),
                "title", s(l, "title"), "nickname", s(author(l), "nickName")))));
        on("lesson/getLessonDetails", c -> {
            JsonObject l = st.find("lessons", c.p("lessonId"));
            if (l == null) return fail("1", "课程不存在");
            return ok(obj("title", s(l, "title"), "nickname", s(author(l), "nickName"), "createDate", s(l, "createDate"),
                    "contentList", l.get("contentList")));
        });
        // topicId 为空时列出全部
        on("love/homePostList", c -> ok(map(newestAfter("lovePosts",
                p -> c.p("topicId").isEmpty() || s(p, "topicId").equals(c.p("topicId")), c), p -> obj("postId", s(p, "id"),
                "title", s(p, "title"), "outerImage", s(p, "outerImage"), "innerImage", s(p, "innerImage"),
                "userPhoto", s(author(p), "photo"), "nickname", s(author(p), "nickName"), "createDate", s(p, "createDate"),
                "viewNum", s(p, "viewNum")))));
        on("love/getLoveDetails", c -> {
            JsonObject p = st.find("lovePosts", c.p("postId"));
            if (p == null) return fail("1", "帖子不存在");
            p.addProperty("viewNum", str(num(s(p, "viewNum"), 0) + 1));
            return ok(obj("title", s(p, "title"), "nickname", s(author(p), "nickName"), "createDate", s(p, "createDate"),
                    "viewNum", s(p, "viewNum"), "contentList", p.get("contentList")));
        });
        // 场景店详情：sceneDetails 的文字段落，再加场景图和它的雷达点
        on("shop/getSceneShopDetails", c -> {
            JsonObject sc = st.find("scenes", c.p("sceneShopId"));
            if (sc == null) return fail("1", "场景不存在");
            List<JsonObject> content = new ArrayList<>();
            for (JsonObject d : where("sceneDetails", "sceneId", s(sc, "id"))) {
                content.add(obj("type", "1", "content", s(d, "content")));
            }
            content.add(obj("type", "2", "img", obj("imgId", s(sc, "img"), "radarList", map(objects(State.array(sc, "radar")), r -> {
                JsonObject g = st.find("goods", s(r, "goodsId"));
                return obj("goodsName", s(g, "name"), "price", s(g, "lowPrice"), "radarX", s(r, "x"), "radarY", s(r, "y"));
            }))));
            return ok(obj("title", s(sc, "shopTitle"), "contentList", map(content, r -> r)));
        });
    }

    // ---- 校园达人：darenStatus "" 未报名、"0" 审核中、"1" 通过、"2" 未通过
    private void daren() {
        on("daren/dresserType", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : sorted("users")) {
                if ("1".equals(s(u, "darenStatus")) && s(u, "darenClassId").equals(c.p("masterClassId"))) list.add(u);
            }
            return ok(obj("rows", map(page(list, c.p("pageNo"), c.p("pageSize")), u -> obj("userId", s(u, "id"),
                    "photo", s(u, "photo"), "name", s(u, "nickName"), "school", s(u, "school")))));
        });
        onUser("daren/joinDaren", (c, u) -> {
            if ("0".equals(s(u, "darenStatus"))) return fail("1", "您的报名正在审核中");
            if ("1".equals(s(u, "darenStatus"))) return fail("1", "您已经是校园达人了");
            if (st.find("darenClasses", c.p("masterClassId")) == null) return fail("1", "请选择达人类别");
            for (String f : new String[]{"name", "age", "hobby", "phone", "desc"}) {
                if (c.p(f).isEmpty()) return fail("1", "信息不能为空");
            }
            JsonObject apply = obj("id", st.newId(), "userId", s(u, "id"), "createDate", now());
            for (String f : new String[]{"name", "age", "sex", "masterClassId", "hobby", "phone", "desc", "img1", "img2"}) {
                apply.addProperty(f, c.p(f));
            }
            st.rows("darenApplies").add(apply);
            u.addProperty("darenStatus", "0");
            u.addProperty("darenClassId", c.p("masterClassId"));
            u.addProperty("darenFailCause", "");
            return ok(obj());
        });
    }

    // ---- 伊甸币兑换流量、分享、订单详情
    private void others() {
        on("goods/getDataPackage", c -> ok(rows(sorted("dataPackages"))));
        onUser("goods/dataRecharge", (c, u) -> {
            if (c.p("phone").length() != 11) return fail("1", "请输入正确的手机号");
            JsonObject pack = first("dataPackages", p -> s(p, "size").equals(c.p("size")));
            if (pack == null) return fail("1", "请选择流量包");
            JsonObject w = wallet(s(u, "id"));
            long money = num(s(pack, "money"), 0);
            if (num(s(w, "balance"), 0) < money) return fail("1", "E币数量不足");
            w.addProperty("balance", num(s(w, "balance"), 0) - money);
            st.rows("dataRecharges").add(obj("id", st.newId(), "userId", s(u, "id"), "company", c.p("company"),
                    "size", s(pack, "size"), "phone", c.p("phone"), "money", s(pack, "money"), "date", now()));
            return ok(obj("balance", w.get("balance")));
        });
        // 分享成功后的记录
        onUser("common/shareGetMoney", (c, u) -> {
            st.rows("shares").add(obj("id", st.newId(), "userId", s(u, "id"), "type", c.p("type"),
                    "shareId", c.p("shareId"), "createDate", now()));
            return ok(obj());
        });
        onUser("order/getOrderDetail", (c, u) -> {
            JsonObject o = st.find("orders", c.p("orderId"));
            if (o == null || !s(o, "userId").equals(s(u, "id"))) return fail("1", "订单不存在");
            return ok(obj("orderNo", s(o, "orderNo"), "payMoney", o.get("payMoney"),
                    "createTime", s(o, "createDate"), "name", s(o, "name").isEmpty() ? s(u, "realName") : s(o, "name"),
                    "phone", s(o, "phone").isEmpty() ? s(u, "phone") : s(o, "phone"), "address", s(o, "address"),
                    "childOrderList", map(objects(State.array(o, "children")), ch -> {
                        JsonObject shop = st.find("shops", s(ch, "shopId"));
                        double total = 0;
                        List<JsonObject> details = new ArrayList<>();
                        for (JsonObject d : objects(State.array(ch, "details"))) {
                            JsonObject g = st.find("goods", s(d, "goodsId"));
                            double price = g == null ? 0 : g.get("lowPrice").getAsDouble();
                            total += price * num(s(d, "num"), 1);
                            details.add(obj("goodsName", s(g, "name"), "breviaryImg", s(g, "listImg"),
                                    "specifications", s(d, "specifications"), "goodsNum", s(d, "num"), "price", String.valueOf(price)));
                        }
                        return obj("shopLogo", s(shop, "logo"), "shopName", s(shop, "name"), "totalMoney", String.valueOf(total),
                                "orderDetailList", map(details, d -> d));
                    })));
        });
    }
}
