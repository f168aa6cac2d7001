/* Stand-in for the app's backend routes (stubs/server): one lambda per UrlUtil route, keyed
 * "<area>/<name>" (the path between SERVER_URL and "/v1"), grouped by area in UrlUtil's order.
 * Replies carry code "0" with message "success" on success, in the shape of the caller's bean.
 * onUser routes need the user of the token sent; an unknown token answers code "10000006". */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static server.State.has;
import static server.State.s;

class Routes extends Area {

    interface Route {
        JsonObject answer(Call c);
    }

    interface UserRoute {
        JsonObject answer(Call c, JsonObject user);
    }

    /** One request: its form fields and the user of its token. */
    static class Call {
        final State st;
        final Map<String, String> form;

        Call(State st, Map<String, String> form) {
            this.st = st;
            this.form = form;
        }

        String p(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        JsonObject user() {
            return st.userByToken(p("token"));
        }

        String uid() {
            JsonObject u = user();
            return u == null ? "" : s(u, "id");
        }
    }

    Routes(State st) {
        super(st, new HashMap<>());
        user();
        goods();
        shop();
        store();
        cart();
        order();
        wallet();
        post();
        daren();
        act();
        chat();
        msg();
        common();
        new AccountRoutes(this);
        new MallRoutes(this);
        new LocalShopRoutes(this);
        new WalletRoutes(this);
        new CommunityRoutes(this);
        new HomeRoutes(this);
        new ChatRoutes(this);
    }

    Route get(String key) {
        return routes.get(key);
    }

    // ---- user
    private void user() {
        on("user/login", c -> {
            for (JsonObject u : st.rows("users")) {
                if (s(u, "phone").equals(c.p("loginName")) && s(u, "passwordMd5").equalsIgnoreCase(c.p("password"))) {
                    JsonObject level = level(u);
                    return ok(obj("token", st.login(s(u, "id")), "userId", s(u, "id"), "nickName", s(u, "nickName"),
                            "photo", s(u, "photo"), "phone", s(u, "phone"), "levelName", s(level, "name"),
                            "levelLogo", s(level, "logo"), "marketCode", s(u, "marketCode"),
                            "growthValue", s(u, "growthValue"), "upgradeValue", s(level, "upTo"), "base64", s(u, "base64")));
                }
            }
            return fail("12000006", "账号或者密码错误");
        });
        on("user/getVerfy", c -> {
            boolean known = first("users", u -> s(u, "phone").equals(c.p("phone"))) != null;
            if ("register".equals(c.p("serviceType")) && known) return fail("12000003", "手机号已经被注册过了");
            if ("resetLoginPwd".equals(c.p("serviceType")) && !known) return fail("12000005", "用户名不存在");
            st.sendSmsCode(c.p("phone"));
            return ok(obj());
        });
        onUser("user/getUserInfo", (c, u) -> {
            JsonObject info = u.deepCopy();
            for (String secret : new String[]{"passwordMd5", "base64", "payPassword", "concerns", "seenActId"}) {
                info.remove(secret);
            }
            JsonObject level = level(u);
            info.addProperty("userId", s(u, "id"));
            info.addProperty("levelName", s(level, "name"));
            info.addProperty("levelLogo", s(level, "logo"));
            info.addProperty("upgradeValue", s(level, "upTo"));
            info.addProperty("isSetPayPassword", s(u, "payPassword").isEmpty() ? "0" : "1");
            return ok(info);
        });
        onUser("user/queryMyNum", (c, u) -> ok(obj("collectionNum", collects(s(u, "id")))));
        onUser("user/personalNumber", (c, u) -> {
            String id = s(u, "id");
            return ok(obj("actNum", str(count("activities", a -> has(a, "joined", id))),
                    "replyNum", str(count("comments", m -> s(m, "userId").equals(id))),
                    "showNum", str(count("posts", p -> s(p, "userId").equals(id) && "1".equals(s(p, "postType")))),
                    "postNum", str(count("posts", p -> s(p, "userId").equals(id))),
                    "collectNum", str(collects(id))));
        });
    }

    // ---- goods
    private void goods() {
        on("goods/getGoodsOneCategory", c -> ok(rows(where("goodsCategories", "parentId", "0"))));
        on("goods/getMallColumn", c -> {
            JsonObject col = first("columns", r -> s(r, "type").equals(c.p("type")));
            if (col == null) return fail("1", "栏目不存在");
            String uid = c.uid();
            return ok(obj("name", s(col, "name"), "logo", s(col, "logo"), "img", s(col, "img"), "content", s(col, "content"),
                    "goodsList", map(byIds("goods", col, "goods"), g -> goodsItem(g, uid))));
        });
        onUser("goods/getMyDuiHuan", (c, u) -> {
            List<JsonObject> list = where("exchanges", "userId", s(u, "id"));
            return ok(obj("count", list.size(), "rows", map(page(list, c.p("pageNo"), c.p("pageSize")), r -> r)));
        });
    }

