/* Stand-in for the app's backend routes (stubs/server): wallet, bank cards, withdrawal, E-coins, VIP, invitations and prizes.
 * Tables (seed-wallet.json): bills (currencyType "0" E-coins / "1" RMB, type "0" out / "1" in), bankBins (card number
 * prefix -> bank), bankCards, withdrawals, recharges, questions, invitations (userId invited secUserId), rankPrizes
 * (prize of each rank of a month's invitation ranking) and winners (a month's ranked users with a prize; rankId = id).
 * Seed rows of bills, invitations and winners give "monthsAgo" (with "day" and "time") instead of a date: the date
 * (or a winner's month) is set from today when the server starts, so "this month" and "last month" always hold data. */
package server;

import com.google.gson.JsonObject;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.State.s;

class WalletRoutes extends Area {

    /** 单笔、单日提现上限（元） */
    private static final long WITHDRAW_LIMIT = 50000;
    /** 每月排行榜的名额 */
    private static final int RANK_SIZE = 10;

    private String aliKey;

    WalletRoutes(Area routes) {
        super(routes.st, routes.routes);
        dates();
        bills();
        recharge();
        bank();
        withdraw();
        invite();
        prize();
    }

    // ---- dates

    private static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern).format(d);
    }

    /** yyyyMM of the month that lies back months before this one. */
    private static String month(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -back);
        return format("yyyyMM", c.getTime());
    }

    /** "2024-05-03 ..." -> "202405" */
    private static String monthOf(String date) {
        return date.length() < 7 ? "" : date.substring(0, 4) + date.substring(5, 7);
    }

    private void dates() {
        for (String table : new String[]{"bills", "invitations", "winners"}) {
            for (JsonObject r : st.rows(table)) {
                if (!r.has("monthsAgo")) continue;
                int back = (int) num(s(r, "monthsAgo"), 0);
                Calendar c = Calendar.getInstance();
                int today = c.get(Calendar.DAY_OF_MONTH);
                c.add(Calendar.MONTH, -back);
                int day = (int) Math.min(num(s(r, "day"), 1), c.getActualMaximum(Calendar.DAY_OF_MONTH));
                // 本月的行不落在今天之后
                c.set(Calendar.DAY_OF_MONTH, back == 0 ? Math.min(day, today) : day);
                String date = format("yyyy-MM-dd", c.getTime()) + " " + (r.has("time") ? s(r, "time") : "10:00");
                if ("winners".equals(table)) r.addProperty("month", format("yyyyMM", c.getTime()));
                else r.addProperty("bills".equals(table) ? "tradeDate" : "date", date);
                r.remove("monthsAgo");
                r.remove("day");
                r.remove("time");
            }
        }
    }

    private JsonObject wallet(JsonObject u) {
        return wallet(s(u, "id"));
    }

    /** A user's bills of one currency, newest first. */
    private List<JsonObject> bills(String uid, String currencyType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : st.rows("bills")) {
            if (s(b, "userId").equals(uid) && s(b, "currencyType").equals(currencyType)) list.add(b);
        }
        list.sort(Comparator.comparing((JsonObject b) -> s(b, "tradeDate")).thenComparingLong(b -> num(s(b, "id"), 0)).reversed());
        return list;
    }

    private static JsonObject billItem(JsonObject b) {
        return obj("type", s(b, "type"), "money", b.get("money"), "photo", s(b, "photo"), "tradeDate", s(b, "tradeDate"),
                "nickName", s(b, "nickName"), "serviceType", s(b, "serviceType"));
    }

    // ---- bills：E 币和人民币明细
    private void bills() {
        onUser("wallet/getBillList", (c, u) -> ok(obj("rows", map(page(bills(s(u, "id"), c.p("currencyType")), c.p("pageNo"), c.p("pageSize")),
                WalletRoutes::billItem))));
        // timestamp yyyyMM：这个月的收入、支出合计和明细
        onUser("wallet/queryMoney", (c, u) -> {
            if (!c.p("timestamp").matches("\\d{6}")) return fail("1", "请选择月份");
            List<JsonObject> list = new ArrayList<>();
            long gain = 0, expend = 0;
            for (JsonObject b : bills(s(u, "id"), c.p("currencyType"))) {
                if (!monthOf(s(b, "tradeDate")).equals(c.p("timestamp"))) continue;
                list.add(b);
                if ("0".equals(s(b, "type"))) expend += b.get("money").getAsLong();
                else gain += b.get("money").getAsLong();
            }
            JsonObject d = obj("gainMoney", gain, "expendMoney", expend);
            d.add("rows", map(page(list, c.p("pageNo"), c.p("pageSize")), r -> {
                JsonObject item = billItem(r);
                item.addProperty("money", s(r, "money"));
                return item;
            }));
            return ok(d);
        });
    }

    // ---- recharge：充值单；付款由微信、支付宝回调确认，这里的替身不会付款，单子一直是未付
    private void recharge() {
        onUser("wallet/rechargeMoney", (c, u) -> {
            double money;
            try {
                money = Double.parseDouble(c.p("money").trim());
            } catch (NumberFormatException e) {
                return fail("1", "充值金额不正确");
            }
            if (money <= 0) return fail("1", "充值金额不正确");
            if (!"0".equals(c.p("payType")) && !"1".equals(c.p("payType"))) return fail("1", "请选择支付方式");
            String orderNo = "CZ" + format("yyyyMMddHHmmss", new Date()) + st.newId();
            st.rows("recharges").add(obj("id", st.newId(), "orderNo", orderNo, "userId", s(u, "id"), "money", money,
                    "payType", c.p("payType"), "status", "0", "createDate", minute()));
            return ok(obj("orderNo", orderNo));
        });
        onUser("wallet/rechargeWx", (c, u) -> {
            JsonObject order = recharge(c, u);
            if (order == null) return fail("1", "充值单不存在");
            // In this stub, the prepay id, app id and sign are made locally from the user id and
            // the order number, and the sign is only the order number's hash code. WeChat Pay
            // gives the prepay id from its own order API and checks a sign computed with the
            // merchant key over these fields.
            return ok(obj("appid", "wx" + s(u, "id"), "parenterid", "1900000109", "prepayid", "wx" + s(order, "orderNo"),
                    "noncestr", Long.toHexString(System.nanoTime()), "timestamp", str(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "sign", Integer.toHexString(s(order, "orderNo").hashCode()).toUpperCase()));
        });
        onUser("wallet/getZhiFuBaoArgument", (c, u) -> {
            JsonObject order = recharge(c, u);
            if (order == null) return fail("1", "充值单不存在");
            // The key is a new RSA pair made once per server run (see aliKey), so Alipay, which
            // checks an order signature against the public key the merchant has registered with
            // it, would not match a signature made with this key.
            return ok(obj("partner", "2088000000000000", "seller_email", "pay@jaltavik.example", "out_trade_no", s(order, "orderNo"),
                    "subject", "余额充值", "body", "充值" + c.p("money") + "元", "total_fee", c.p("money"),
                    "notify_url", "http://127.0.0.1/notify", "key", aliKey()));
        });
    }

    /** The user's top-up, or the mall order or pay-at-shop bill that the payment screen pays by WeChat or Alipay. */
    private JsonObject recharge(Routes.Call c, JsonObject u) {
        for (String table : new String[]{"recharges", "orders", "offerOrders"}) {
            JsonObject o = first(table, r -> s(r, "orderNo").equals(c.p("orderNo")) && s(r, "userId").equals(s(u, "id")));
            if (o != null) return o;
        }
        return null;
    }

    /** The private key the app signs the Alipay order with (PKCS8, Base64), made once per server run. */
    private synchronized String aliKey() {
        if (aliKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                aliKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return aliKey;
    }

    // ---- bank：银行卡，卡号前 6 位查 bankBins；cardNum 只回尾号 4 位
    private void bank() {
        onUser("bank/getBankList", (c, u) -> ok(obj("rows", map(where("bankCards", "userId", s(u, "id")), WalletRoutes::cardItem))));
        onUser("bank/getBankCardCount", (c, u) -> ok(obj("count", where("bankCards", "userId", s(u, "id")).size())));
        onUser("bank/checkBankCard", (c, u) -> {
            String num = c.p("cardNum");
            if (!luhn(num) || num.length() < 16 || num.length() > 19) return fail("12000021", "卡号格式不正确");
            JsonObject bin = bin(num);
            if (bin == null) return fail("12000022", "该卡暂不能开通快捷支付");
            if (card(u, num) != null) return fail("12000023", "已绑定该银行卡");
            return ok(obj("bankName", s(bin, "bankName"), "cardType", s(bin, "cardType")));
        });
        // 短信验证码发到预留手机号（user/getVerfy serviceType bankCard）；没发过码算过期
        onUser("bank/bindBankCard", (c, u) -> {
            String code = st.smsCode(c.p("phone"));
            if (code == null) return fail("12000031", "验证码已经过期");
            if (!code.equals(c.p("smscode"))) return fail("12000032", "验证码失效，请重新获取");
            String num = c.p("cardNum");
            JsonObject bin = bin(num);
            if (!luhn(num) || bin == null) return fail("12000021", "卡号格式不正确");
            if (card(u, num) != null) return fail("12000023", "已绑定该银行卡");
            st.sendSmsCode(c.p("phone"));  // 用过的码作废
            st.rows("bankCards").add(obj("id", st.newId(), "userId", s(u, "id"), "cardNum", num, "bankName", s(bin, "bankName"),
                    "cardType", s(bin, "cardType"), "cardImg", s(bin, "cardImg"), "phone", c.p("phone"), "userName", c.p("userName")));
            return ok(obj());
        });
        onUser("bank/deleteBankCard", (c, u) -> {
            JsonObject card = first("bankCards", r -> s(r, "id").equals(c.p("userAccountId")) && s(r, "userId").equals(s(u, "id")));
            if (card == null) return fail("1", "银行卡不存在");
            st.rows("bankCards").remove(card);
            return ok(obj());
        });
    }

    private static JsonObject cardItem(JsonObject r) {
        String num = s(r, "cardNum");
        return obj("id", s(r, "id"), "bankName", s(r, "bankName"), "cardType", s(r, "cardType"), "cardImg", s(r, "cardImg"),
                "cardNum", num.substring(Math.max(0, num.length() - 4)));
    }

    private JsonObject bin(String num) {
        return first("bankBins", b -> num.startsWith(s(b, "prefix")));
    }

    private JsonObject card(JsonObject u, String num) {
        return first("bankCards", r -> s(r, "userId").equals(s(u, "id")) && s(r, "cardNum").equals(num));
    }

    static boolean luhn(String num) {
        if (!num.matches("\\d+")) return false;
        int sum = 0;
        for (int i = 0; i < num.length(); i++) {
            int d = num.charAt(num.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    // ---- withdraw：提现，支付密码是 MD5（小写十六进制），与 users.payPassword 比较
    private void withdraw() {
        onUser("wallet/tiXianMoney", (c, u) -> {
            if (s(u, "payPassword").isEmpty()) return fail("15000002", "请先设置支付密码");
            if (!s(u, "payPassword").equalsIgnoreCase(c.p("payPassword"))) return fail("15000001", "支付密码错误");
            JsonObject card = first("bankCards", r -> s(r, "id").equals(c.p("accountId")) && s(r, "userId").equals(s(u, "id")));
            if (card == null) return fail("15000004", "请选择银行卡");
            long money = num(c.p("moneyNum"), -1);
            if (money < 50) return fail("15000005", "提现金额不得低于50元");
            String today = format("yyyy-MM-dd", new Date());
            long taken = 0;
            for (JsonObject w : where("withdrawals", "userId", s(u, "id"))) {
                if (s(w, "takeTime").startsWith(today) && !"1".equals(s(w, "status"))) taken += num(s(w, "moneyNum"), 0);
            }
            if (taken + money > WITHDRAW_LIMIT) return fail("15000003", "提现金额已超出单日限额(5万元)");
            JsonObject w = wallet(u);
            double balance = w.get("rmbBalance").getAsDouble();
            if (money > balance) return fail("15000006", "提现金额已超出余额");
            w.addProperty("rmbBalance", balance - money);
            st.rows("withdrawals").add(obj("id", st.newId(), "userId", s(u, "id"), "accountId", s(card, "id"), "moneyNum", str(money),
                    "bankName", s(card, "bankName"), "cardNum", s(cardItem(card), "cardNum"), "status", "0", "takeTime", minute()));
            bill(s(u, "id"), "1", "0", (double) money, "提现");
            return ok(obj());
        });
        onUser("wallet/tiXianDetails", (c, u) -> {
            List<JsonObject> list = where("withdrawals", "userId", s(u, "id"));
            list.sort(Comparator.comparingLong((JsonObject r) -> num(s(r, "id"), 0)).reversed());
            return ok(obj("rows", map(page(list, c.p("pageNo"), c.p("pageSize")), r -> obj("status", s(r, "status"),
                    "takeTime", s(r, "takeTime"), "moneyNum", s(r, "moneyNum"), "bankName", s(r, "bankName"), "cardNum", s(r, "cardNum")))));
        });
        on("common/getQuestion", c -> ok(map(sorted("questions"), q -> obj("questionId", s(q, "id"), "title", s(q, "title")))));
    }

    // ---- invite：邀请好友；排行榜按月里邀请所得 E 币合计
    private void invite() {
        onUser("invite/getCurrentResult", (c, u) -> {
            String month = month(0);
            List<JsonObject> ranking = ranking(month);
            String uid = s(u, "id");
            int own = 0;
            for (int i = 0; i < ranking.size(); i++) {
                if (s(ranking.get(i), "userId").equals(uid)) own = i + 1;
            }
            long mine = invitedIn(uid, month).stream().mapToLong(r -> num(s(r, "edenNum"), 0)).sum();
            long last = ranking.size() < RANK_SIZE ? 0 : ranking.get(ranking.size() - 1).get("sumEden").getAsLong();
            JsonObject d = obj("ownFlag", own > 0 ? "1" : "0", "secUserCount", invitedIn(uid, month).size(),
                    "diffEden", own > 0 ? 0 : Math.max(1, last - mine + 1), "ownRank", own);
            d.add("rows", map(ranking, r -> r));
            return ok(d);
        });
        on("invite/getHistoryResult", c -> {
            if (!c.p("timestamp").matches("\\d{6}")) return fail("1", "请选择月份");
            return ok(rows(ranking(c.p("timestamp"))));
        });
        // state "1"：上个月的获奖名单已产生
        onUser("invite/getGiftState", (c, u) -> ok(obj("state", winners(month(1)).isEmpty() ? "0" : "1")));
        onUser("invite/getVipTotal", (c, u) -> {
            List<JsonObject> all = where("invitations", "userId", s(u, "id"));
            return ok(obj("edenTotal", all.stream().mapToLong(r -> num(s(r, "edenNum"), 0)).sum(), "secUserCount", all.size()));
        });
        onUser("invite/getSecUserDetail", (c, u) -> {
            if (!c.p("timestamp").matches("\\d{6}")) return fail("1", "请选择月份");
            List<JsonObject> list = invitedIn(s(u, "id"), c.p("timestamp"));
            JsonObject d = obj("secUserCount", list.size(), "sumEdenMonth", list.stream().mapToLong(r -> num(s(r, "edenNum"), 0)).sum());
            d.add("rows", map(page(list, c.p("pageNo"), c.p("pageSize")), r -> {
                JsonObject sec = st.find("users", s(r, "secUserId"));
                return obj("secUserId", s(r, "secUserId"), "photo", sec == null ? s(r, "photo") : s(sec, "photo"),
                        "nickName", sec == null ? s(r, "nickName") : s(sec, "nickName"), "type", s(r, "type"),
                        "isFriend", s(r, "isFriend"), "edenNum", s(r, "edenNum"), "date", s(r, "date").substring(0, 10));
            }));
            return ok(d);
        });
    }

    /** The invitations a user made in a month (yyyyMM), newest first. */
    private List<JsonObject> invitedIn(String uid, String month) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : where("invitations", "userId", uid)) {
            if (monthOf(s(r, "date")).equals(month)) list.add(r);
        }
        list.sort(Comparator.comparing((JsonObject r) -> s(r, "date")).reversed());
        return list;
    }

    /** A month's ranking: inviters by E-coins earned, at most RANK_SIZE, each with the prize of its rank. */
    private List<JsonObject> ranking(String month) {
        Map<String, long[]> sums = new LinkedHashMap<>();
        for (JsonObject r : sorted("invitations")) {
            if (!monthOf(s(r, "date")).equals(month)) continue;
            sums.computeIfAbsent(s(r, "userId"), k -> new long[1])[0] += num(s(r, "edenNum"), 0);
        }
        List<Map.Entry<String, long[]>> order = new ArrayList<>(sums.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, long[]> e : order.subList(0, Math.min(RANK_SIZE, order.size()))) {
            int rank = list.size() + 1;
            JsonObject user = st.find("users", e.getKey());
            JsonObject prize = rankPrize(rank);
            // type：第一位 1 = 最优奖池（前 3 名），第二位 1 = 有奖品
            list.add(obj("userId", e.getKey(), "nickName", s(user, "nickName"), "photo", s(user, "photo"),
                    "prizeName", s(prize, "prizeName"), "prizeModel", s(prize, "prizeModel"), "prizePicSmall", s(prize, "prizePicSmall"),
                    "type", (rank <= 3 ? "1" : "0") + (prize == null ? "0" : "1"), "sumEden", e.getValue()[0],
                    "masterState", "1".equals(s(user, "darenStatus")) ? "1" : "0"));
        }
        return list;
    }

    private JsonObject rankPrize(int rank) {
        return first("rankPrizes", p -> num(s(p, "rank"), 0) == rank);
    }

    /** A month's winners: made from that month's ranking the first time they are asked for. */
    private List<JsonObject> winners(String month) {
        List<JsonObject> list = where("winners", "month", month);
        if (list.isEmpty() && month.compareTo(month(0)) < 0) {
            List<JsonObject> ranking = ranking(month);
            for (int i = 0; i < ranking.size(); i++) {
                JsonObject prize = rankPrize(i + 1);
                if (prize == null) continue;
                JsonObject w = obj("id", st.newId(), "month", month, "userId", s(ranking.get(i), "userId"), "rank", str(i + 1),
                        "prizeId", s(prize, "id"), "receiveState", "0");
                st.rows("winners").add(w);
                list.add(w);
            }
        }
        list.sort(Comparator.comparingLong(w -> num(s(w, "rank"), 0)));
        return list;
    }

    // ---- prize：奖品；status 文字：待领取、待发货、已发货、已发放
    private void prize() {
        onUser("prize/getWinnerList", (c, u) -> ok(obj("rows", map(winners(month(1)), w -> {
            JsonObject user = st.find("users", s(w, "userId"));
            JsonObject p = st.find("rankPrizes", s(w, "prizeId"));
            return obj("rankId", s(w, "id"), "userId", s(w, "userId"), "photo", s(user, "photo"), "nickName", s(user, "nickName"),
                    "prizePicSmall", s(p, "prizePicSmall"), "prizeName", s(p, "prizeName"), "prizeModel", s(p, "prizeModel"),
                    "prizeType", s(p, "prizeType"), "receiveState", s(w, "receiveState"),
                    "masterState", "1".equals(s(user, "darenStatus")) ? "1" : "0");
        }))));
        onUser("prize/getPrizeOwn", (c, u) -> {
            List<JsonObject> list = where("winners", "userId", s(u, "id"));
            list.sort(Comparator.comparing((JsonObject w) -> s(w, "month")).reversed());
            return ok(obj("rows", map(list, w -> {
                JsonObject p = st.find("rankPrizes", s(w, "prizeId"));
                return obj("rankId", s(w, "id"), "name", s(p, "prizeName"), "model", s(p, "prizeModel"), "pic", s(p, "prizePicSmall"),
                        "status", status(w), "date", s(w, "month").substring(0, 4) + "-" + s(w, "month").substring(4));
            })));
        });
        onUser("prize/getPrizeDetail", (c, u) -> {
            JsonObject w = myWin(c, u);
            if (w == null) return fail("1", "奖品不存在");
            JsonObject p = st.find("rankPrizes", s(w, "prizeId"));
            List<JsonObject> traces = objects(State.array(w, "traces"));
            return ok(obj("recName", s(w, "recName"), "phone", s(w, "phone"), "address", s(w, "address"), "pic", s(p, "prizePicBig"),
                    "prizeName", s(p, "prizeName"), "model", s(p, "prizeModel"), "price", s(p, "prizePrice"), "prizeNum", s(w, "prizeNum"),
                    "takeTime", s(w, "takeTime"), "traces", traces.isEmpty() ? obj("context", "", "time", "") : traces.get(traces.size() - 1)));
        });
        onUser("prize/getPrizeInfo", (c, u) -> {
            JsonObject w = myWin(c, u);
            if (w == null) return fail("1", "奖品不存在");
            JsonObject p = st.find("rankPrizes", s(w, "prizeId"));
            return ok(obj("prizePicBig", s(p, "prizePicBig"), "prizeName", s(p, "prizeName"), "prizePrice", s(p, "prizePrice")));
        });
        onUser("prize/postRealPrize", (c, u) -> {
            JsonObject w = myWin(c, u);
            if (w == null) return fail("1", "奖品不存在");
            if (!"0".equals(s(w, "receiveState"))) return fail("1", "奖品已经领取过了");
            if (c.p("receiveName").trim().isEmpty() || c.p("phone").trim().isEmpty() || c.p("address").trim().isEmpty()) {
                return fail("1", "请填写收货信息");
            }
            claim(w, "待发货");
            w.addProperty("recName", c.p("receiveName"));
            w.addProperty("phone", c.p("phone"));
            w.addProperty("address", c.p("address"));
            return ok(obj());
        });
        onUser("prize/postVirtualPrize", (c, u) -> {
            JsonObject w = myWin(c, u);
            if (w == null) return fail("1", "奖品不存在");
            if (!"0".equals(s(w, "receiveState"))) return fail("1", "奖品已经领取过了");
            claim(w, "已发放");
            w.addProperty("phone", s(u, "phone"));
            return ok(obj());
        });
    }

    private JsonObject myWin(Routes.Call c, JsonObject u) {
        JsonObject w = st.find("winners", c.p("rankId"));
        return w != null && s(w, "userId").equals(s(u, "id")) ? w : null;
    }

    private void claim(JsonObject w, String status) {
        w.addProperty("receiveState", "1");
        w.addProperty("status", status);
        w.addProperty("takeTime", minute());
        w.addProperty("prizeNum", "JX" + s(w, "month") + s(w, "id"));
    }

    private static String status(JsonObject w) {
        return "0".equals(s(w, "receiveState")) ? "待领取" : s(w, "status");
    }
}
