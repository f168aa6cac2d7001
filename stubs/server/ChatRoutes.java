/* Stand-in for the app's backend routes (stubs/server): chat, contacts, groups and people nearby. The
 * chat service tells this backend of each friend request through chat/imCallback (as the real chat
 * service calls a backend's callback address); chat user names are the app's user ids. */
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static server.State.s;

class ChatRoutes extends Area {

    ChatRoutes(Area routes) {
        super(routes.st, routes.routes);
        // 聊天服务的回调：operation "invite" 时记下一条好友申请通知（同一人未处理的申请只留最新一条）
        on("chat/imCallback", c -> {
            if (!"invite".equals(c.p("operation")) || st.find("users", c.p("to")) == null || st.find("users", c.p("from")) == null) {
                return fail("1", "无效的回调");
            }
            JsonObject n = first("imNotifications", r -> s(r, "userId").equals(c.p("to"))
                    && s(r, "senderUserId").equals(c.p("from")) && "0".equals(s(r, "state")));
            if (n == null) {
                n = obj("id", st.newId(), "userId", c.p("to"), "senderUserId", c.p("from"));
                st.rows("imNotifications").add(n);
            }
            n.addProperty("description", c.p("reason"));
            n.addProperty("state", "0");
            n.addProperty("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return ok(obj("id", s(n, "id")));
        });
        // 昵称或手机号含 condition 的用户，不含自己
        onUser("chat/queryUser", (c, u) -> {
            String cond = c.p("condition").trim();
            if (cond.isEmpty()) return fail("1", "请输入搜索内容");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : sorted("users")) {
                if (!s(r, "id").equals(s(u, "id")) && (s(r, "nickName").contains(cond) || s(r, "phone").contains(cond))) {
                    found.add(obj("id", s(r, "id"), "nickName", s(r, "nickName"), "photo", s(r, "photo")));
                }
            }
            return ok(rows(page(found, c.p("pageNo"), c.p("pageSize"))));
        });
        // 发给 id 的好友申请，新的在前；删除了的（state 3）不再列出
        onUser("chat/getImNotification", (c, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : where("imNotifications", "userId", c.p("id"))) {
                if ("3".equals(s(n, "state"))) continue;
                JsonObject sender = st.find("users", s(n, "senderUserId"));
                list.add(0, obj("id", s(n, "id"), "senderUserId", s(n, "senderUserId"), "senderNickName", s(sender, "nickName"),
                        "senderPhoto", s(sender, "photo"), "description", s(n, "description"), "state", s(n, "state"),
                        "sendTime", s(n, "sendTime")));
            }
            return ok(rows(page(list, c.p("pageNo"), c.p("pageSize"))));
        });
        // state：1 同意，2 拒绝，3 删除；只能处理发给自己的申请
        onUser("chat/updateState", (c, u) -> {
            JsonObject n = st.find("imNotifications", c.p("id"));
            if (n == null || !s(n, "userId").equals(s(u, "id"))) return fail("1", "申请不存在");
            if (!c.p("state").matches("[123]")) return fail("1", "无效的状态");
            n.addProperty("state", c.p("state"));
            return ok(obj());
        });
        // 可以重新加回的好友
        onUser("chat/getAddFriendAgain", (c, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : where("addFriendAgain", "userId", c.p("userId"))) {
                JsonObject f = st.find("users", s(r, "friendId"));
                list.add(obj("id", s(r, "id"), "friendId", s(r, "friendId"), "friendNickName", s(f, "nickName"), "friendPhoto", s(f, "photo")));
            }
            return ok(rows(page(list, c.p("pageNo"), c.p("pageSize"))));
        });
        onUser("chat/removeAddFriendAgain", (c, u) -> {
            JsonObject r = st.find("addFriendAgain", c.p("imAddFriendAgainId"));
            if (r == null || !s(r, "userId").equals(s(u, "id"))) return fail("1", "记录不存在");
            st.rows("addFriendAgain").remove(r);
            return ok(obj());
        });
        // 记下我的位置并公开，列出 10 公里内其他公开位置的人，近的在前；sex 为空不筛选
        onUser("chat/getNearbyBody", (c, u) -> {
            List<JsonObject> list = new ArrayList<>();
            double lat, lon;
            try {
                lat = Double.parseDouble(c.p("latitude"));
                lon = Double.parseDouble(c.p("longitude"));
            } catch (NumberFormatException e) {
                return ok(rows(list)); // 还没有定位：附近没有人
            }
            JsonObject me = nearby(s(u, "id"));
            me.addProperty("latitude", c.p("latitude"));
            me.addProperty("longitude", c.p("longitude"));
            me.addProperty("open", "1");
            List<double[]> found = new ArrayList<>(); // {distance, row index}
            List<JsonObject> rowsNear = sorted("nearby");
            for (int i = 0; i < rowsNear.size(); i++) {
                JsonObject r = rowsNear.get(i);
                JsonObject who = st.find("users", s(r, "userId"));
                if (who == null || r == me || !"1".equals(s(r, "open"))) continue;
                if (!c.p("sex").isEmpty() && !c.p("sex").equals(s(who, "sex"))) continue;
                double d = distance(lat, lon, Double.parseDouble(s(r, "latitude")), Double.parseDouble(s(r, "longitude")));
                if (d <= 10000) found.add(new double[]{d, i});
            }
            found.sort((a, b) -> Double.compare(a[0], b[0]));
            for (double[] f : found) {
                JsonObject who = st.find("users", s(rowsNear.get((int) f[1]), "userId"));
                list.add(obj("id", s(who, "id"), "photo", s(who, "photo"), "nickName", s(who, "nickName"), "sex", s(who, "sex"),
                        "signature", s(who, "signature"), "showDistance", f[0] < 1000 ? Math.round(f[0]) + "m" : String.format("%.1fkm", f[0] / 1000)));
            }
            return ok(rows(page(list, c.p("pageNo"), c.p("pageSize"))));
        });
        // 不再出现在别人的附近的人里
        onUser("chat/setNotOpenNearby", (c, u) -> {
            nearby(s(u, "id")).addProperty("open", "0");
            return ok(obj());
        });
    }

    private JsonObject nearby(String userId) {
        JsonObject r = first("nearby", n -> s(n, "userId").equals(userId));
        if (r == null) {
            r = obj("id", st.newId(), "userId", userId, "latitude", "0", "longitude", "0", "open", "0");
            st.rows("nearby").add(r);
        }
        return r;
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