    // ---- shop
    private void shop() {
        on("shop/getGoodShop", c -> {
            JsonObject col = first("columns", r -> "2".equals(s(r, "type")));
            return ok(obj("img", s(col, "img"), "title", s(col, "name"), "goodShopList", map(byIds("shops", col, "shops"),
                    sh -> obj("shopId", s(sh, "id"), "name", s(sh, "name"), "logo", s(sh, "logo"), "background", s(sh, "background"),
                            "goodsList", map(where("goods", "shopId", s(sh, "id")),
                                    g -> obj("goodsId", s(g, "id"), "name", s(g, "name"), "listImg", s(g, "listImg")))))));
        });
        on("shop/shoppingList", c -> ok(obj("rows", map(sorted("scenes"), sc -> obj(
                "id", s(sc, "id"), "title", s(sc, "title"), "englishTitle", s(sc, "englishTitle"),
                "sceneShop", obj("id", s(sc, "id"), "title", s(sc, "shopTitle"),
                        "img", obj("imgId", s(sc, "img"), "radarList", map(objects(State.array(sc, "radar")), r -> {
                            JsonObject g = st.find("goods", s(r, "goodsId"));
                            return obj("goodsName", s(g, "name"), "price", g.get("lowPrice"), "radarX", s(r, "x"),
                                    "radarY", s(r, "y"), "shopId", s(g, "shopId"));
                        })),
                        "recommendList", map(byIds("shops", sc, "recommend"),
                                sh -> obj("shopId", s(sh, "id"), "title", s(sh, "name"), "brandLogo", s(sh, "logo")))))))));
    }

    // ---- store
    private void store() {
        on("store/storeLevelOne", c -> ok(rows(sorted("storeCategories"))));
        onUser("store/queryMyOfferOrderNumber", (c, u) -> ok(obj("orderNum", where("offerOrders", "userId", s(u, "id")).size())));
        onUser("store/queryMyPrepareNumber", (c, u) -> ok(obj("bespeakNum", where("prepares", "userId", s(u, "id")).size())));
    }

    // ---- cart
    private void cart() {
        onUser("cart/getShoppingCartNum", (c, u) -> ok(obj("shoppingCartNum", str(where("carts", "userId", s(u, "id")).size()))));
    }

    // ---- order：订单 status 1/2/3 待付款、4 已付款；子订单 status 4 待发货、5 待收货、7 待评价，8-22 是退款、退货、换货的各状态
    private void order() {
        onUser("order/queryOrderNumber", (c, u) -> {
            int[] n = new int[5];
            for (JsonObject o : where("orders", "userId", s(u, "id"))) {
                if (Arrays.asList("1", "2", "3").contains(s(o, "status"))) n[0]++;
                if (!"4".equals(s(o, "status"))) continue;
                for (JsonObject child : objects(State.array(o, "children"))) {
                    int i = Arrays.asList("4", "5", "7").indexOf(s(child, "status"));
                    if (i >= 0) n[i < 2 ? i + 1 : 4]++;
                    if (num(s(child, "status"), 0) >= 8) n[3]++;
                }
            }
            return ok(obj("waitPay", n[0], "waitSendGoods", n[1], "waitRecipient", n[2], "returnOrder", n[3], "waitComment", n[4]));
        });
    }

    // ---- wallet
    private void wallet() {
        onUser("wallet/getWallt", (c, u) -> {
            JsonObject w = wallet(s(u, "id"));
            return ok(obj("rmbBalance", w.get("rmbBalance"), "balance", w.get("balance"), "frozenBalance", w.get("frozenBalance")));
        });
    }

    // ---- post 社区
    private void post() {
        on("post/getHomeTopic2", c -> {
            Function<JsonObject, JsonElement> item = t -> obj("homeTopicId", s(t, "id"), "name", s(t, "name"),
                    "logoImg", s(t, "logoImg"), "htmlUrl", s(t, "htmlUrl"));
            return ok(obj("firstLevelList", map(where("homeTopics", "level", "1"), item),
                    "secondLevelList", map(where("homeTopics", "level", "2"), item)));
        });
        // 话题条：headerSort 小的在最前（我的校园、悬赏问答），其余按 id
        on("post/communityTopic", c -> ok(map(sorted("topics").stream().sorted(Comparator.comparingLong(t -> num(s(t, "headerSort"), Long.MAX_VALUE)))
                        .collect(java.util.stream.Collectors.toList()),
                t -> obj("topicId", s(t, "id"), "level", s(t, "level"), "name", s(t, "name"), "logoImg", s(t, "logoImg")))));
        // tabType 0 精选：评论多的在前，targetId 是上一页最后一条的评论数；1 新鲜、2 订阅（关注的话题）：新的在前，targetId 是上一条的 postId
        on("post/communityList", c -> {
            JsonObject u = c.user();
            String tab = c.p("tabType");
            if ("2".equals(tab) && u == null) return fail("10000006", "请先登录");
            long target = num(c.p("targetId"), Long.MAX_VALUE);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : st.rows("posts")) {
                if ("2".equals(tab) && !has(u, "concerns", s(p, "topicId"))) continue;
                if (("0".equals(tab) ? commentCount(p) : num(s(p, "id"), 0)) >= target) continue;
                list.add(p);
            }
            Comparator<JsonObject> newest = Comparator.comparingLong(p -> -num(s(p, "id"), 0));
            list.sort("0".equals(tab) ? Comparator.<JsonObject>comparingLong(p -> -commentCount(p)).thenComparing(newest) : newest);
            String uid = u == null ? "" : s(u, "id");
            return ok(map(page(list, "1", c.p("pageSize")), p -> postItem(p, uid)));
        });
    }

