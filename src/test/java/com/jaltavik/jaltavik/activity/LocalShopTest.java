/*
 * Robolectric tests drive the local-shop screens against the server's in-memory `State`. They
 * cover browsing categories and shops, paying a bill at a shop, listing and handling those bills,
 * and making and cancelling reservations. Each test builds activities, taps views found by their
 * shown text, and lets queued work run through `Host.settle`. It then checks both the screens and
 * the rows in `State`'s tables. `build`, `next` and `nextIntent` carry navigation: `build` sets up
 * an activity and drops intents started before it, and `next` builds whatever screen the previous
 * one started, with its intent. Tests that change wallets, bills or orders put them back in
 * `finally` blocks.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local shops: browse and detail, pay at a shop, my pay-at-shop orders, reservations (stand-in server, seed-localshop.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")   // tall enough for the lists to lay out all their rows
public class LocalShopTest {

    /**
     * Server state fetched before each test; tests read its tables and edit them directly, and the
     * screens' requests see those edits.
     */
    private State st;

    @Before
    public void start() throws Exception {
        st = Host.server().state();
    }

    @After
    public void end() throws Exception {
        // Lets work queued by this test run out before the next test starts.
        Host.settle();
    }

    // ---- browse and shop detail

    @Test
    public void browseTheCategoriesOfTheWalkTabFilterAndSortTheirShops() throws Exception {
        MainActivity main = build(MainActivity.class, null);
        main.findViewById(R.id.tab_walk).performClick();
        Host.settle();
        main.findViewById(R.id.ll_five).performClick();
        // `next` builds the category screen that the `ll_five` click started.
        Activity all = next(main);
        // `Host.shown` puts each text on its own line, so this checks the four category names
        // appear together and in this order.
        assertTrue(shown(all), shown(all).contains("美食\n娱乐\n电影\n创业"));
        assertEquals(5, ((RecyclerView) all.findViewById(R.id.all_sale_recycleview)).getAdapter().getItemCount());
        Host.tap(content(all), "美食");
        Activity food = next(all);
        assertEquals("美食", text(food, R.id.layout_tv));
        assertTrue(shown(food).matches("(?s).*蜀香火锅.*老北京涮肉.*学生火锅自助.*"));
        // The `(?s)` regex lets `.*` cross line breaks, so the three names must appear in exactly
        // this order after the sort.
        select(food, R.id.sp_two, 3);   // 人均最低
        assertTrue(shown(food).matches("(?s).*学生火锅自助.*蜀香火锅.*老北京涮肉.*"));
        select(food, R.id.sp_one, 1);   // 快餐简餐
        assertTrue(shown(food).contains("黄焖鸡米饭"));
        assertFalse(shown(food).contains("蜀香火锅"));
        Host.tap(content(food), "黄焖鸡米饭");
        Activity detail = next(food);
        assertTrue(detail instanceof GoodsDetailActivity);
        assertTrue(shown(detail).contains("山西大学北门3号"));
    }

    @Test
    public void theMoreOfAWalkTabSceneListsItsSceneShops() throws Exception {
        MainActivity main = build(MainActivity.class, null);
        main.findViewById(R.id.tab_walk).performClick();
        Host.settle();
        RecyclerView scenes = (RecyclerView) main.findViewById(R.id.shop_list);
        // Scrolling to the last scene first means the list's final rows are bound before the
        // `more` view is looked up.
        scenes.scrollToPosition(scenes.getAdapter().getItemCount() - 1);
        Host.settle();
        main.findViewById(R.id.more).performClick();
        Activity more = next(main);
        assertTrue(more instanceof MoreActivity);
        assertTrue(shown(more).contains("宿舍收纳"));
        assertTrue(shown(more).contains("书桌好物"));
        // Only the chosen scene's shops are listed; a name from another scene must not appear.
        assertFalse(shown(more).contains("运动装备"));
    }

    @Test
    public void aShopsDetailShowsInfoProductsAndReviewsAndIsCollectedAndCalled() throws Exception {
        Host.login();
        Activity detail = shop("3101", "蜀香火锅");
        String shown = shown(detail);
        // `shown` is a snapshot taken before more products load, and the review checks below read
        // that same snapshot.
        assertTrue(shown, shown.contains("蜀香火锅") && shown.contains("0351-7010001") && shown.contains("满100") && shown.contains("减20元"));
        RecyclerView products = (RecyclerView) detail.findViewById(R.id.recycle);
        assertEquals(3, products.getAdapter().getItemCount());   // the first three of five, then all
        detail.findViewById(R.id.rl_load_more).performClick();
        assertEquals(5, products.getAdapter().getItemCount());
        assertTrue(shown.contains("锅底很香，毛肚新鲜，下次还来！") && shown.contains("谢谢光临，欢迎再来！"));

        // The first tap adds user 11 to the shop row's `collects` and the second tap removes it,
        // checked in `State` after each settle.
        Host.tap(content(detail), "收藏");
        Host.settle();
        assertTrue(State.has(st.find("shops", "3101"), "collects", "11"));
        Host.tap(content(detail), "收藏");
        Host.settle();
        assertFalse(State.has(st.find("shops", "3101"), "collects", "11"));

        Host.tap(content(detail), "电话咨询");
        // The consult tap opens a dialog, the latest one, which carries the shop's phone number.
        assertTrue(Host.shown(dialog().getWindow().getDecorView()).contains("0351-7010001"));

        Host.tap(content(detail), "锅底很香，毛肚新鲜，下次还来！");
        Activity reviews = next(detail);
        // The expected count is taken from the `storeComments` rows for shop 3101, so it follows
        // the seed data rather than a fixed number.
        assertEquals(String.valueOf(count("storeComments", "shopId", "3101")), text(reviews, R.id.evaluta_num));
        assertTrue(shown(reviews).contains("人有点多，排了半小时队。"));
    }

    @Test
    public void collectingOrPayingAtAShopAsksAGuestToLogIn() throws Exception {
        // An empty token makes the app treat the user as a guest.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "token", "");
        Activity detail = shop("3102", "老北京涮肉");
        Host.tap(content(detail), "收藏");
        // `nextIntent` consumes the intent it returns, so the second check sees only the intent
        // started by the second tap.
        assertEquals(LoginActivity.class.getName(), nextIntent(detail).getComponent().getClassName());
        Host.tap(content(detail), "买单");
        assertEquals(LoginActivity.class.getName(), nextIntent(detail).getComponent().getClassName());
    }

    // ---- pay at a shop

    @Test
    public void payABillWithTheShopsDiscountAndECoinsFromTheBalance() throws Exception {
        Host.login();
        JsonObject me = st.find("users", "11");
        JsonObject wallet = wallet("11");
        // Deep copy of the wallet so the `finally` block can put both balances back.
        JsonObject before = wallet.deepCopy();
        // The number of bills before paying; rows from this index on are the ones this test adds.
        int bills = st.rows("bills").size();
        me.addProperty("payPassword", "e14fcd72fc01736928c70c08a0328de5"); // 123456
        // Fixed balances make the later sums exact: 200.0 of money and 100 E-coins.
        wallet.addProperty("rmbBalance", 200.0);
        wallet.addProperty("balance", 100);
        long coins = 100;
        try {
            Activity pay = payAt("3101", "蜀香火锅");
            ((EditText) pay.findViewById(R.id.et_one)).setText("120");
            Host.settle();
            // 120 reaches the shop's 满100 tier, and the 20 off leaves 100.0 as the order money.
            assertEquals("满100.0", text(pay, R.id.tv_total));
            assertEquals("100.0", text(pay, R.id.tv_order_money));
            ((EditText) pay.findViewById(R.id.et_emoney_price)).setText("20");
            pay.findViewById(R.id.sure_pay).performClick();
            Host.settle();
            Activity toPay = next(pay);
            // The 20 E-coins take 2.0 off the 100.0 order money, leaving 98.0 to pay.
            assertEquals("98.0", text(toPay, R.id.tv_pay_total));
            String orderNo = SharedPreferencesUtil.getString(pay, "OfferOrderNo", "");
            JsonObject order = row("offerOrders", "orderNo", orderNo);
            // Placing the order gives it status 1 and already takes the E-coins: 100 − 20 = 80 are
            // left before any payment.
            assertEquals("1", State.s(order, "status"));
            assertEquals(coins - 20, wallet.get("balance").getAsLong());

            // A wrong password leaves the order unpaid. The right one sets status 2 and leaves
            // 200.0 − 98.0 = 102.0 of money.
            payWithPassword(toPay, "111111");
            assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
            payWithPassword(toPay, "123456");
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals("2", State.s(order, "status"));
            assertEquals(102.0, wallet.get("rmbBalance").getAsDouble(), 0.001);
            // 明细: the E-coins and the money, each in its own list
            java.util.List<JsonObject> added = st.rows("bills").subList(bills, st.rows("bills").size());
            // The two new bill rows come in order: the E-coin row (currency 0, 20) and then the
            // money row (currency 1, 98.0).
            assertEquals("[0/0/20/到店买单, 1/0/98.0/到店买单]", added.stream().map(b -> State.s(b, "currencyType") + "/" + State.s(b, "type")
                    + "/" + State.s(b, "money") + "/" + State.s(b, "serviceType")).collect(java.util.stream.Collectors.toList()).toString());
        } finally {
            while (st.rows("bills").size() > bills) st.rows("bills").remove(bills);   // the month's E-coin totals stay as seeded
            // Removing at index `bills` repeatedly pops every appended row. The password and both
            // balances then go back to their values from before the test.
            me.addProperty("payPassword", "");
            wallet.add("rmbBalance", before.get("rmbBalance"));
            wallet.add("balance", before.get("balance"));
        }
    }

    @Test
    public void theBillScreenChecksTheAmountAndTheECoinsHeld() throws Exception {
        Host.login();
        Activity pay = payAt("3104", "黄焖鸡米饭");
        // With no amount entered, the first check fails; an amount of 0 gets a different message.
        pay.findViewById(R.id.sure_pay).performClick();
        assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_one)).setText("0");
        Host.settle();
        pay.findViewById(R.id.sure_pay).performClick();
        assertEquals("请核对消费金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_one)).setText("25");
        ((EditText) pay.findViewById(R.id.et_emoney_price)).setText(String.valueOf(wallet("11").get("balance").getAsLong() + 1));
        Host.settle();
        // The E-coins entered are one more than the wallet holds, so submitting must be refused.
        assertEquals("25.0", text(pay, R.id.tv_order_money));   // 黄焖鸡米饭 has no discount
        pay.findViewById(R.id.sure_pay).performClick();
        assertEquals("伊甸币余额不足", ShadowToast.getTextOfLatestToast());
        // None of the refusals may start the next screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    // ---- my pay-at-shop orders

    @Test
    public void myBillsAreListedByStatusAndAnOpenOneIsPaidFromItsDetail() throws Exception {
        Host.login();
        MyOrderActivity orders = myBills();
        // Tab 0 holds every bill. Tabs 1 to 3 each hold one status, so each must exclude a shop
        // whose bill has another status.
        assertTrue(tab(orders, 0).contains("蜀香火锅") && tab(orders, 0).contains("黄焖鸡米饭") && tab(orders, 0).contains("一点点奶茶"));
        assertTrue(tab(orders, 1).contains("零食小铺") && !tab(orders, 1).contains("青春衣橱"));
        assertTrue(tab(orders, 2).contains("青春衣橱") && !tab(orders, 2).contains("零食小铺"));
        assertTrue(tab(orders, 3).contains("一点点奶茶") && !tab(orders, 3).contains("青春衣橱"));

        Host.tap(tabView(orders, 1), "零食小铺");
        Activity detail = next(orders);
        assertTrue(shown(detail).contains("MD20240503001") && shown(detail).contains("待买单"));
        detail.findViewById(R.id.prepare_detail_next).performClick();
        Activity toPay = next(detail);
        // Paying an open bill from its detail opens the same pay screen, with that bill's 32.0.
        assertEquals("32.0", text(toPay, R.id.tv_pay_total));

        st.login("11");   // signed in elsewhere: a pull-down empties the list and gets no rows back
        ((Runnable) org.robolectric.util.ReflectionHelpers.getField(tabView(orders, 3).findViewById(R.id.rv_order_list), "mDownRefreshListener")).run();
        Host.settle();
        assertFalse(tab(orders, 3).contains("一点点奶茶"));
    }

    @Test
    public void anOpenBillIsCancelledAClosedOneDeletedAndAPaidOneReviewed() throws Exception {
        Host.login();
        MyOrderActivity orders = myBills();
        // The closed bill at 老北京涮肉 is deleted through a confirm dialog, and its row 3404 leaves
        // `State`.
        tapInRow(tabView(orders, 0), "老北京涮肉", "删除订单");
        Host.tap(dialog().getWindow().getDecorView(), "删除");
        Host.settle();
        assertNull(st.find("offerOrders", "3404"));

        // The open bill shown as ¥100.0 is 3401. Cancelling it sets its status to 0, and the row
        // then reads 已取消.
        tapInRow(tabView(orders, 0), "¥100.0", "取消订单");
        Host.tap(dialog().getWindow().getDecorView(), "是");
        Host.settle();
        assertEquals("0", State.s(st.find("offerOrders", "3401"), "status"));
        assertTrue(tab(orders, 0).contains("已取消"));

        // Publishing is refused first for empty content and then for an empty overall rating. With
        // all four bars rated, it sets the bill to status 4 and stores a comment tied to its order
        // number and shop.
        tapInRow(tabView(orders, 2), "黄焖鸡米饭", "评价");
        Activity review = next(orders);
        review.findViewById(R.id.tv_evalute_publish).performClick();
        assertEquals("评价的内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.et_o2o_content)).setText("分量足，味道不错");
        review.findViewById(R.id.tv_evalute_publish).performClick();
        assertEquals("总体评价不能是空", ShadowToast.getTextOfLatestToast());
        rateAll(review);
        review.findViewById(R.id.tv_evalute_publish).performClick();
        Host.settle();
        assertEquals("4", State.s(st.find("offerOrders", "3402"), "status"));
        JsonObject comment = row("storeComments", "orderNo", "MD20240509001");
        assertEquals("3104", State.s(comment, "shopId"));
        assertEquals("分量足，味道不错", State.s(comment, "content"));
    }

    @Test
    public void aBillListReloadsFromItsFirstPageAfterALaterPage() throws Exception {
        Host.login();
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ten extra open bills for user 11 make tab 0 span more than one page; each gets a
            // fresh id and its own order number.
            JsonObject bill = new com.google.gson.JsonParser().parse("{'userId':'11','shopId':'3102','total':66.0,'preferentialMoney':0.0,"
                    + "'edenNum':0,'money':66.0,'status':'0','createTime':'2026-12-01 12:00'}").getAsJsonObject();
            bill.addProperty("id", st.newId());
            bill.addProperty("orderNo", "MD2026120100" + i);
            added.add(bill);
        }
        st.rows("offerOrders").addAll(added);
        try {
            MyOrderActivity orders = myBills();
            com.jaltavik.jaltavik.view.RefreshRandomRecyclerView list = (com.jaltavik.jaltavik.view.RefreshRandomRecyclerView) tabView(orders, 0).findViewById(R.id.rv_order_list);
            Runnable pullUp = org.robolectric.util.ReflectionHelpers.getField(list, "mPullUpRefreshListener");
            pullUp.run();   // page 2
            Host.settle();
            int shown = list.getAdapter().getItemCount();
            // More than ten rows after the pull-up shows the second page was appended. The count
            // is kept to compare with the next page.
            assertTrue(shown > 10);
            pullUp.run();   // page 3 has no rows yet; once older bills come in, the next pull up asks for it again
            Host.settle();
            List<JsonObject> older = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                // The copies get ids 60 to 69 and keep their order numbers. They also go into
                // `added` so the `finally` removes them too.
                JsonObject bill = added.get(i).deepCopy();
                bill.addProperty("id", String.valueOf(60 + i));
                older.add(bill);
            }
            st.rows("offerOrders").addAll(older);
            added.addAll(older);
            pullUp.run();
            Host.settle();
            assertTrue(list.getAdapter().getItemCount() > shown);
            tapInRow(tabView(orders, 0), "¥66.0", "删除订单");
            Host.tap(dialog().getWindow().getDecorView(), "删除");
            Host.settle();
            // After the delete the list reloads from page 1, so the remaining ¥66.0 bills are
            // still listed.
            assertTrue(tab(orders, 0).contains("¥66.0"));   // page 1 again, not page 2 shown alone
        } finally {
            // `removeAll` drops every row equal to one in `added`, covering both batches.
            st.rows("offerOrders").removeAll(added);
        }
    }

    // ---- reservations

    @Test
    public void reserveAtAShopThenCancelTheReservationWithAReason() throws Exception {
        Host.login();
        Activity detail = shop("3107", "万达影城");
        // Opens the reservation form for this shop.
        detail.findViewById(R.id.goods_prepare).performClick();
        Activity form = next(detail);
        assertEquals("万达影城", text(form, R.id.tv_prepare_shop));
        ((EditText) form.findViewById(R.id.et_prepare_num)).setText("2");
        form.findViewById(R.id.tv_prepare_date_pick).performClick();
        DatePickerDialog date = (DatePickerDialog) dialog();
        // `updateDate` counts months from zero, so 5 shows as month 06 on the confirm screen.
        date.updateDate(2030, 5, 18);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        form.findViewById(R.id.tv_prepare_time_pick).performClick();
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        ((EditText) form.findViewById(R.id.et_prepare_name)).setText("李小雨");
        ((EditText) form.findViewById(R.id.et_prepare_phone)).setText("1380013800");
        // A ten-digit phone is refused with a toast; the eleven-digit one below passes.
        form.findViewById(R.id.tv_prepare_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_prepare_phone)).setText("13800138000");
        form.findViewById(R.id.tv_prepare_next).performClick();
        Activity confirm = next(form);
        assertTrue(shown(confirm).matches("(?s).*万达影城.*2.*2030-06-18.*18:30.*李小雨.*13800138000.*"));
        confirm.findViewById(R.id.prepare_detail_next).performClick();
        Host.settle();
        Activity reservation = next(confirm);
        // The new reservation's id is read from the preferences, and its row starts at status 1,
        // waiting for the shop.
        String id = SharedPreferencesUtil.getString(reservation, "bespeakId", "");
        assertEquals("1", State.s(st.find("prepares", id), "status"));
        assertTrue(shown(reservation).contains("万达影城") && shown(reservation).contains("等待商家确认"));

        reservation.findViewById(R.id.prepare_detail_cancle).performClick();
        View reasons = dialog().getWindow().getDecorView();
        // Picks the "other" reason. The stored `cancelReason` must equal that option's shown text.
        reasons.findViewById(R.id.ll_change_other).performClick();
        reasons.findViewById(R.id.tv_cancle).performClick();
        Host.settle();
        JsonObject row = st.find("prepares", id);
        assertEquals("0", State.s(row, "status"));
        assertEquals(((TextView) reasons.findViewById(R.id.tv_change_other_content)).getText().toString(), State.s(row, "cancelReason"));
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());

        // deleted meanwhile from my reservations: the detail's delete is refused and says why
        Activity cancelled = build(OrderDetailsActivity_.class, null);
        // The row is removed only after the screen has loaded its detail, so the server refuses
        // the delete and the detail stays visible.
        st.rows("prepares").remove(row);
        cancelled.findViewById(R.id.prepare_detail_cancle).performClick();
        Host.settle();
        assertEquals("预约不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.ll_prepare_detail).getVisibility());
    }

    @Test
    public void myReservationsAreCancelledDeletedAndReviewedFromTheirList() throws Exception {
        Host.login();
        MainActivity main = build(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        Host.settle();
        main.findViewById(R.id.rl_my_prepare).performClick();
        Activity list = next(main);
        assertTrue(shown(list).contains("麦乐迪KTV") && shown(list).contains("老北京涮肉") && shown(list).contains("蜀香火锅"));

        // The row is found by its time text; cancelling sets reservation 3501 to status 0.
        tapInRow(content(list), "2024-05-20 18:30", "取消预约");
        Host.tap(dialog().getWindow().getDecorView(), "是");
        Host.settle();
        assertEquals("0", State.s(st.find("prepares", "3501"), "status"));

        // Deleting the 老北京涮肉 reservation removes row 3503.
        tapInRow(content(list), "老北京涮肉", "删除");
        Host.tap(dialog().getWindow().getDecorView(), "删除");
        Host.settle();
        assertNull(st.find("prepares", "3503"));

        // Publishing the review sets reservation 3502 to status 6 and stores a comment for shop
        // 3106.
        tapInRow(content(list), "麦乐迪KTV", "评价");
        Activity review = next(list);
        ((EditText) review.findViewById(R.id.et_o2o_content)).setText("包厢干净，音响很好");
        rateAll(review);
        review.findViewById(R.id.tv_evalute_publish).performClick();
        Host.settle();
        assertEquals("6", State.s(st.find("prepares", "3502"), "status"));
        assertEquals("3106", State.s(row("storeComments", "orderNo", "YY20240506001"), "shopId"));
    }

    // ---- helpers

    /** The shop's detail screen, opened as its list does: shop id and name in the preferences. */
    private static Activity shop(String id, String name) throws Exception {
        // Later screens read the shop from these preferences, so they must be set before the
        // detail is built.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "shopId", id);
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "shopName", name);
        return build(GoodsDetailActivity_.class, null);
    }

    /**
     * Opens the shop's detail, taps its pay button, and checks the pay screen is titled with the
     * shop's name.
     */
    private static Activity payAt(String id, String name) throws Exception {
        Activity detail = shop(id, name);
        detail.findViewById(R.id.tv_offer_pay).performClick();
        Activity pay = next(detail);
        assertEquals(name, text(pay, R.id.layout_tv));
        return pay;
    }

    /**
     * Reaches the bill list through the Mine tab, as a user would.
     */
    private static MyOrderActivity myBills() throws Exception {
        MainActivity main = build(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        Host.settle();
        main.findViewById(R.id.rl_one).performClick();
        return (MyOrderActivity) next(main);
    }

    private static View tabView(MyOrderActivity orders, int i) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_fragment_order);
        // Takes the root view of tab `i`'s fragment from the pager's adapter, so tabs other than
        // the one in front can be searched.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static String tab(MyOrderActivity orders, int i) {
        return Host.shown(tabView(orders, i));
    }

    /**
     * Each digit is tapped on the pad dialog by its shown text. The last settle lets the payment's
     * result toast appear.
     */
    private static void payWithPassword(Activity toPay, String password) throws Exception {
        toPay.findViewById(R.id.offer_sure_pay).performClick();
        Host.settle();
        View pad = dialog().getWindow().getDecorView();
        for (char key : password.toCharArray()) {
            Host.tap(pad, String.valueOf(key));
        }
        Host.settle();
    }

    private static void rateAll(Activity review) {
        // Both the overall rating and the three detail ratings must be set before publishing is
        // accepted; each gets 4.
        for (int id : new int[]{R.id.evalute_ratingbar, R.id.rt_envoment, R.id.rt_serviceAttitude, R.id.rt_bargain}) {
            ((RatingBar) review.findViewById(id)).setRating(4);
        }
    }

    /** Taps the control showing {@code button} in the list row that shows {@code rowText}. */
    private static void tapInRow(View root, String rowText, String button) {
        // The row text must match a `TextView`'s full text exactly.
        View v = find(root, rowText);
        assertNotNull(rowText + " in:\n" + Host.shown(root), v);
        // Climbs from the matched text to the list's direct child, the row, so only a button
        // inside that row is tapped.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        Host.tap(v, button);
    }

    private static View find(View v, String text) {
        // Depth-first search in child order. It returns the first view whose whole text equals
        // `text`, or null when none does.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void select(Activity a, int spinner, int position) throws Exception {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Settling lets the spinner's selection listener reload the list before the test reads it.
        Host.settle();
    }

    /** The first screen started since the last one was built (started activities are queued for the whole app). */
    private static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents with no component name no screen and are skipped.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing started from " + from, intent);
        return intent;
    }

    /** Builds the activity that {@code from} started last, as the system would, and lets it load. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        // Settling first lets the pending work from a click start its activity. The intent is
        // passed on so its extras reach the new screen.
        Host.settle();
        Intent intent = nextIntent(from);
        return build((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Builds a screen, lets it load and forgets what was started before it. */
    private static <T extends Activity> T build(Class<T> type, Intent intent) throws Exception {
        // `setup` takes the activity through create, start and resume.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle();
        // Drains every intent queued so far, so `nextIntent` only sees screens started after this
        // one.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // started before this screen
        }
        return a;
    }

    private static Dialog dialog() {
        // The latest dialog shown anywhere; the test fails if none was shown.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    private static View content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    private static String shown(Activity a) {
        return Host.shown(content(a));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject wallet(String uid) {
        // The wallet is the first `wallets` row with this user id.
        return row("wallets", "userId", uid);
    }

    private JsonObject row(String table, String field, String value) {
        // Returns the first matching row in table order.
        for (JsonObject r : st.rows(table)) {
            if (State.s(r, field).equals(value)) return r;
        }
        // A missing row throws `AssertionError`, so it reports as a test failure with the table,
        // field and value.
        throw new AssertionError("no " + table + " row with " + field + " " + value);
    }

    private long count(String table, String field, String value) {
        // Counts every row whose field equals the value as a string.
        return st.rows(table).stream().filter(r -> State.s(r, field).equals(value)).count();
    }
}
