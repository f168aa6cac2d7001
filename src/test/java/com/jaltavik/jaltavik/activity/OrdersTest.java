/*
 * Walks the cart, order confirmation, payment, order lists, after-sales, reviews and addresses
 * against the local server. Before each test, user 11 is logged in and given a pay password. Tests
 * seed the server State directly (cart rows, wallet balances, order and child-order statuses),
 * drive screens by clicks and Host.tap, and then read back the rows the app's requests changed.
 * The helpers chain: confirm opens the cart, selects everything and reaches the confirm screen,
 * then submit places the order and opens payment. Each new order is found through the order number
 * the app keeps in its config preferences. next consumes the started intent it checks, so it must
 * follow the action whose screen it expects.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.MD5Encoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, confirming and paying an order, my orders and after-sales. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private State state;

    @Before
    public void start() throws Exception {
        state = Host.server().state();
        Host.login();
        JsonObject me = state.find("users", "11");
        // The stored pay password is the MD5Encoder form of 123456, the digits typePassword enters
        // in the paying tests; any other entry is rejected.
        me.addProperty("payPassword", MD5Encoder.encode("123456"));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.settle();
        return activity;
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means the tap started nothing, and this message names the screen instead
        // of failing later with a NullPointerException.
        assertNotNull("nothing started from " + from, intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * Replaces user 11's cart with the given pairs of goods-item id and quantity. For example,
     * cart("2006", "2", "2008", "1") yields two rows, each taking its goodsId from the goodsItems
     * row and a fresh id from newId. An odd number of arguments fails on the missing quantity.
     */
    private void cart(String... itemAndNum) {
        List<JsonObject> carts = state.rows("carts");
        // The user's existing rows are dropped first, so that only the given items are in the
        // cart; other users' rows are kept.
        carts.removeIf(r -> "11".equals(State.s(r, "userId")));
        for (int i = 0; i < itemAndNum.length; i += 2) {
            JsonObject item = state.find("goodsItems", itemAndNum[i]);
            JsonObject row = new JsonObject();
            row.addProperty("id", state.newId());
            row.addProperty("userId", "11");
            row.addProperty("goodsId", State.s(item, "goodsId"));
            row.addProperty("goodsItemId", itemAndNum[i]);
            row.addProperty("num", itemAndNum[i + 1]);
            carts.add(row);
        }
    }

    /**
     * Takes user 11's wallet row itself, so edits to it change the server's balance; get throws if
     * the user has none.
     */
    private JsonObject wallet() {
        return state.rows("wallets").stream().filter(w -> "11".equals(State.s(w, "userId"))).findFirst().get();
    }

    /**
     * Returns null rather than throwing, so that callers can assertNotNull with the order number
     * as the message.
     */
    private JsonObject order(String orderNo) {
        return state.rows("orders").stream().filter(o -> orderNo.equals(State.s(o, "orderNo"))).findFirst().orElse(null);
    }

    /** From the cart with everything picked to the confirm screen. */
    private SureOrdersActivity confirm() throws Exception {
        ShoppingCarActivity cart = open(ShoppingCarActivity.class, new Intent());
        // The bottom checkbox selects every cart item, so checkout takes the whole cart.
        cart.findViewById(R.id.shopping_car_checkbox).performClick();
        Host.settle();
        cart.findViewById(R.id.shopping_car_button).performClick();
        return next(cart, SureOrdersActivity.class);
    }

    /** Submits the confirm screen: the payment screen of the new order. */
    private OfferToPayActivity_ submit(SureOrdersActivity sure) throws Exception {
        // Submitting sends the order to the server; settle lets the reply start the payment
        // screen, which next then takes.
        sure.findViewById(R.id.sure_order_button).performClick();
        Host.settle();
        return next(sure, OfferToPayActivity_.class);
    }

    private OfferToPayActivity_ checkout() throws Exception {
        return submit(confirm());
    }

    /** The views that show this text, in the order the screen lays them out. */
    private static List<View> showing(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) showing(((ViewGroup) view).getChildAt(i), text, found);
        }
        return found;
    }

    private static void typePassword(String password) throws Exception {
        // The latest dialog is expected to be the pay-password keypad; each character is tapped as
        // the key showing that digit.
        View keys = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char c : password.toCharArray()) {
            Host.tap(keys, String.valueOf(c));
        }
        Host.settle();
    }

    @Test
    public void aCartCheckoutBecomesAnOrderPaidFromTheBalanceWithThePayPassword() throws Exception {
        // Two of item 2006 and one of 2008. The total below is 45.0 × 2 + 6 + 38.8 = 134.8, and
        // the wallet is given 500 so that paying it succeeds.
        cart("2006", "2", "2008", "1");
        wallet().addProperty("rmbBalance", 500.0);
        OfferToPayActivity_ pay = checkout();
        // The payment screen keeps the new order's number in the config preferences under
        // OfferOrderNo; the test finds the order through it.
        String orderNo = pay.getSharedPreferences("config", Activity.MODE_PRIVATE).getString("OfferOrderNo", "");
        JsonObject order = order(orderNo);
        assertNotNull(orderNo, order);
        double total = 45.0 * 2 + 6 + 38.8;
        assertEquals(total, order.get("payMoney").getAsDouble(), 0.001);
        // Two children here, one for each shop of the two cart items, as the freight test shows
        // for the same items.
        assertEquals(2, order.getAsJsonArray("children").size());
        assertEquals("1", State.s(order, "status"));

        pay.findViewById(R.id.offer_sure_pay).performClick();
        Host.settle();
        // A wrong password is refused with a toast and leaves the order at status 1.
        typePassword("654321");
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("1", State.s(order, "status"));
        pay.findViewById(R.id.offer_sure_pay).performClick();
        Host.settle();
        typePassword("123456");
        // After the correct password the order moves from status 1 to 4.
        assertEquals("4", State.s(order, "status"));
        // The balance drops by the whole total: 500 − 134.8 = 365.2.
        assertEquals(500.0 - total, wallet().get("rmbBalance").getAsDouble(), 0.001);
        JsonObject bill = state.rows("bills").get(state.rows("bills").size() - 1);   // 明细 lists the payment
        // The bill's user, currency type, type and service type are joined into one string, so
        // that a single assertion reports all four at once.
        assertEquals("11/1/0/商城购物", State.s(bill, "userId") + "/" + State.s(bill, "currencyType") + "/" + State.s(bill, "type") + "/" + State.s(bill, "serviceType"));
        assertEquals(total, bill.get("money").getAsDouble(), 0.001);
        assertEquals(PayResultActivity_.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatAndAlipayStandInsLeaveTheOrderUnpaid() throws Exception {
        cart("2011", "1");
        OfferToPayActivity_ pay = checkout();
        JsonObject order = order(pay.getSharedPreferences("config", Activity.MODE_PRIVATE).getString("OfferOrderNo", ""));
        // Choosing this option and paying fails at once with a toast about the missing client, so
        // the order stays at status 1.
        pay.findViewById(R.id.ll_weixin_pay).performClick();
        pay.findViewById(R.id.offer_sure_pay).performClick();
        Host.settle();
        assertEquals("请安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", State.s(order, "status"));
        pay.findViewById(R.id.ll_zhifu_pay).performClick();
        pay.findViewById(R.id.offer_sure_pay).performClick();
        Host.settle();
        // This option fails only after background work; the sleep gives that work time to finish,
        // and the second settle then shows the failure toast.
        Thread.sleep(500);
        Host.settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("1", State.s(order, "status"));
    }

    @Test
    public void threeShopsShowTheirOwnFreightAndTheUnpaidTabPaysAndCancelsTheOrderOfTheRowTapped() throws Exception {
        // One item from each of three shops, so the order splits into three children.
        cart("2006", "2", "2008", "1", "2013", "1");
        SureOrdersActivity sure = confirm();
        android.widget.ListView shops = (android.widget.ListView) sure.findViewById(R.id.sure_order_listview);
        // The layout pass makes the ListView create its rows, so that getChildAt below finds them.
        MallTest.shown(sure);
        java.util.Map<String, String> freight = new java.util.TreeMap<>();   // each shop's own: 校园数码港 6, 零食小铺 0, 青春衣橱 8
        for (int i = 0; i < shops.getChildCount(); i++) {
            TextView name = (TextView) shops.getChildAt(i).findViewById(R.id.soa_shopping_name);
            // Rows without a shop-name view are skipped, so only shop rows enter the map; TreeMap
            // keeps the keys sorted, so toString gives a fixed order.
            if (name != null) freight.put(name.getText().toString(), ((TextView) shops.getChildAt(i).findViewById(R.id.soa_luggage_price)).getText().toString());
        }
        assertEquals("{校园数码港=¥6.0, 零食小铺=¥0.0, 青春衣橱=¥8.0}", freight.toString());
        // 90 + 38.8 + 109.0 + 6 + 8 = 251.8: the goods plus the two non-zero freights.
        double total = 45.0 * 2 + 38.8 + 109.0 + 6 + 8;
        // substring(1) drops the leading currency sign before parsing.
        assertEquals(total, Double.parseDouble(((TextView) sure.findViewById(R.id.sure_order_price)).getText().toString().substring(1)), 0.001);
        // 零食小铺's row scrolled away and back: a new row, where the message is typed
        View snacks = shops.getAdapter().getView(shops.getHeaderViewsCount() + 1, null, shops);
        ((EditText) snacks.findViewById(R.id.soa_buyer_message)).setText("放门卫");
        // 校园数码港's message is typed, then its row's view is scrolled down to 青春衣橱
        View digital = shops.getChildAt(shops.getHeaderViewsCount());
        assertEquals("校园数码港", ((TextView) digital.findViewById(R.id.soa_shopping_name)).getText().toString());
        ((EditText) digital.findViewById(R.id.soa_buyer_message)).setText("下午送");
        // Rebinding the same view to position header + 2 reuses it for the third shop, as a
        // scrolling list would. The first shop's message must survive the reuse and must not be
        // carried into the third shop, whose remark stays 无.
        shops.getAdapter().getView(shops.getHeaderViewsCount() + 2, digital, shops);
        String threeShops = submit(sure).getSharedPreferences("config", Activity.MODE_PRIVATE).getString("OfferOrderNo", "");
        JsonObject order = order(threeShops);
        assertEquals(total, order.get("payMoney").getAsDouble(), 0.001);
        for (com.google.gson.JsonElement c : order.getAsJsonArray("children")) {
            String shop = State.s(c.getAsJsonObject(), "shopId");
            // Shop 122 gets the message typed on the fresh row, 121 the one typed before the view
            // was reused, and the third shop the default.
            assertEquals("122".equals(shop) ? "放门卫" : "121".equals(shop) ? "下午送" : "无", State.s(c.getAsJsonObject(), "remark"));
        }
        // A second, one-shop order makes the three-shop order the older one in the unpaid list.
        cart("2011", "1");
        checkout();
        // rows, newest order first: 酸奶's one shop, then the three shops of threeShops
        MyOrdersActivity orders = myOrders("mine_page_pay");
        MallTest.shown(orders);
        // Index 0 is the newer one-shop order and indexes 1 to 3 are the three-shop order's rows,
        // so index 3 is its last row; paying from it must still pick that order's number.
        showing(orders.getWindow().getDecorView(), "去付款", new java.util.ArrayList<>()).get(3).performClick();
        assertEquals(threeShops, orders.getSharedPreferences("config", Activity.MODE_PRIVATE).getString("OfferOrderNo", ""));
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView)
                orders.getSupportFragmentManager().findFragmentByTag("pay").getView().findViewById(R.id.recycler);
        // The count before cancelling, used to check that every row of the cancelled order leaves
        // the list.
        int before = rows.getAdapter().getItemCount();
        showing(orders.getWindow().getDecorView(), "取消订单", new java.util.ArrayList<>()).get(3).performClick();
        // The test expects tv_cancle in the latest dialog to confirm the cancel, since the order's
        // status becomes 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        Host.settle();
        assertEquals("0", State.s(order, "status"));
        assertEquals(before - 3, rows.getAdapter().getItemCount());   // all three shops' rows go
    }

    @Test
    public void anOrderNeedsEnoughCoinsAndASavedAddressPicksTheDefault() throws Exception {
        cart("2011", "1");
        // Makes address 2071 user 11's default by giving it isDefault 0 and the user's other
        // addresses 1; 0 marks the default, as the later set-default check also shows.
        for (JsonObject a : state.rows("addresses")) {
            if ("11".equals(State.s(a, "userId"))) a.addProperty("isDefault", "2071".equals(State.s(a, "id")) ? "0" : "1");
        }
        ShoppingCarActivity cart = open(ShoppingCarActivity.class, new Intent());
        // Checkout with nothing selected is refused with a toast, and nothing is started.
        cart.findViewById(R.id.shopping_car_button).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.shopping_car_checkbox).performClick();
        Host.settle();
        cart.findViewById(R.id.shopping_car_button).performClick();
        SureOrdersActivity sure = next(cart, SureOrdersActivity.class);
        // The confirm screen shows the default address without the user choosing one.
        assertEquals("山西省太原市小店区坞城路92号山西大学", ((TextView) sure.findViewById(R.id.sure_order_address1)).getText().toString());
        long coins = wallet().get("balance").getAsLong();
        ((EditText) sure.findViewById(R.id.sure_order_edenNum)).setText(String.valueOf(coins + 1));
        sure.findViewById(R.id.sure_order_button).performClick();
        Host.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("伊甸币数量"));
        assertEquals(1, state.rows("carts").stream().filter(r -> "11".equals(State.s(r, "userId"))).count());
    }

    private MyOrdersActivity myOrders(String tab) throws Exception {
        return open(MyOrdersActivity.class, new Intent().putExtra("minepage", tab));
    }

    /**
     * Finds user 11's order with this status and the largest numeric id, taken as the newest;
     * returns null if none match. An id that is not a number would throw.
     */
    private JsonObject newest(String status) {
        JsonObject found = null;
        for (JsonObject o : state.rows("orders")) {
            if ("11".equals(State.s(o, "userId")) && status.equals(State.s(o, "status"))
                    && (found == null || Long.parseLong(State.s(o, "id")) > Long.parseLong(State.s(found, "id")))) {
                found = o;
            }
        }
        return found;
    }

    @Test
    public void myOrdersCancelAnUnpaidOrderConfirmReceiptAndShowTheLogistics() throws Exception {
        MyOrdersActivity orders = myOrders("mine_page_all");
        String all = MallTest.shown(orders);
        assertTrue(all, all.contains("便携音箱") && all.contains("坚果礼盒"));
        // The first 取消订单 on screen is expected to belong to this newest unpaid order.
        JsonObject unpaid = newest("1");
        Host.tap(orders.getWindow().getDecorView(), "取消订单");
        // The dialog's confirm button has the same text as the row button, so it is tapped inside
        // the dialog.
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消订单");
        Host.settle();
        assertEquals("0", State.s(unpaid, "status"));

        orders = myOrders("mine_page_rejected");
        String rejected = MallTest.shown(orders);
        assertTrue(rejected, rejected.contains("确认收货"));
        // Confirming receipt must lower by one the number of user 11's child orders in status 5.
        long waiting = waiting("5");
        Host.tap(orders.getWindow().getDecorView(), "确认收货");
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认收货");
        Host.settle();
        assertEquals(waiting - 1, waiting("5"));

        // childOrderId 2122 with type rejected opens the logistics screen of that child, which
        // shows its tracking number and goods.
        PlayByPlaySendActivity logistics = open(PlayByPlaySendActivity.class,
                new Intent().putExtra("childOrderId", "2122").putExtra("type", "rejected"));
        String shown = MallTest.shown(logistics);
        assertTrue(shown, shown.contains("SF1234567890") && shown.contains("充电宝"));
    }

    /**
     * Counts child orders with this status under user 11's orders; the user is checked on the
     * parent order, not on the child.
     */
    private long waiting(String status) {
        long n = 0;
        for (JsonObject o : state.rows("orders")) {
            for (com.google.gson.JsonElement c : o.getAsJsonArray("children")) {
                if ("11".equals(State.s(o, "userId")) && status.equals(State.s(c.getAsJsonObject(), "status"))) n++;
            }
        }
        return n;
    }

    /**
     * Searches every order's children for this id and returns the child object itself, so an
     * addProperty made through it changes the server state; returns null if none has the id.
     */
    private JsonObject child(String id) {
        for (JsonObject o : state.rows("orders")) {
            for (com.google.gson.JsonElement c : o.getAsJsonArray("children")) {
                if (id.equals(State.s(c.getAsJsonObject(), "id"))) return c.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aRefundSendsThePickedTypeAndReceivingStatusAndNeedsAType() throws Exception {
        // The extras name the order and child order the refund is for, and the amount paid.
        ApplyForRefund refund = open(ApplyForRefund.class, new Intent().putExtra("orderId", "172").putExtra("orderNo", "JX20240502001")
                .putExtra("childOrderId", "182").putExtra("childOrderNo", "C182").putExtra("payMoney", "45.0"));
        // Commit without a refund type is refused with a toast before any request.
        refund.findViewById(R.id.applyForRefund_commit).performClick();
        assertEquals("请选择退款类型", ShadowToast.getTextOfLatestToast());
        // The three picks lead to returnType 1, receivingStatus 2 and child status 12, as checked
        // below.
        refund.findViewById(R.id.applyForRefund_rl2).performClick();
        refund.findViewById(R.id.applyForRefund_rl5).performClick();
        refund.findViewById(R.id.applyForRefund_rl6).performClick();
        ((EditText) refund.findViewById(R.id.applyForRefund_edit)).setText("不想要了");
        refund.findViewById(R.id.applyForRefund_commit).performClick();
        Host.settle();
        JsonObject child = child("182");
        assertEquals("1", State.s(child, "returnType"));
        assertEquals("2", State.s(child.getAsJsonObject("refund"), "receivingStatus"));
        assertEquals("不想要了", State.s(child.getAsJsonObject("refund"), "explainDesc"));
        assertEquals("12", State.s(child, "status"));
    }

    /** The after-sales list from the mine tab, whose counter shows every child order in an after-sales state. */
    private RefundsActivity afterSales() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();
        Host.settle();
        long n = 0;
        for (JsonObject o : state.rows("orders")) {
            if (!"11".equals(State.s(o, "userId")) || !"4".equals(State.s(o, "status"))) continue;
            for (com.google.gson.JsonElement c : o.getAsJsonArray("children")) {
                if (State.s(c.getAsJsonObject(), "status").matches("[0-9]+") && Long.parseLong(State.s(c.getAsJsonObject(), "status")) >= 8) n++;
            }
        }
        assertEquals(String.valueOf(n), ((TextView) main.findViewById(R.id.tv_reback_num)).getText().toString());
        main.findViewById(R.id.mine_page_refunds).performClick();
        return next(main, RefundsActivity.class);
    }

    /** The tracking number of a return or an exchange that the seller agreed to. */
    private void sendBack(RefundsActivity refunds, String expressNo) throws Exception {
        Host.tap(refunds.getWindow().getDecorView(), "查看物流");   // shown on that row alone
        // The tap starts SubmitExpress, where the tracking number is entered.
        SubmitExpress express = next(refunds, SubmitExpress.class);
        // Commit without a company is refused with a toast before any request.
        express.findViewById(R.id.submit_express_commit).performClick();
        assertEquals("请填写物流公司", ShadowToast.getTextOfLatestToast());
        ((EditText) express.findViewById(R.id.submit_express_logistics_company)).setText("圆通速递");
        ((EditText) express.findViewById(R.id.submit_express_logistics_order)).setText(expressNo);
        express.findViewById(R.id.submit_express_commit).performClick();
        Host.settle();
        assertEquals("物流信息提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReturnAndAnExchangeGetTheirTrackingNumbersFromTheAfterSalesLists() throws Exception {
        child("2127").addProperty("status", "14");   // the seller agreed to take 蓝牙耳机 back
        RefundsActivity refunds = afterSales();
        String shown = MallTest.shown(refunds);
        // The list must show the agreed return, and must hold no closed or pickup rows.
        assertTrue(shown, shown.contains("蓝牙耳机") && shown.contains("待收货") && !shown.contains("已关闭") && !shown.contains("待自提"));
        sendBack(refunds, "YT998877");
        assertEquals("YT998877", State.s(child("2127").getAsJsonObject("returnExpress"), "expressNo"));
        assertEquals("15", State.s(child("2127"), "status"));   // 买家已发货，等候商家处理

        child("2130").addProperty("status", "20");   // and to exchange 帆布鞋
        refunds = afterSales();
        // Clicking my_orders_pay switches the list so that the exchange of 帆布鞋 is shown.
        refunds.findViewById(R.id.my_orders_pay).performClick();
        Host.settle();
        assertTrue(MallTest.shown(refunds), MallTest.shown(refunds).contains("帆布鞋"));
        sendBack(refunds, "YT998878");
        assertEquals("21", State.s(child("2130"), "status"));   // 买家已发货，等待商家发货

        // the seller refused the return: the order detail offers only a new return, which shows the order's E-coins
        child("2127").addProperty("status", "13");
        // The parent order's 30 E-coins must appear in the new return's amount text.
        order("JX20240507001").addProperty("edenNum", 30);
        refunds = afterSales();
        MallTest.shown(refunds);
        // The first visible 售后中 label locates the row; its parent holds the clickable
        // refundsadapter_linear that opens the order detail.
        View row = showing(refunds.getWindow().getDecorView(), "售后中", new java.util.ArrayList<>()).get(0);
        ((View) row.getParent()).findViewById(R.id.refundsadapter_linear).performClick();
        PlayByPlaySendActivity detail = next(refunds, PlayByPlaySendActivity.class);
        shown = MallTest.shown(detail);
        assertTrue(shown, shown.contains("卖家拒绝退货") && shown.contains("申请退货") && !shown.contains("取消退款") && !shown.contains("确认收货"));
        Host.tap(detail.getWindow().getDecorView(), "申请退货");
        RetrunGoodsActivity again = next(detail, RetrunGoodsActivity.class);
        assertTrue(((TextView) again.findViewById(R.id.applyForRefund_money)).getText().toString().contains("含30个伊甸币"));
    }

    @Test
    public void aBoughtItemIsReviewedWithARatingAndNeedsOne() throws Exception {
        // The ActivityController is kept so that the lifecycle can be driven after setup.
        org.robolectric.android.controller.ActivityController<SendCommentsActivity> screen = Robolectric.buildActivity(SendCommentsActivity.class,
                new Intent().putExtra("shopId", "122").putExtra("childOrderId", "2124").putExtra("orderDetailId", "2125")
                        .putExtra("goodsId", "135").putExtra("goodsName", "牛肉干").putExtra("specifications", "口味:原味")).setup();
        SendCommentsActivity review = screen.get();
        ((EditText) review.findViewById(R.id.send_comments_content)).setText("很好吃，下次还买");
        review.findViewById(R.id.send_comments_submit).performClick();
        // A review with text but no rating is refused with a toast.
        assertEquals("请选择评分等级", ShadowToast.getTextOfLatestToast());
        review.findViewById(R.id.send_comments_good_text).performClick();
        screen.pause().stop().restart().resume();   // the photo picker covered the screen meanwhile
        review.findViewById(R.id.send_comments_submit).performClick();
        Host.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(state.rows("goodsComments").stream().anyMatch(m -> "很好吃，下次还买".equals(State.s(m, "content")) && "135".equals(State.s(m, "goodsId"))));
        // Sending the review moves child 2124 to status 11.
        assertEquals("11", State.s(child("2124"), "status"));
    }

    @Test
    public void anOrderTakesTheChosenAddressAndInvoiceTitle() throws Exception {
        cart("2010", "2");
        ShoppingCarActivity cart = open(ShoppingCarActivity.class, new Intent());
        cart.findViewById(R.id.shopping_car_checkbox).performClick();
        Host.settle();
        cart.findViewById(R.id.shopping_car_button).performClick();
        SureOrdersActivity sure = next(cart, SureOrdersActivity.class);

        sure.findViewById(R.id.soa_buyer_right).performClick();
        // The invoice screen is started for a result. The test builds it from the recorded intent
        // and then hands its result back by hand, since separately built Robolectric activities do
        // not pass results between them.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(sure).getNextStartedActivityForResult();
        InvoiceMessageActivity invoice = open(InvoiceMessageActivity.class, asked.intent);
        android.widget.ListView titles = (android.widget.ListView) invoice.findViewById(R.id.invoice_message_listview);
        // Clicking the first title and then back sets the result that the confirm screen then
        // shows.
        titles.performItemClick(null, 0, 0);
        invoice.findViewById(R.id.back).performClick();
        shadowOf(sure).receiveResult(asked.intent, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("山西大学", ((TextView) sure.findViewById(R.id.fapiao)).getText().toString());

        sure.findViewById(R.id.sure_order_relative).performClick();
        asked = shadowOf(sure).getNextStartedActivityForResult();
        ChooseAddressActivity choose = open(ChooseAddressActivity.class, asked.intent);
        android.widget.ListView addresses = (android.widget.ListView) choose.findViewById(R.id.choose_address_listview);
        // Position 1 picks the second address, whose name and address must land on the order.
        addresses.performItemClick(null, 1, 1);
        shadowOf(sure).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        sure.findViewById(R.id.sure_order_button).performClick();
        Host.settle();
        OfferToPayActivity_ pay = next(sure, OfferToPayActivity_.class);
        JsonObject order = order(pay.getSharedPreferences("config", Activity.MODE_PRIVATE).getString("OfferOrderNo", ""));
        assertEquals("王浩", State.s(order, "name"));
        assertEquals("北京市北京市海淀区中关村大街1号", State.s(order, "address"));
        assertEquals("山西大学", State.s(order, "title"));
        // The order holds two of item 2010 and totals 51.8.
        assertEquals(51.8, order.get("payMoney").getAsDouble(), 0.001);
    }

    @Test
    public void addressesAreAddedCheckedMadeDefaultAndDeleted() throws Exception {
        ChooseAddressActivity choose = open(ChooseAddressActivity.class, new Intent());
        choose.findViewById(R.id.choose_address_add).performClick();
        AddAddressActivity add = next(choose, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.add_address_name)).setText("陈晨");
        ((EditText) add.findViewById(R.id.add_address_tel)).setText("12345");
        ((EditText) add.findViewById(R.id.add_address_jutiaddress)).setText("迎泽大街1号3单元");
        // A five-digit phone is refused first; once the phone is valid, the missing area is
        // refused next.
        add.findViewById(R.id.add_address_keep).performClick();
        assertEquals("请填写合法的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_address_tel)).setText("13700137000");
        add.findViewById(R.id.add_address_keep).performClick();
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.add_address_chooseaddress).performClick();
        Host.settle();
        // Confirming the area dialog without moving it takes its initial selection, which must be
        // the province and area checked below.
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        add.findViewById(R.id.add_address_keep).performClick();
        Host.settle();
        JsonObject added = state.rows("addresses").stream().filter(a -> "陈晨".equals(State.s(a, "name"))).findFirst().orElse(null);
        assertNotNull(added);
        assertEquals("山西省", State.s(added, "provinceName"));
        assertEquals("小店区", State.s(added, "areaName"));

        // moved to 北京市海淀区 on another phone; an edit here keeps that area until another one is picked
        for (String[] kv : new String[][]{{"provinceId", "2082"}, {"provinceName", "北京市"}, {"cityId", "2084"}, {"cityName", "北京市"},
                {"areaId", "2087"}, {"areaName", "海淀区"}}) {
            // The area fields are written straight into the server row, so that the edit screen
            // loads them as another phone would have saved them.
            added.addProperty(kv[0], kv[1]);
        }
        AddAddressActivity edit = editLast();
        ((EditText) edit.findViewById(R.id.add_address_tel)).setText("13700137001");
        edit.findViewById(R.id.add_address_keep).performClick();
        Host.settle();
        // An edit that leaves the area alone must keep the stored area, changing only the phone.
        assertEquals("13700137001 海淀区", State.s(added, "phone") + " " + State.s(added, "areaName"));
        edit = editLast();
        edit.findViewById(R.id.add_address_chooseaddress).performClick();
        Host.settle();
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        edit.findViewById(R.id.add_address_keep).performClick();
        Host.settle();
        // Picking an area on the edit screen replaces the stored one with the picked one.
        assertEquals("山西省 小店区", State.s(added, "provinceName") + " " + State.s(added, "areaName"));

        choose = open(ChooseAddressActivity.class, new Intent());
        android.widget.ListView list = (android.widget.ListView) choose.findViewById(R.id.choose_address_listview);
        // A fresh row for the last address, where the new address is expected.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(Host.shown(row), Host.shown(row).contains("陈晨"));
        // The set-default control is found as the row's direct CheckBox child; callOnClick fires
        // its listener without a layout pass.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            if (((ViewGroup) row).getChildAt(i) instanceof android.widget.CheckBox) ((ViewGroup) row).getChildAt(i).callOnClick();  // 设为默认
        }
        Host.settle();
        assertEquals("0", State.s(added, "isDefault"));
        choose.findViewById(R.id.choose_address_administration).performClick();  // 管理: 删除 shows in edit mode only
        // The row is inflated again after the mode switch, so that it carries the delete control.
        row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        Host.tap(row, "删除");
        Host.settle();
        assertTrue(state.rows("addresses").stream().noneMatch(a -> "陈晨".equals(State.s(a, "name"))));
    }

    /** The edit screen of the last address in the address list. */
    private AddAddressActivity editLast() throws Exception {
        // The list is reopened, so it reflects the server's current addresses.
        ChooseAddressActivity choose = open(ChooseAddressActivity.class, new Intent());
        android.widget.ListView list = (android.widget.ListView) choose.findViewById(R.id.choose_address_listview);
        // The last row is inflated directly, without layout, and its edit control starts
        // AddAddressActivity.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.choose_address_adapter_edit).performClick();
        return next(choose, AddAddressActivity.class);
    }

    @Test
    public void theCartChangesQuantitiesAndDeletesAnItem() throws Exception {
        cart("2010", "1", "2013", "1");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_walk).performClick();
        Host.settle();
        // The cart is reached from the shopping tab's cart button, not opened directly.
        main.findViewById(R.id.shopping_car).performClick();
        ShoppingCarActivity cart = next(main, ShoppingCarActivity.class);
        MallTest.shown(cart);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) cart.findViewById(R.id.shopping_car_elv);
        // Rows are searched by their name view; if more than one row matches, the last is kept.
        View shoes = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.seja_shopname);
            if (name != null && "帆布鞋".equals(name.getText().toString())) shoes = list.getChildAt(i);
        }
        assertNotNull(Host.shown(list), shoes);
        // Adding raises the shoes' quantity from 1 to 2 on the server.
        shoes.findViewById(R.id.seja_add).performClick();
        Host.settle();
        JsonObject row = state.rows("carts").stream().filter(r -> "2013".equals(State.s(r, "goodsItemId")) && "11".equals(State.s(r, "userId"))).findFirst().get();
        assertEquals("2", State.s(row, "num"));
        // Picking an item alone and un-picking it leaves its shop un-picked, one shop after the other.
        for (String item : new String[]{"牛肉干", "牛肉干", "帆布鞋", "帆布鞋"}) {
            // The rows are found again after each layout, because a click can rebuild the list's
            // views.
            MallTest.shown(cart);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.seja_shopname);
                if (name != null && item.equals(name.getText().toString())) shoes = list.getChildAt(i);
            }
            // Each name appears twice in the list above, so each item is picked once and then
            // un-picked.
            shoes.findViewById(R.id.seja_cb).performClick();
            Host.settle();
        }
        // With nothing picked, the total is ¥0.0 and select-all is off.
        assertEquals("¥0.0", ((TextView) cart.findViewById(R.id.textView6)).getText().toString());
        assertFalse(((android.widget.CheckBox) cart.findViewById(R.id.shopping_car_checkbox)).isChecked());
        cart.findViewById(R.id.shopping_car_checkbox).performClick();
        Host.settle();
        double total = 0.00;
        // The select-all total is 25.9 × 1 + 109.0 × 2, the two items at their quantities after
        // the increase.
        total += 25.9 * 1;
        total += 109.0 * 2;
        assertEquals("¥" + total, ((TextView) cart.findViewById(R.id.textView6)).getText().toString());
        // Un-picking one item after select-all leaves the other one picked.
        MallTest.shown(cart);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.seja_shopname);
            if (name != null && "牛肉干".equals(name.getText().toString())) list.getChildAt(i).findViewById(R.id.seja_cb).performClick();
        }
        Host.settle();
        // Un-picking 牛肉干 leaves only the shoes: 109.0 × 2.
        assertEquals("¥" + 109.0 * 2, ((TextView) cart.findViewById(R.id.textView6)).getText().toString());
        // shoes still holds the 帆布鞋 row found in the last pass of the loop.
        shoes.findViewById(R.id.seja_blackrubbish).performClick();
        Host.settle();
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Host.settle();
        // After the confirm, the shoes' cart row must be gone from the server.
        assertTrue(state.rows("carts").stream().noneMatch(r -> "2013".equals(State.s(r, "goodsItemId")) && "11".equals(State.s(r, "userId"))));
    }

    @Test
    public void aPayAtShopOrderIsPaidFromTheBalanceTooAndTheResultShowsTheAmount() throws Exception {
        JsonObject offer = state.find("offerOrders", "201");
        // Offer order 201 is reset to status 1, unpaid, so that paying can move it to 2.
        offer.addProperty("status", "1");
        wallet().addProperty("rmbBalance", 100.0);
        android.content.SharedPreferences.Editor prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("config", Activity.MODE_PRIVATE).edit();
        // The pay screen reads the amount and the order number from the config preferences, so
        // they are written synchronously by commit before it opens with an empty intent.
        prefs.putString("OfferMoney", "32.0").putString("OfferOrderNo", State.s(offer, "orderNo")).commit();
        OfferToPayActivity_ pay = open(OfferToPayActivity_.class, new Intent());
        pay.findViewById(R.id.offer_sure_pay).performClick();
        Host.settle();
        typePassword("123456");
        assertEquals("2", State.s(offer, "status"));
        // 100 − 32 = 68 is left after the balance payment.
        assertEquals(68.0, wallet().get("rmbBalance").getAsDouble(), 0.001);
        PayResultActivity_ result = next(pay, PayResultActivity_.class);
        assertEquals("32.0", ((TextView) result.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void theSendAndCommentTabsShowTheirChildOrders() throws Exception {
        MyOrdersActivity orders = myOrders("mine_page_send");
        String send = MallTest.shown(orders);
        assertTrue(send, send.contains("酸奶") && !send.contains("帆布鞋"));
        // my_orders_comment switches the same screen to the comment tab.
        orders.findViewById(R.id.my_orders_comment).performClick();
        Host.settle();
        String comment = MallTest.shown(orders);
        assertTrue(comment, comment.contains("帆布鞋"));
    }

    @Test
    public void anExchangeSendsItsPhotoAndNeedsAReason() throws Exception {
        RetrunGoodsActivity exchange = open(RetrunGoodsActivity.class, new Intent().putExtra("orderId", "173").putExtra("orderNo", "JX20240420001")
                .putExtra("childOrderId", "184").putExtra("childOrderNo", "C184").putExtra("payMoney", "19.9").putExtra("edenNum", "0"));
        exchange.findViewById(R.id.applyForRefund_rl3).performClick();
        exchange.findViewById(R.id.applyForRefund_rl5).performClick();
        ((EditText) exchange.findViewById(R.id.applyForRefund_edit)).setText("想换麻辣味");
        exchange.findViewById(R.id.applyForRefund_commit).performClick();
        // rl3 and rl5 alone leave the reason unpicked, so commit is refused before any request.
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
        exchange.findViewById(R.id.applyForRefund_rl6).performClick();
        exchange.findViewById(R.id.applyForRefund_camera).performClick();
        // A temporary file that begins with the PNG signature bytes is posted on RxBus as the
        // picker's result, the way the screen receives picked photos.
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        com.garbenia.library.bean.PhotoBusBean picked = new com.garbenia.library.bean.PhotoBusBean();
        picked.mPhotoList = new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath()));
        com.garbenia.library.util.RxBus.getDefault().post(picked);
        Host.settle();
        exchange.findViewById(R.id.applyForRefund_commit).performClick();
        Host.settle();
        JsonObject child = child("184");
        assertEquals("2", State.s(child, "returnType"));
        // The exchange sets returnType 2 and child status 18.
        assertEquals("18", State.s(child, "status"));
        com.google.gson.JsonArray images = child.getAsJsonObject("refund").getAsJsonArray("images");
        assertEquals(1, images.size());
        // state.image must find the uploaded image under the name stored in the refund's images.
        assertNotNull(state.image(images.get(0).getAsString()));
    }
}
