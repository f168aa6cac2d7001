/* Stand-in for the app's backend routes (stubs/server): local shops, pay-at-shop orders and reservations.
 * Local shops are rows of "shops" with a storeCategoryId (a row of storeSubCategories under a storeCategories row);
 * their products are storeGoods, their reviews storeComments. offerOrders status: 0 已取消, 1 待买单, 2 已支付（待评价）,
 * 3 支付失败, 4 已完成. prepares (reservations) status: 0 已取消, 1/2 等待商家确认, 3 商家已确认, 4 商家已拒绝, 5 待评价, 6 已完成. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.State.has;
import static server.State.s;

class LocalShopRoutes extends Area {

    /** E-coins worth one yuan when paying at a shop. */
    static final int EDEN_PER_YUAN = 10;

    LocalShopRoutes(Area routes) {
        super(routes.st, routes.routes);
        shops();
        comments();
        offerOrders();
        prepares();
        on("shop/sceneShopList", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : page(where("sceneShops", "sceneId", c.p("sceneColumnId")), c.p("pageNo"), c.p("pageSize"))) {
                out.add(sceneShop(sc));
            }
            return ok(rows(out));
        });
    }

    // ---- shops
    private void shops() {
        // 没有自己子分类的一级分类（全部）列出所有子分类
        on("store/storeSecondLevel", c -> {
            if (st.find("storeCategories", c.p("parentId")) == null) return fail("1", "分类不存在");
            List<JsonObject> subs = where("storeSubCategories", "parentId", c.p("parentId"));
            return ok(rows(subs.isEmpty() ? sorted("storeSubCategories") : subs));
        });
        // orderType 1 好评优先、2 人均最高、3 人均最低，其它按店铺先后
        on("store/baseStoreQuery", c -> {
            List<JsonObject> list = where("shops", "storeCategoryId", c.p("gateGoryId"));
            if ("1".equals(c.p("orderType"))) list.sort(Comparator.comparingDouble(sh -> -score(sh)));
            if ("2".equals(c.p("orderType"))) list.sort(Comparator.comparingDouble(sh -> -dbl(s(sh, "avgMoney"))));
            if ("3".equals(c.p("orderType"))) list.sort(Comparator.comparingDouble(sh -> dbl(s(sh, "avgMoney"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sh : page(list, c.p("pageNo"), c.p("pageSize"))) {
                JsonObject r = obj("id", s(sh, "id"), "name", s(sh, "name"), "listImg", s(sh, "listImg"), "address", s(sh, "address"),
                        "startTime", s(sh, "startTime"), "endTime", s(sh, "endTime"), "serviceNum", score(sh),
                        "avgMoney", sh.get("avgMoney"));
                addPreferential(r, sh);
                out.add(r);
            }
            return ok(rows(out));
        });
        on("store/queryStoreDetail", c -> {
            JsonObject sh = st.find("shops", c.p("shopId"));
            if (sh == null) return fail("1", "店铺不存在");
            JsonObject r = obj("name", s(sh, "name"), "address", s(sh, "address"), "telephone", s(sh, "telephone"),
                    "isCollection", has(sh, "collects", c.uid()) ? "1" : "0", "serviceNum", score(sh),
                    "avgMoney", (long) dbl(s(sh, "avgMoney")),
                    "shopImgList", map(strings(State.array(sh, "images")), img -> obj("imgUrl", img)));
            addPreferential(r, sh);
            return ok(r);
        });
        on("store/queryOrderGoods", c -> ok(rows(page(where("storeGoods", "shopId", c.p("shopId")), c.p("pageNo"), c.p("pageSize")))));
        onUser("store/addStoreCollect", (c, u) -> collect(c.p("shopId"), s(u, "id"), true));
        onUser("store/cancleStoreCollect", (c, u) -> collect(c.p("shopId"), s(u, "id"), false));
    }

    private JsonObject collect(String shopId, String uid, boolean add) {
        JsonObject sh = st.find("shops", shopId);
        if (sh == null) return fail("1", "店铺不存在");
        JsonArray collects = State.array(sh, "collects");
        collects.remove(new com.google.gson.JsonPrimitive(uid));
        if (add) collects.add(uid);
        sh.add("collects", collects);
        return ok(obj());
    }

    /** isPreferential and the one offer (满 consumptionMoney 减 preferentialMoney) of a shop. */
    private static void addPreferential(JsonObject r, JsonObject sh) {
        JsonObject p = sh.getAsJsonObject("preferential");
        r.addProperty("isPreferential", p == null ? "0" : "1");
        JsonArray list = new JsonArray();
        if (p != null) list.add(p.deepCopy());
        r.add("preferentialList", list);
    }

    /** A shop's rating: the mean overall score of its reviews, else its seeded score. */
    private double score(JsonObject sh) {
        List<JsonObject> reviews = where("storeComments", "shopId", s(sh, "id"));
        if (reviews.isEmpty()) return dbl(s(sh, "serviceNum"));
        double sum = 0;
        for (JsonObject r : reviews) {
            sum += dbl(s(r, "serviceNum"));
        }
        return Math.round(sum / reviews.size() * 10) / 10.0;
    }

    private JsonObject sceneShop(JsonObject sc) {
        return obj("id", s(sc, "id"), "title", s(sc, "title"), "img", obj("imgId", s(sc, "img"),
                "radarList", map(objects(State.array(sc, "radar")), r -> {
                    JsonObject g = st.find("goods", s(r, "goodsId"));
                    return obj("goodsName", s(g, "name"), "price", s(g, "lowPrice"), "radarX", s(r, "x"), "radarY", s(r, "y"),
                            "shopId", s(g, "shopId"));
                })));
    }

    // ---- reviews
    private void comments() {
        // 新的在前
        on("store/queryStoreComment", c -> {
            List<JsonObject> list = where("storeComments", "shopId", c.p("shopId"));
            list.sort(Comparator.comparingLong(r -> -num(s(r, "id"), 0)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : page(list, c.p("pageNo"), c.p("pageSize"))) {
                JsonObject u = st.find("users", s(r, "userId"));
                out.add(obj("photo", s(u, "photo"), "nickName", s(u, "nickName"), "createTime", s(r, "createTime"),
                        "content", s(r, "content"), "serviceNum", dbl(s(r, "serviceNum")), "reply", s(r, "reply"),
                        "imgs", State.array(r, "imgs")));
            }
            return ok(obj("count", list.size(), "rows", map(out, r -> r)));
        });
        // orderNo 是买单订单或预约的单号时，评价记在它的店铺上，它转为已完成
        onUser("store/addComent", (c, u) -> {
            String uid = s(u, "id");
            JsonObject order = first("offerOrders", o -> !c.p("orderNo").isEmpty() && s(o, "orderNo").equals(c.p("orderNo")) && s(o, "userId").equals(uid));
            JsonObject prepare = first("prepares", o -> !c.p("orderNo").isEmpty() && s(o, "orderNo").equals(c.p("orderNo")) && s(o, "userId").equals(uid));
            String shopId = order != null ? s(order, "shopId") : prepare != null ? s(prepare, "shopId") : c.p("shopId");
            if (st.find("shops", shopId) == null) return fail("1", "店铺不存在");
            if (c.p("content").trim().isEmpty()) return fail("1", "评价的内容不能为空");
            if (order != null && !"2".equals(s(order, "status")) || prepare != null && !Arrays.asList("3", "5").contains(s(prepare, "status"))) {
                return fail("1", "该订单不能评价");
            }
            JsonArray imgs = new JsonArray();
            for (String img : c.p("imgs").split(";")) {
                if (!img.isEmpty()) imgs.add(img);
            }
            st.rows("storeComments").add(obj("id", st.newId(), "shopId", shopId, "userId", uid, "orderNo", c.p("orderNo"),
                    "content", c.p("content").trim(), "imgs", imgs, "serviceNum", dbl(c.p("serviceNum")),
                    "environmental", dbl(c.p("environmental")), "serviceAttitude", dbl(c.p("serviceAttitude")),
                    "bargain", dbl(c.p("bargain")), "createTime", now(), "reply", ""));
            if (order != null) order.addProperty("status", "4");
            if (prepare != null) prepare.addProperty("status", "6");
            return ok(obj());
        });
    }

    // ---- pay-at-shop orders
    private void offerOrders() {
        // 满 consumptionMoney 减 preferentialMoney；不够门槛时 consumptionMoney 为 0，money 是原价
        on("store/queryOrderNum", c -> {
            JsonObject sh = st.find("shops", c.p("shopId"));
            if (sh == null) return fail("1", "店铺不存在");
            double total = amount(c.p("consumptionMoney"));
            if (!(total >= 0.01)) return fail("1", "请核对消费金额");
            double[] d = discount(sh, total);
            return ok(obj("consumptionMoney", d[0], "preferentialMoney", d[1], "money", round(total - d[1])));
        });
        // 伊甸币按 EDEN_PER_YUAN 个一元抵扣，下单时从钱包扣下，取消时退回
        onUser("store/commitOfferOrder", (c, u) -> {
            JsonObject sh = st.find("shops", c.p("shopId"));
            if (sh == null) return fail("1", "店铺不存在");
            double total = amount(c.p("total"));
            if (!(total >= 0.01)) return fail("1", "请核对消费金额");
            long eden = num(c.p("edenNum").isEmpty() ? "0" : c.p("edenNum"), -1);
            JsonObject w = wallet(s(u, "id"));
            if (eden < 0) return fail("1", "请核对伊甸币数量");
            if (eden > num(s(w, "balance"), 0)) return fail("1", "伊甸币余额不足");
            double off = discount(sh, total)[1];
            double money = round(total - off - (double) eden / EDEN_PER_YUAN);
            if (money < 0) return fail("1", "伊甸币超过应付金额");
            w.addProperty("balance", num(s(w, "balance"), 0) - eden);
            if (eden > 0) bill(s(u, "id"), "0", "0", eden, "到店买单");
            String orderNo = "MD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.newId();
            st.rows("offerOrders").add(obj("id", st.newId(), "orderNo", orderNo, "userId", s(u, "id"), "shopId", s(sh, "id"),
                    "total", total, "preferentialMoney", off, "edenNum", eden, "money", money, "status", "1", "createTime", now()));
            return ok(obj("money", money, "orderNo", orderNo));
        });
        // status "" 为全部；新的在前
        onUser("store/queryMyOfferOrder", (c, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : where("offerOrders", "userId", s(u, "id"))) {
                if (c.p("status").isEmpty() || c.p("status").equals(s(o, "status"))) list.add(offerItem(o));
            }
            list.sort(Comparator.comparingLong(o -> -num(s(o, "id"), 0)));
            return ok(rows(page(list, c.p("pageNo"), c.p("pageSize"))));
        });
        onUser("store/qureyOfferOrderDetail", (c, u) -> {
            JsonObject o = myRow("offerOrders", c.p("orderId"), u);
            return o == null ? fail("1", "订单不存在") : ok(offerItem(o));
        });
        onUser("store/cancleOfferOrder", (c, u) -> {
            JsonObject o = myRow("offerOrders", c.p("orderId"), u);
            if (o == null) return fail("1", "订单不存在");
            if (!"1".equals(s(o, "status"))) return fail("1", "该订单不能取消");
            JsonObject w = wallet(s(u, "id"));
            w.addProperty("balance", num(s(w, "balance"), 0) + num(s(o, "edenNum"), 0));
            o.addProperty("status", "0");
            o.addProperty("cancelReason", c.p("cancelReason"));
            return ok(obj());
        });
        onUser("store/deleteOfferOrder", (c, u) -> {
            JsonObject o = myRow("offerOrders", c.p("orderId"), u);
            if (o == null) return fail("1", "订单不存在");
            if (!Arrays.asList("0", "3", "4").contains(s(o, "status"))) return fail("1", "该订单不能删除");
            st.rows("offerOrders").remove(o);
            return ok(obj());
        });
    }

    private JsonObject offerItem(JsonObject o) {
        JsonObject sh = st.find("shops", s(o, "shopId"));
        String total = s(o, "total").isEmpty() ? s(o, "money") : s(o, "total");
        String time = s(o, "createTime").isEmpty() ? s(o, "createDate") : s(o, "createTime");
        return obj("id", s(o, "id"), "orderNo", s(o, "orderNo"), "shopId", s(o, "shopId"), "shopName", s(sh, "name"),
                "listImg", s(sh, "logo"), "status", s(o, "status"), "total", dbl(total), "money", dbl(s(o, "money")),
                "edenNum", num(s(o, "edenNum"), 0), "createTime", time);
    }

    /** {threshold, reduction} of the shop's offer for a spend, {0, 0} below the threshold or without one. */
    private static double[] discount(JsonObject sh, double total) {
        JsonObject p = sh.getAsJsonObject("preferential");
        if (p == null || total < dbl(s(p, "consumptionMoney"))) return new double[]{0, 0};
        return new double[]{dbl(s(p, "consumptionMoney")), dbl(s(p, "preferentialMoney"))};
    }

    // ---- reservations
    private void prepares() {
        onUser("store/prepareO2oStore", (c, u) -> {
            JsonObject sh = st.find("shops", c.p("shopId"));
            if (sh == null) return fail("1", "店铺不存在");
            if (num(c.p("peopleNum"), 0) <= 0) return fail("1", "请输入预约人数");
            if (c.p("bespeakDate").isEmpty() || c.p("bespeakTime").isEmpty()) return fail("1", "请选择到店时间");
            if (c.p("contactName").trim().isEmpty()) return fail("1", "请输入联系人");
            if (!c.p("phone").matches("1\\d{10}")) return fail("1", "请输入正确的手机号");
            String id = st.newId();
            st.rows("prepares").add(obj("id", id, "orderNo", "YY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
                    "userId", s(u, "id"), "shopId", s(sh, "id"), "status", "1", "bespeakDate", c.p("bespeakDate"),
                    "bespeakTime", c.p("bespeakTime"), "peopleNum", num(c.p("peopleNum"), 0), "contactName", c.p("contactName").trim(),
                    "phone", c.p("phone"), "remarks", c.p("remarks"), "cancelReason", ""));
            return ok(obj("bespeakId", id));
        });
        // 新的在前
        onUser("store/queryMyPrepare", (c, u) -> {
            List<JsonObject> list = where("prepares", "userId", s(u, "id"));
            list.sort(Comparator.comparingLong(p -> -num(s(p, "id"), 0)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : page(list, c.p("pageNo"), c.p("pageSize"))) {
                out.add(obj("id", s(p, "id"), "orderNo", s(p, "orderNo"), "shopName", s(st.find("shops", s(p, "shopId")), "name"),
                        "status", s(p, "status"), "peopleNum", num(s(p, "peopleNum"), 0), "createTime", arrival(p)));
            }
            return ok(rows(out));
        });
        onUser("store/getPrepareDetails", (c, u) -> {
            JsonObject p = myRow("prepares", c.p("bespeakId"), u);
            if (p == null) return fail("1", "预约不存在");
            return ok(obj("shopName", s(st.find("shops", s(p, "shopId")), "name"), "contactName", s(p, "contactName"),
                    "createTime", arrival(p), "peopleNum", num(s(p, "peopleNum"), 0), "phone", s(p, "phone"), "status", s(p, "status")));
        });
        onUser("store/canclePrepareOrder", (c, u) -> {
            JsonObject p = myRow("prepares", c.p("bespeakId"), u);
            if (p == null) return fail("1", "预约不存在");
            if (!Arrays.asList("1", "2").contains(s(p, "status"))) return fail("1", "该预约不能取消");
            p.addProperty("status", "0");
            p.addProperty("cancelReason", c.p("cancelReason"));
            return ok(obj());
        });
        onUser("store/deletePrepareOrder", (c, u) -> {
            JsonObject p = myRow("prepares", c.p("bespeakId"), u);
            if (p == null) return fail("1", "预约不存在");
            if (!Arrays.asList("0", "4", "6").contains(s(p, "status"))) return fail("1", "该预约不能删除");
            st.rows("prepares").remove(p);
            return ok(obj());
        });
    }

    /** The arrival time of a reservation: its date and time, or the seeded prepareDate. */
    private static String arrival(JsonObject p) {
        return s(p, "bespeakDate").isEmpty() ? s(p, "prepareDate") : s(p, "bespeakDate") + " " + s(p, "bespeakTime");
    }

    private JsonObject myRow(String table, String id, JsonObject u) {
        JsonObject r = st.find(table, id);
        return r != null && s(r, "userId").equals(s(u, "id")) ? r : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static double dbl(String v) {
        double d = amount(v);
        return Double.isNaN(d) ? 0 : d;
    }

    /** A money amount sent by the app, NaN when it is no number. */
    private static double amount(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
