/* Stand-in for the app's backend routes (stubs/server): what every area of routes shares. Each area
 * registers its routes on the one map with on/onUser and answers from State with these helpers. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static server.State.has;
import static server.State.s;

/**
 * Holds the State and the route map shared by every area. on stores a route; onUser wraps one so
 * that a request without a logged-in user gets 10000006. The table helpers read copies sorted by
 * numeric id, so first and where see rows in id order, and wallet creates a zero wallet on first
 * use. obj builds JSON from key-value pairs, and ok and fail build the code/msg/message replies.
 */
abstract class Area {

    final State st;
    final Map<String, Routes.Route> routes;

    Area(State st, Map<String, Routes.Route> routes) {
        this.st = st;
        this.routes = routes;
    }

    void on(String key, Routes.Route r) {
        routes.put(key, r);
    }

    void onUser(String key, Routes.UserRoute r) {
        routes.put(key, c -> {
            JsonObject u = c.user();
            return u == null ? fail("10000006", "请先登录") : r.answer(c, u);
        });
    }

    JsonObject goodsItem(JsonObject g, String uid) {
        return obj("goodsId", s(g, "id"), "listImg", s(g, "listImg"), "name", s(g, "name"),
                "highPrice", g.get("highPrice"), "lowPrice", g.get("lowPrice"), "monthSalesNum", g.get("monthSalesNum"),
                "collectionNum", State.array(g, "collects").size(), "isCollection", has(g, "collects", uid) ? "1" : "0");
    }

    JsonObject wallet(String uid) {
        JsonObject w = first("wallets", r -> s(r, "userId").equals(uid));
        if (w == null) {
            w = obj("id", st.newId(), "userId", uid, "rmbBalance", 0.0, "balance", 0, "frozenBalance", 0);
            st.rows("wallets").add(w);
        }
        return w;
    }

    /** A money-detail row: currencyType "0" E-coins / "1" RMB, type "0" out / "1" in. */
    void bill(String uid, String currencyType, String type, Number money, String serviceType) {
        JsonObject u = st.find("users", uid);
        st.rows("bills").add(obj("id", st.newId(), "userId", uid, "currencyType", currencyType, "type", type, "money", money,
                "serviceType", serviceType, "tradeDate", minute(), "nickName", s(u, "nickName"), "photo", s(u, "photo")));
    }

    /** Now, to the minute, as bills, invitations and the wallet's other rows are dated. */
    static String minute() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    JsonObject postItem(JsonObject p, String uid) {
        JsonObject author = st.find("users", s(p, "userId"));
        return obj("postId", s(p, "id"), "userId", s(p, "userId"), "type", s(p, "type"), "status", s(p, "status"),
                "isMaster", "1".equals(s(author, "darenStatus")) ? "1" : "0", "photo", s(author, "photo"),
                "nickname", s(author, "nickName"), "createDate", s(p, "createDate"), "viewCount", s(p, "viewCount"),
                "content", s(p, "content"), "phoneModel", s(p, "phoneModel"),
                "isCollect", has(p, "collects", uid) ? 1 : 0, "collectionCount", str(State.array(p, "collects").size()),
                "commentCount", str(commentCount(p)),
                "isLike", has(p, "likes", uid) ? 1 : 0, "clickLikeCount", str(State.array(p, "likes").size()),
                "postImgLists", map(strings(State.array(p, "images")), img -> obj("imgUrl", img)),
                "labels", map(byIds("labels", p, "labels"), l -> obj("name", s(l, "name"))));
    }

    long commentCount(JsonObject p) {
        return count("comments", m -> s(m, "postId").equals(s(p, "id")));
    }

    // ---- state helpers

    JsonObject level(JsonObject user) {
        long growth = num(s(user, "growthValue"), 0);
        List<JsonObject> levels = sorted("levels");
        for (JsonObject l : levels) {
            // Picks the first level, in id order, whose upTo exceeds growth. With levels at upTo
            // 100 and then 300, growth 150 gives the second level; growth beyond every upTo gives
            // the last level.
            if (growth < num(s(l, "upTo"), 0)) return l;
        }
        return levels.get(levels.size() - 1);
    }

    /** 收藏数：帖子、商品、店铺、资讯、活动里收藏了的条数 */
    long collects(String uid) {
        long n = 0;
        for (String table : new String[]{"posts", "goods", "shops", "news", "activities"}) {
            n += count(table, r -> has(r, "collects", uid));
        }
        return n;
    }

    List<JsonObject> sorted(String table) {
        List<JsonObject> list = new ArrayList<>(st.rows(table));
        list.sort(Comparator.comparingLong(r -> num(s(r, "id"), 0)));
        return list;
    }

    List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : sorted(table)) {
            if (s(r, field).equals(value)) list.add(r);
        }
        return list;
    }

    JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonObject r : sorted(table)) {
            if (test.test(r)) return r;
        }
        return null;
    }

    long count(String table, Predicate<JsonObject> test) {
        return st.rows(table).stream().filter(test).count();
    }

    /** The rows of a table whose ids the row's array field lists, in that order. */
    List<JsonObject> byIds(String table, JsonObject row, String arrayKey) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : strings(State.array(row, arrayKey))) {
            JsonObject r = st.find(table, id);
            if (r != null) list.add(r);
        }
        return list;
    }

    // ---- reply helpers

    static JsonObject ok(JsonElement datas) {
        JsonObject o = obj("code", "0", "msg", "success", "message", "success");
        o.add("datas", datas);
        return o;
    }

    static JsonObject fail(String code, String msg) {
        return obj("code", code, "msg", msg, "message", msg);
    }

    /** {"rows": [...]} */
    static JsonObject rows(List<JsonObject> list) {
        return obj("rows", map(list, r -> r));
    }

    /** An object from key, value pairs; values are JSON, numbers, booleans or text. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static <T> JsonArray map(List<T> list, Function<T, ? extends JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : list) {
            a.add(f.apply(t));
        }
        return a;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsString()));
        return list;
    }

    /** Page pageNo (from 1) of pageSize rows; a missing or bad pageSize means all rows. */
    static <T> List<T> page(List<T> list, String pageNo, String pageSize) {
        int size = (int) Math.min(num(pageSize, list.size()), list.size());
        // With 25 rows, pageNo 3 and pageSize 10, size is 10 and from is 20, giving rows 20 to 24;
        // a page past the end is empty.
        int from = (int) Math.min(list.size(), Math.max(0, (num(pageNo, 1) - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static long num(String v, long def) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String str(long n) {
        return String.valueOf(n);
    }
}
