/* Stand-in for the app's backend routes (stubs/server): the mall: goods, shops, cart, orders, payment and after-sales.
 * Goods have specs (goodsItems: goodsId, spec {attribute: value}, price, stock); a shop's freight, address and
 * categories are in shopInfo and shopCategories. Orders keep the shape of seed.json: an order (status 1 待付款,
 * 4 已付款, 0 已关闭) holds one child per shop (status 4 待发货, 5 待收货, 7 待评价, 11 已完成; after-sales
 * 9 待退款, 12 退货中, 14 卖家同意退货, 15 退货寄回, 18 待换货, 20 卖家同意换货, 21 换货寄回, 10 已取消) and each child its details (goodsId, goodsItemId, num, price). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.State.has;
import static server.State.s;

class MallRoutes extends Area {

    MallRoutes(Area routes) {
        super(routes.st, routes.routes);
        goods();
        shops();
        cart();
        address();
        orders();
        pay();
        afterSales();
        exchange();
    }

    // ---- goods
    private void goods() {
        on("goods/getGoodsTwoCategory", c -> ok(rows(where("goodsCategories", "parentId", c.p("parentId")))));
        on("goods/getGoodsList", c -> ok(rows(page(goodsList(c, g -> inCategory(g, c.p("categoryOneId"))),
                c.p("pageNo"), c.p("pageSize")))));
        on("goods/getGoodsDetails", c -> {
            JsonObject g = st.find("goods", c.p("goodsId"));
            if (g == null) return fail("1", "商品不存在");
            Map<String, JsonArray> attrs = new LinkedHashMap<>();
            long stock = 0;
            for (JsonObject item : where("goodsItems", "goodsId", s(g, "id"))) {
                stock += num(s(item, "stock"), 0);
                for (Map.Entry<String, com.google.gson.JsonElement> a : item.getAsJsonObject("spec").entrySet()) {
                    JsonArray values = attrs.computeIfAbsent(a.getKey(), k -> new JsonArray());
                    JsonObject v = obj("valueName", a.getValue().getAsString());
                    if (!values.contains(v)) values.add(v);
                }
            }
            JsonArray attributes = new JsonArray();
            attrs.forEach((name, values) -> attributes.add(obj("attribute", obj("attributeName", name, "valueList", values))));
            JsonArray imgs = new JsonArray();
            imgs.add(s(g, "listImg"));
            imgs.add(s(shopInfo(s(g, "shopId")), "shopImg"));
            return ok(obj("shopId", s(g, "shopId"), "name", s(g, "name"), "lowPrice", g.get("lowPrice"), "highPrice", g.get("highPrice"),
                    "freight", freight(s(g, "shopId")), "stock", stock, "monthSalesNum", g.get("monthSalesNum"),
                    "isCollection", has(g, "collects", c.uid()) ? "1" : "0", "rollImgs", imgs, "introduction", s(g, "listImg"),
                    "goodsParameterList", map(where("goodsParams", "goodsId", s(g, "id")), p -> obj("name", s(p, "name"), "value", s(p, "value"))),
                    "attributes", attributes));
        });
        // 只有一种属性：这件商品的全部规格，value 是属性值
        on("goods/getGoodsItem", c -> ok(rows(map0(where("goodsItems", "goodsId", c.p("goodsId")), i -> specItem(i)))));
        // attribute 是已选的 "属性:值," 串；回答与之相符的规格，value 是最后一个属性的值
        on("goods/getGoodsItemList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject i : where("goodsItems", "goodsId", c.p("goodsId"))) {
                boolean match = true;
                for (String pair : c.p("attribute").split(",")) {
                    String[] kv = pair.split(":", 2);
                    if (kv.length == 2 && !kv[1].equals(s(i.getAsJsonObject("spec"), kv[0]))) match = false;
                }
                if (match) list.add(specItem(i));
            }
            return ok(rows(list));
        });
        // type ""：全部，"0" 好评，"1" 中评，"2" 差评
        on("goods/getGoodsCommentList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : where("goodsComments", "goodsId", c.p("goodsId"))) {
                if (c.p("type").isEmpty() || c.p("type").equals(s(m, "type"))) list.add(0, m);
            }
            return ok(obj("count", list.size(), "rows", map(page(list, c.p("pageNo"), c.p("pageSize")), m -> {
                JsonObject u = st.find("users", s(m, "userId"));
                return obj("nickName", s(u, "nickName"), "photo", s(u, "photo"), "createTime", s(m, "createTime"),
                        "content", s(m, "content"), "specifications", s(m, "specifications"), "imgs", State.array(m, "imgs"),
                        "shopContent", s(m, "shopContent"));
            })));
        });
        onUser("goods/collectionGoods", (c, u) -> collect("goods", c.p("goodsId"), s(u, "id"), true));
        onUser("goods/cancelCollectionGoods", (c, u) -> collect("goods", c.p("goodsId"), s(u, "id"), false));
        onUser("goods/queryMyCollectGoods", (c, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : sorted("goods")) {
                if (has(g, "collects", s(u, "id"))) list.add(obj("id", s(g, "id"), "listImg", s(g, "listImg"), "name", s(g, "name"),
                        "lowPrice", g.get("lowPrice"), "highPrice", g.get("highPrice")));
            }
            return ok(rows(page(list, c.p("pageNo"), c.p("pageSize"))));
        });
    }

    // ---- shops
    private void shops() {
        on("shop/getMallShop", c -> {
            JsonObject sh = st.find("shops", c.p("shopId"));
            if (sh == null) return fail("1", "店铺不存在");
            JsonObject info = shopInfo(s(sh, "id"));
            long sales = 0;
            for (JsonObject g : where("goods", "shopId", s(sh, "id"))) sales += num(s(g, "monthSalesNum"), 0);
            return ok(obj("logo", s(sh, "logo"), "name", s(sh, "name"), "salesNum", sales, "collectionNum", State.array(sh, "collects").size(),
                    "address", s(info, "address"), "telephone", s(info, "telephone"), "isCollection", has(sh, "collects", c.uid()) ? "1" : "0",
                    "accord", info.get("accord"), "serviceNum", info.get("serviceNum"), "expressService", info.get("expressService"),
                    "introduction", s(info, "introduction"), "shopImgList", map(List.of(s(sh, "background"), s(info, "shopImg")), i -> obj("imgUrl", i))));
        });
        on("shop/getShopGoodsCategory", c -> {
            List<JsonObject> ones = new ArrayList<>();
            for (JsonObject one : where("shopCategories", "shopId", c.p("shopId"))) {
                if ("0".equals(s(one, "parentId"))) ones.add(obj("id", s(one, "id"), "name", s(one, "name"),
                        "childList", map(where("shopCategories", "parentId", s(one, "id")), t -> obj("id", s(t, "id"), "name", s(t, "name")))));
            }
            return ok(rows(ones));
        });
        on("shop/getGoodsByShop", c -> ok(rows(page(goodsList(c, g -> (c.p("shopId").isEmpty() || c.p("shopId").equals(s(g, "shopId")))
                && s(g, "name").contains(c.p("goodsName")) && inShopCategory(g, c.p("shopCategoryOneId")) && inShopCategory(g, c.p("shopCategoryTwoId"))),
                c.p("pageNo"), c.p("pageSize")))));
        on("shop/getOnlineShopList", c -> shopSearch(c));
        on("shop/searchShop", c -> shopSearch(c));
        onUser("shop/collectionShop", (c, u) -> collect("shops", c.p("shopId"), s(u, "id"), true));
        onUser("shop/cancelCollectionShop", (c, u) -> collect("shops", c.p("shopId"), s(u, "id"), false));
        onUser("shop/getCollectShop", (c, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sh : sorted("shops")) {
                if (has(sh, "collects", s(u, "id"))) list.add(obj("shopId", s(sh, "id"), "type", "1", "shopImg", s(sh, "background"),
                        "logo", s(sh, "logo"), "name", s(sh, "name"), "address", s(shopInfo(s(sh, "id")), "address")));
            }
            return ok(rows(page(list, c.p("pageNo"), c.p("pageSize"))));
        });
    }

    // ---- cart：每行 userId、shopId、goodsId、goodsItemId、num
    private void cart() {
        onUser("cart/getShoppingCart", (c, u) -> {
            Map<String, JsonObject> shops = new LinkedHashMap<>();
            for (JsonObject row : where("carts", "userId", s(u, "id"))) {
                JsonObject item = cartItem(row);
                JsonObject g = st.find("goods", s(item, "goodsId"));
                JsonObject sh = st.find("shops", s(g, "shopId"));
                shops.computeIfAbsent(s(sh, "id"), k -> obj("shopId", k, "shopName", s(sh, "name"), "shopLogo", s(sh, "logo"), "goodsList", new JsonArray()))
                        .getAsJsonArray("goodsList").add(obj("goodsId", s(g, "id"), "goodsItemId", s(item, "id"), "goodsName", s(g, "name"),
                                "attributes", specText(item), "breviaryImg", s(g, "listImg"), "price", item.get("price"), "goodsNum", num(s(row, "num"), 1)));
            }
            return ok(rows(new ArrayList<>(shops.values())));
        });
        onUser("cart/postShoppingCart", (c, u) -> {
            JsonObject item = st.find("goodsItems", c.p("goodsItemId"));
            long n = num(c.p("goodsNum"), 0);
            if (item == null) return fail("1", "该商品缺货");
            if (n <= 0) return fail("1", "数量为0");
            JsonObject row = cartRow(s(u, "id"), s(item, "id"));
            if (row == null) {
                st.rows("carts").add(obj("id", st.newId(), "userId", s(u, "id"), "goodsId", s(item, "goodsId"), "goodsItemId", s(item, "id"), "num", str(n)));
            } else {
                row.addProperty("num", str(num(s(row, "num"), 0) + n));
            }
            return ok(obj());
        });
        onUser("cart/synShoppingCart", (c, u) -> {
            JsonObject row = cartRow(s(u, "id"), c.p("goodsItemId"));
            if (row == null || num(c.p("goodsNum"), 0) <= 0) return fail("1", "购物车里没有这件商品");
            row.addProperty("num", c.p("goodsNum"));
            return ok(obj());
        });
        onUser("cart/deleteShoppingCart", (c, u) -> {
            JsonObject row = cartRow(s(u, "id"), c.p("goodsItemId"));
            return row != null && st.rows("carts").remove(row) ? ok(obj()) : fail("1", "购物车里没有这件商品");
        });
        onUser("cart/clearedShoppingCart", (c, u) -> {
            st.rows("carts").removeIf(r -> s(r, "userId").equals(s(u, "id")));
            return ok(obj());
        });
        // 运费：所选规格所在的每家店铺收一次
        on("cart/totalFreight", c -> {
            List<String> shops = new ArrayList<>();
            for (String id : c.p("goodsItemIds").split("\\|")) {
                JsonObject item = st.find("goodsItems", id);
                if (item == null) return fail("1", "商品规格不存在");
                String shopId = s(st.find("goods", s(item, "goodsId")), "shopId");
                if (!shops.contains(shopId)) shops.add(shopId);
            }
            double f = 0;
            for (String shopId : shops) f += freight(shopId);
            return ok(obj("freight", f));
        });
    }

    // ---- 收货地址（isDefault "0" 是默认地址，app 里一律如此）、地区、发票抬头
    private void address() {
        onUser("user/getAddressList", (c, u) -> {
            List<JsonObject> list = where("addresses", "userId", s(u, "id"));
            return ok(obj("total", list.size(), "rows", map(list, a -> {
                JsonObject r = a.deepCopy();
                r.addProperty("address", addressText(a));
                return r;
            })));
        });
        onUser("user/getDefaultAddress", (c, u) -> {
            JsonObject a = first("addresses", r -> s(r, "userId").equals(s(u, "id")) && "0".equals(s(r, "isDefault")));
            return a == null ? fail("1", "还没有默认收货地址") : ok(obj("name", s(a, "name"), "phone", s(a, "phone"), "address", addressText(a)));
        });
        onUser("user/postAddress", (c, u) -> {
            JsonObject a = obj("id", st.newId(), "userId", s(u, "id"));
            st.rows("addresses").add(a);
            return putAddress(c, a);
        });
        onUser("user/putAddress", (c, u) -> {
            JsonObject a = myAddress(c, u);
            return a == null ? fail("1", "地址不存在") : putAddress(c, a);
        });
        onUser("user/deleteAddress", (c, u) -> {
            JsonObject a = myAddress(c, u);
            return a != null && st.rows("addresses").remove(a) ? ok(obj()) : fail("1", "地址不存在");
        });
        onUser("user/putAddressToDefault", (c, u) -> {
            JsonObject a = myAddress(c, u);
            if (a == null) return fail("1", "地址不存在");
            setDefault(a, "0".equals(c.p("isDefault")));
            return ok(obj());
        });
        on("user/getAreaList", c -> ok(rows(sorted("areas"))));
        onUser("user/getInvoiceList", (c, u) -> ok(rows(where("invoices", "userId", s(u, "id")))));
    }

    // ---- orders
    private void orders() {
        // goodsItemIds、goodsNums 以 | 分隔；remarks 是 "店铺id:留言|…"；edenNum 个伊甸币抵 edenNum/100 元，付款时扣
        onUser("order/createOrder", (c, u) -> {
            String[] ids = c.p("goodsItemIds").split("\\|"), nums = c.p("goodsNums").split("\\|");
            if (c.p("goodsItemIds").isEmpty() || ids.length != nums.length) return fail("1", "请选择商品");
            if (c.p("name").isEmpty() || c.p("phone").isEmpty() || c.p("address").isEmpty()) return fail("1", "请完善收货地址");
            long eden = num(c.p("edenNum"), 0);
            if (eden > num(s(wallet(s(u, "id")), "balance"), 0)) return fail("1", "您的伊甸币数量不足，请充值");
            Map<String, String> remarks = new LinkedHashMap<>();
            for (String r : c.p("remarks").split("\\|")) {
                String[] kv = r.split(":", 2);
                if (kv.length == 2) remarks.put(kv[0], kv[1]);
            }
            String orderId = st.newId(), orderNo = "JX" + orderId;
            Map<String, JsonObject> children = new LinkedHashMap<>();
            double total = 0;
            for (int i = 0; i < ids.length; i++) {
                JsonObject item = st.find("goodsItems", ids[i]);
                long n = num(nums[i], 0);
                if (item == null || n <= 0) return fail("1", "商品规格不存在");
                String shopId = s(st.find("goods", s(item, "goodsId")), "shopId");
                JsonObject child = children.computeIfAbsent(shopId, k -> obj("id", st.newId(), "shopId", k, "status", "1",
                        "freight", freight(k), "remark", remarks.getOrDefault(k, ""), "details", new JsonArray()));
                child.getAsJsonArray("details").add(obj("id", st.newId(), "goodsId", s(item, "goodsId"), "goodsItemId", s(item, "id"),
                        "num", str(n), "price", item.get("price"), "status", "1"));
                total += item.get("price").getAsDouble() * n;
                st.rows("carts").removeIf(r -> s(r, "userId").equals(s(u, "id")) && s(cartItem(r), "id").equals(s(item, "id")));
            }
            for (JsonObject child : children.values()) total += child.get("freight").getAsDouble();
            double money = Math.round((total - eden / 100.0) * 100) / 100.0;
            if (money <= 0) return fail("1", "伊甸币数量不能超过商品价格,请重新输入");
            JsonObject order = obj("id", orderId, "orderNo", orderNo, "userId", s(u, "id"), "status", "1", "payMoney", money,
                    "edenNum", eden, "name", c.p("name"), "phone", c.p("phone"), "address", c.p("address"),
                    "isInvoice", c.p("isInvoice"), "title", c.p("title"), "createDate", now(),
                    "children", map(new ArrayList<>(children.values()), ch -> ch));
            st.rows("orders").add(order);
            return ok(obj("orderNo", orderNo, "money", money));
        });
        // status：空为全部，否则是以逗号分隔的订单状态；isReturn "1"：只要申请过售后的子订单
        onUser("order/getOrderList", (c, u) -> {
            List<String> status = Arrays.asList(c.p("status").split(","));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : where("orders", "userId", s(u, "id"))) {
                if (!c.p("status").isEmpty() && !status.contains(s(o, "status"))) continue;
                List<JsonObject> kids = new ArrayList<>();
                for (JsonObject child : objects(State.array(o, "children"))) {
                    if (!"1".equals(s(child, "deleted")) && (!"1".equals(c.p("isReturn")) || !s(child, "returnType").isEmpty())) {
                        kids.add(child);
                    }
                }
                if (!kids.isEmpty()) list.add(0, obj("id", s(o, "id"), "orderNo", s(o, "orderNo"), "payMoney", o.get("payMoney"),
                        "childOrderList", map(kids, ch -> childOrder(o, ch))));
            }
            return ok(rows(page(list, c.p("pageNo"), c.p("pageSize"))));
        });
        onUser("order/getChildOrder", (c, u) -> {
            JsonObject[] oc = child(u, c.p("childOrderId"));
            if (oc == null) return fail("1", "订单不存在");
            JsonObject r = childOrder(oc[0], oc[1]);
            for (String k : new String[]{"name", "phone", "address"}) r.addProperty(k, s(oc[0], k));
            for (String k : new String[]{"expressName", "expressNo", "payTime", "sendTime", "dealTime"}) r.addProperty(k, s(oc[1], k));
            r.addProperty("createTime", s(oc[0], "createDate"));
            return ok(r);
        });
        onUser("order/cancelOrder", (c, u) -> {
            JsonObject o = first("orders", r -> s(r, "userId").equals(s(u, "id")) && s(r, "id").equals(c.p("orderId")));
            if (o == null || !"1".equals(s(o, "status"))) return fail("1", "只能取消待付款的订单");
            setStatus(o, "0");
            o.addProperty("cancelReason", c.p("cancelReason"));
            return ok(obj());
        });
        onUser("order/confiemReceipt", (c, u) -> {
            JsonObject[] oc = child(u, c.p("childOrderId"));
            if (oc == null || !Arrays.asList("5", "21").contains(s(oc[1], "status"))) return fail("1", "订单还没有发货");
            setChildStatus(oc[1], "5".equals(s(oc[1], "status")) ? "7" : "22");
            oc[1].addProperty("dealTime", now());
            return ok(obj());
        });
        onUser("order/deleteChildOrder", (c, u) -> {
            JsonObject[] oc = child(u, c.p("childOrderId"));
            if (oc == null) return fail("1", "订单不存在");
            oc[1].addProperty("deleted", "1");
            return ok(obj());
        });
        // 评价一件商品：记下评价，这件商品已评价；子订单里都评价了就完成
        onUser("order/postComment", (c, u) -> {
            JsonObject[] oc = child(u, c.p("childOrderId"));
            if (oc == null || !"7".equals(s(oc[1], "status"))) return fail("1", "该订单不能评价");
            if (c.p("content").trim().isEmpty()) return fail("1", "请输入评价内容");
            JsonArray imgs = new JsonArray();
            for (String img : c.p("imgs").split(";")) if (!img.isEmpty()) imgs.add(img);
            st.rows("goodsComments").add(obj("id", st.newId(), "goodsId", c.p("goodsId"), "userId", s(u, "id"), "type", c.p("type"),
                    "content", c.p("content"), "imgs", imgs, "specifications", c.p("specifications"), "createTime", now(),
                    "accord", c.p("accord"), "serviceNum", c.p("serviceNum"), "expressService", c.p("expressService")));
            boolean all = true;
            for (JsonObject d : objects(State.array(oc[1], "details"))) {
                if (s(d, "id").equals(c.p("orderDetailId")) || c.p("orderDetailId").isEmpty() && s(d, "goodsId").equals(c.p("goodsId"))) {
                    d.addProperty("status", "11");
                }
                all &= "11".equals(s(d, "status"));
            }
            if (all) oc[1].addProperty("status", "11");
            return ok(obj());
        });
    }

    // ---- 付款：余额（支付密码）；微信、支付宝只下单，替身不付款
    private void pay() {
        onUser("wallet/myBalancePay", (c, u) -> {
            JsonObject o = first("orders", r -> s(r, "userId").equals(s(u, "id")) && s(r, "orderNo").equals(c.p("orderNo")));
            // 到店买单的订单（offerOrders：1 待买单、2 已支付）也从这里付
            JsonObject offer = first("offerOrders", r -> s(r, "userId").equals(s(u, "id")) && s(r, "orderNo").equals(c.p("orderNo")));
            if (o == null && offer != null && "1".equals(s(offer, "status"))) o = obj("status", "1", "payMoney", offer.get("money"), "offer", offer);
            if (o == null || !"1".equals(s(o, "status"))) return fail("1", "订单不存在或已付款");
            if (s(u, "payPassword").isEmpty() || !s(u, "payPassword").equalsIgnoreCase(c.p("payPassword"))) {
                return fail("15000001", "支付密码错误");
            }
            JsonObject w = wallet(s(u, "id"));
            double money = o.get("payMoney").getAsDouble();
            long eden = num(s(o, "edenNum"), 0);
            if (w.get("rmbBalance").getAsDouble() < money) return fail("15000002", "账户余额不足");
            if (num(s(w, "balance"), 0) < eden) return fail("1", "您的伊甸币数量不足，请充值");
            w.addProperty("rmbBalance", Math.round((w.get("rmbBalance").getAsDouble() - money) * 100) / 100.0);
            w.addProperty("balance", num(s(w, "balance"), 0) - eden);
            bill(s(u, "id"), "1", "0", money, o.has("offer") ? "到店买单" : "商城购物");
            if (eden > 0) bill(s(u, "id"), "0", "0", eden, "购物抵扣");
            if (o.has("offer")) o.getAsJsonObject("offer").addProperty("status", "2");
            else setStatus(o, "4");
            o.addProperty("payTime", now());
            return ok(obj());
        });
    }

    // ---- 售后：type "0" 仅退款、"1" 退货退款、"2" 换货
    private void afterSales() {
        onUser("order/applyReturnOrder", (c, u) -> {
            JsonObject[] oc = child(u, c.p("childOrderId"));
            if (oc == null) return fail("1", "订单不存在");
            int i = Arrays.asList("0", "1", "2").indexOf(c.p("type"));
            if (i < 0) return fail("1", "请选择退款类型");
            if (!Arrays.asList("4", "5", "7", "9", "10", "13", "19").contains(s(oc[1], "status"))) return fail("1", "该订单不能申请售后");
            if (s(oc[1], "returnType").isEmpty() || "10".equals(s(oc[1], "status"))) oc[1].addProperty("statusBefore", s(oc[1], "status"));
            JsonArray imgs = new JsonArray();
            for (String img : c.p("images").split(";")) if (!img.isEmpty()) imgs.add(img);
            oc[1].addProperty("returnType", c.p("type"));
            oc[1].add("refund", obj("receivingStatus", c.p("receivingStatus"), "explainDesc", c.p("explainDesc"),
                    "returnMoneyExplain", c.p("returnMoneyExplain"), "images", imgs, "createTime", now()));
            setChildStatus(oc[1], new String[]{"9", "12", "18"}[i]);
            return ok(obj());
        });
        onUser("order/cancelApply", (c, u) -> {
            JsonObject[] oc = child(u, c.p("childOrderId"));
            if (oc == null || s(oc[1], "returnType").isEmpty()) return fail("1", "没有售后申请");
            setChildStatus(oc[1], "10");
            return ok(obj());
        });
        onUser("order/postExpress", (c, u) -> {
            JsonObject[] oc = child(u, c.p("childOrderId"));
            if (oc == null || s(oc[1], "returnType").isEmpty()) return fail("1", "没有售后申请");
            if (c.p("expressName").trim().isEmpty() || c.p("expressNo").trim().isEmpty()) return fail("1", "请填写快递公司和单号");
            oc[1].add("returnExpress", obj("expressName", c.p("expressName"), "expressNo", c.p("expressNo")));
            // 寄回之后：退货 15 买家已发货、等候商家处理；换货 21 买家已发货、等待商家发货
            setChildStatus(oc[1], "2".equals(s(oc[1], "returnType")) ? "21" : "15");
            return ok(obj());
        });
    }

    // ---- 伊甸币兑换
    private void exchange() {
        on("goods/getExchangeGoodsList", c -> ok(rows(sorted("exchangeGoods"))));
        onUser("goods/postExchangeRecord", (c, u) -> {
            JsonObject g = st.find("exchangeGoods", c.p("goodsId"));
            long n = num(c.p("goodsNum"), 1);
            if (g == null || n <= 0) return fail("1", "兑换的商品不存在");
            JsonObject w = wallet(s(u, "id"));
            long cost = num(s(g, "edenNum"), 0) * n;
            if (num(s(w, "balance"), 0) < cost) return fail("1", "您的伊甸币数量不足");
            w.addProperty("balance", num(s(w, "balance"), 0) - cost);
            st.rows("exchanges").add(obj("id", st.newId(), "userId", s(u, "id"), "goodsName", s(g, "name"), "goodsImg", s(g, "img"),
                    "goodsNum", str(n), "status", "1", "createTime", now(), "edenNum", str(cost)));
            return ok(obj());
        });
        onUser("goods/getDataRechargeRecord", (c, u) -> ok(rows(page(where("dataRecharges", "userId", s(u, "id")), c.p("pageNo"), c.p("pageSize")))));
    }

    // ---- helpers

    private static <T> List<JsonObject> map0(List<T> list, java.util.function.Function<T, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }

    private JsonObject specItem(JsonObject item) {
        JsonObject spec = item.getAsJsonObject("spec");
        String last = "";
        for (String k : spec.keySet()) last = s(spec, k);
        return obj("goodsItemId", s(item, "id"), "value", last, "stockNum", num(s(item, "stock"), 0));
    }

    private static String specText(JsonObject item) {
        StringBuilder b = new StringBuilder();
        for (String k : item.getAsJsonObject("spec").keySet()) b.append(b.length() == 0 ? "" : ",").append(k).append(":").append(s(item.getAsJsonObject("spec"), k));
        return b.toString();
    }

    /** orderType "1" 价格从高到低，"2" 从低到高，"3" 销量，其它按上架顺序 */
    private List<JsonObject> goodsList(Routes.Call c, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : sorted("goods")) {
            if (test.test(g)) list.add(g);
        }
        Comparator<JsonObject> price = Comparator.comparingDouble(g -> g.get("lowPrice").getAsDouble());
        switch (c.p("orderType")) {
            case "1": list.sort(price.reversed()); break;
            case "2": list.sort(price); break;
            case "3": list.sort(Comparator.comparingLong(g -> -num(s(g, "monthSalesNum"), 0))); break;
            default:
        }
        String uid = c.uid();
        return map0(list, g -> obj("id", s(g, "id"), "name", s(g, "name"), "listImg", s(g, "listImg"), "highPrice", g.get("highPrice"),
                "lowPrice", g.get("lowPrice"), "salesNum", g.get("monthSalesNum"), "collectionNum", State.array(g, "collects").size(),
                "isCollection", has(g, "collects", uid) ? "1" : "0"));
    }

    private boolean inCategory(JsonObject g, String categoryId) {
        JsonObject cat = st.find("goodsCategories", s(g, "categoryId"));
        return categoryId.isEmpty() || s(g, "categoryId").equals(categoryId) || s(cat, "parentId").equals(categoryId);
    }

    private boolean inShopCategory(JsonObject g, String categoryId) {
        if (categoryId.isEmpty()) return true;
        if (st.find("goodsCategories", categoryId) != null) return inCategory(g, categoryId);
        for (JsonObject cat : sorted("shopCategories")) {
            if ((s(cat, "id").equals(categoryId) || s(cat, "parentId").equals(categoryId)) && has(cat, "goods", s(g, "id"))) return true;
        }
        return false;
    }

    private JsonObject shopSearch(Routes.Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sh : sorted("shops")) {
            if (s(sh, "name").contains(c.p("shopName").trim())) list.add(obj("id", s(sh, "id"), "logo", s(sh, "logo"), "name", s(sh, "name")));
        }
        return ok(rows(page(list, c.p("pageNo"), c.p("pageSize"))));
    }

    private JsonObject shopInfo(String shopId) {
        JsonObject info = first("shopInfo", r -> s(r, "shopId").equals(shopId));
        return info == null ? obj("freight", 0) : info;
    }

    private double freight(String shopId) {
        return num(s(shopInfo(shopId), "freight"), 0);
    }

    private JsonObject collect(String table, String id, String uid, boolean on) {
        JsonObject row = st.find(table, id);
        if (row == null) return fail("1", "不存在");
        if (!row.has("collects")) row.add("collects", new JsonArray());
        JsonArray collects = row.getAsJsonArray("collects");
        if (on == has(row, "collects", uid)) return fail("1", on ? "已经收藏过了" : "还没有收藏");
        if (on) collects.add(uid);
        else collects.remove(new com.google.gson.JsonPrimitive(uid));
        return ok(obj());
    }

    /** A cart row's spec: its goodsItemId, or the goods' first spec for rows that name only the goods. */
    private JsonObject cartItem(JsonObject row) {
        JsonObject item = st.find("goodsItems", s(row, "goodsItemId"));
        return item != null ? item : first("goodsItems", i -> s(i, "goodsId").equals(s(row, "goodsId")));
    }

    private JsonObject cartRow(String uid, String itemId) {
        return first("carts", r -> s(r, "userId").equals(uid) && s(cartItem(r), "id").equals(itemId));
    }

    private JsonObject myAddress(Routes.Call c, JsonObject u) {
        JsonObject a = st.find("addresses", c.p("addressId"));
        return a != null && s(a, "userId").equals(s(u, "id")) ? a : null;
    }

    private JsonObject putAddress(Routes.Call c, JsonObject a) {
        for (String k : new String[]{"name", "phone", "provinceId", "provinceName", "cityId", "cityName", "areaId", "areaName", "details"}) {
            a.addProperty(k, c.p(k));
        }
        setDefault(a, "0".equals(c.p("isDefault")) || where("addresses", "userId", s(a, "userId")).size() == 1);
        return ok(a);
    }

    private void setDefault(JsonObject a, boolean on) {
        if (on) for (JsonObject r : where("addresses", "userId", s(a, "userId"))) r.addProperty("isDefault", "1");
        a.addProperty("isDefault", on ? "0" : "1");
    }

    private static String addressText(JsonObject a) {
        return s(a, "provinceName") + s(a, "cityName") + s(a, "areaName") + s(a, "details");
    }

    /** The user's order and its child order with that id, or null. */
    private JsonObject[] child(JsonObject u, String childId) {
        for (JsonObject o : where("orders", "userId", s(u, "id"))) {
            for (JsonObject ch : objects(State.array(o, "children"))) {
                if (s(ch, "id").equals(childId) && !"1".equals(s(ch, "deleted"))) return new JsonObject[]{o, ch};
            }
        }
        return null;
    }

    private JsonObject childOrder(JsonObject o, JsonObject ch) {
        JsonObject sh = st.find("shops", s(ch, "shopId"));
        double total = 0;
        JsonArray details = new JsonArray();
        for (JsonObject d : objects(State.array(ch, "details"))) {
            JsonObject g = st.find("goods", s(d, "goodsId"));
            JsonObject item = st.find("goodsItems", s(d, "goodsItemId"));
            double price = d.has("price") ? d.get("price").getAsDouble() : g.get("lowPrice").getAsDouble();
            total += price * num(s(d, "num"), 1);
            details.add(obj("id", s(d, "id"), "childId", s(ch, "id"), "childNo", "C" + s(ch, "id"), "goodsId", s(g, "id"),
                    "goodsName", s(g, "name"), "breviaryImg", s(g, "listImg"), "specifications", item == null ? "" : specText(item),
                    "goodsNum", s(d, "num"), "price", str0(price), "status", s(d, "status")));
        }
        double freight = ch.has("freight") ? ch.get("freight").getAsDouble() : 0;
        return obj("id", s(ch, "id"), "orderId", s(o, "id"), "orderNo", s(o, "orderNo"), "childOrderNo", "C" + s(ch, "id"),
                "shopId", s(ch, "shopId"), "shopName", s(sh, "name"), "status", s(ch, "status"), "totalMoney", total + freight,
                "freight", str0(freight), "payMoney", total + freight, "edenNum", num(s(o, "edenNum"), 0), "orderDetailList", details);
    }

    private static String str0(double d) {
        return d == Math.rint(d) ? str((long) d) : String.valueOf(d);
    }

    private static void setStatus(JsonObject o, String status) {
        o.addProperty("status", status);
        for (JsonObject ch : objects(State.array(o, "children"))) setChildStatus(ch, status);
    }

    private static void setChildStatus(JsonObject ch, String status) {
        ch.addProperty("status", status);
        for (JsonObject d : objects(State.array(ch, "details"))) d.addProperty("status", status);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