    // ---- daren 校园达人
    private void daren() {
        on("daren/schoolDresser", c -> ok(rows(sorted("darenClasses"))));
        on("daren/darenState", c -> {
            JsonObject u = st.find("users", c.p("otherUserId"));
            if (u == null) return fail("1", "用户不存在");
            JsonObject cls = st.find("darenClasses", s(u, "darenClassId"));
            // 没报名过的用户没有 status（报名页按 null 进入报名表）
            return ok(obj("status", s(u, "darenStatus").isEmpty() ? null : s(u, "darenStatus"), "className", cls == null ? "" : s(cls, "name"), "failCause", s(u, "darenFailCause")));
        });
    }

    // ---- act 活动、问卷
    private void act() {
        on("act/online", c -> {
            List<JsonObject> surveys = sorted("surveys");
            if (surveys.isEmpty()) return fail("1", "暂无问卷");
            JsonObject sv = surveys.get(surveys.size() - 1);
            return ok(obj("surveyId", s(sv, "id"), "title", s(sv, "title"), "bgImg", s(sv, "bgImg"),
                    "isHadSurvey", has(sv, "answered", c.uid()) ? "1" : "0", "options", sv.get("options")));
        });
        // firstActId：列表页看到的最新活动，记为这个用户看过；有更新的活动时 hasNewAct 为 "yes"
        on("act/hasNewAct", c -> {
            JsonObject u = c.user();
            if (u != null && !c.p("firstActId").isEmpty()) u.addProperty("seenActId", c.p("firstActId"));
            String seen = u != null && !s(u, "seenActId").isEmpty() ? s(u, "seenActId") : c.p("cacheId");
            List<JsonObject> acts = sorted("activities");
            boolean fresh = !acts.isEmpty() && !s(acts.get(acts.size() - 1), "id").equals(seen);
            return ok(obj("hasNewAct", fresh ? "yes" : "no"));
        });
    }

    // ---- chat（com.hyphenate.easeui.utils.UrlUtil，聊天用户名就是 userId）
    private void chat() {
        on("private/chat/getNickNameAndPhotoById", c -> {
            JsonObject u = st.find("users", c.p("id"));
            return u == null ? fail("1", "用户不存在") : ok(obj("nickName", s(u, "nickName"), "photo", s(u, "photo")));
        });
        // ids 以逗号分隔，按给出的顺序返回查到的用户
        on("private/chat/getFriends", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (String id : c.p("ids").split(",")) {
                JsonObject u = st.find("users", id.trim());
                if (u != null) found.add(obj("id", s(u, "id"), "nickName", s(u, "nickName"), "photo", s(u, "photo")));
            }
            return ok(rows(found));
        });
    }

    // ---- msg
    private void msg() {
        onUser("msg/getNewMsgCount", (c, u) -> ok(obj("newSysMsgCount",
                count("sysMsgs", m -> s(m, "userId").equals(s(u, "id")) && "0".equals(s(m, "read"))))));
    }

    // ---- common
    private void common() {
        // max "1"：已是最新版
        on("common/getVertionNo", c -> {
            List<JsonObject> versions = sorted("versions");
            JsonObject v = versions.get(versions.size() - 1);
            return ok(obj("versionNo", s(v, "versionNo"), "max", compareVersions(c.p("vertionNo"), s(v, "versionNo")) >= 0 ? "1" : "0",
                    "isUpdate", s(v, "isUpdate"), "downLoadUrl", s(v, "downLoadUrl")));
        });
        on("common/carousel2", c -> ok(rows(where("carousels", "type", c.p("type")))));
        on("common/walkPageImage", c -> ok(rows(where("carousels", "type", c.p("type")))));
        on("common/quertIcon", c -> ok(rows(where("icons", "type", c.p("type")))));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d > 0 ? 1 : -1;
        }
        return 0;
    }
}
