/*
 * Exercises the wallet, bank card, withdrawal, bill, E-coin, member club, invitation and prize
 * screens under Robolectric, checking each screen against the server rows that
 * Host.server().state() exposes. Every test begins logged in with the start queue drained, builds
 * a screen with open(), acts on it through click() or type(), and follows navigation with next(),
 * which builds the screen the app started last from that screen's own intent. Assertions compare
 * view texts with rows read through me(), myWallet() and count(). Some tests first edit those rows
 * with addProperty so the screens meet a chosen case, and where a test changes the auth status or
 * card owners a finally block sets a value back.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.MD5Util;
import com.jaltavik.jaltavik.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, bank cards, withdrawal, bills, E-coin pages, member club, invitations and prizes, run through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void login() throws Exception {
        Host.login();
        // Login may start screens of its own; reading getNextStartedActivity until it returns null
        // empties that queue, so started() and next() later see only intents the test's own
        // actions produced. The loop body is empty because each read already removes an intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the login started
        }
    }

    // ---- helpers

    private static State state() throws Exception {
        // Fetched anew on each call; the tests edit the JsonObjects it hands out with addProperty
        // and expect screens opened afterward to reflect those edits.
        return Host.server().state();
    }

    private static JsonObject me() throws Exception {
        // The users row found by "11", the same id that the wallet, card and winner helpers below
        // match their userId fields against.
        return state().find("users", "11");
    }

    private static <T extends Activity> T open(Class<T> cls) throws Exception {
        // setup() runs the screen through its start-up lifecycle, and Host.settle() runs before
        // returning so the caller asserts only after whatever it settles.
        T a = Robolectric.buildActivity(cls).setup().get();
        Host.settle();
        return a;
    }

    /** The screen the app started last (the others it started before are dropped). */
    private static Intent started() {
        Intent intent = null;
        // Walks the whole queue and keeps the last intent that names a component, so implicit
        // intents are skipped and earlier screens are dropped. For a queue of screen A, an
        // implicit share intent, then screen B, it returns B and leaves the queue empty; with no
        // named screen it fails with "no screen started".
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) intent = i;
        }
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** Opens the screen the app started last. */
    private static Activity next() throws Exception {
        Intent intent = started();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        return a;
    }

    private static void click(Activity a, int id) throws Exception {
        // Settling after every click lets what the click started run before the next assertion; an
        // id missing from the screen ends in a NullPointerException here.
        a.findViewById(id).performClick();
        Host.settle();
    }

    /**
     * Sets text only and does not settle, so nothing reacts until a later click(); the cast throws
     * ClassCastException if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The texts the screen shows, after a layout pass (lists make their rows when laid out). */
    private static String shown(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Measures the window at exactly 1080 by 4000 pixels and lays it out, because list views
        // build their rows during layout; without this pass the texts would come from lists with
        // no rows. Rows falling below the 4000-pixel height may stay unbuilt.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        return Host.shown(decor);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The decor view is returned so findViewById and Host.tap search the dialog's whole
        // window; it is the latest dialog of the test, so the caller must just have opened the one
        // it means.
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    private static String toast() {
        // Null when no toast has shown; otherwise the latest toast of the test, which may come
        // from an earlier step if the last action showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    private static double rmb() throws Exception {
        // rmbBalance is stored as text and parsed so callers can compare with a 0.001 tolerance,
        // e.g. 200.0 before and 140.0 after a 60 withdrawal.
        return Double.parseDouble(myWallet("rmbBalance"));
    }

    private static String myWallet(String field) throws Exception {
        // Returns the field of the first wallet row whose userId is "11"; with no such row the
        // test fails with "no wallet".
        for (JsonObject w : state().rows("wallets")) {
            if ("11".equals(State.s(w, "userId"))) return State.s(w, field);
        }
        throw new AssertionError("no wallet");
    }

    private static long count(String table, String field, String value) throws Exception {
        // value.equals keeps a possibly null field on the argument side, so a row lacking the
        // field just does not count; two cards owned by "11" give 2.
        return state().rows(table).stream().filter(r -> value.equals(State.s(r, field))).count();
    }

    // ---- my wallet

    @Test
    public void myWalletShowsBalanceCoinsAndCards() throws Exception {
        Activity wallet = open(MyBalanceActivity_.class);
        // The wallet shows the balance with two decimals, so a stored 120.5 must read "120.50".
        assertEquals(String.format("%.2f", rmb()), text(wallet, R.id.rmb_number));
        assertEquals(myWallet("balance"), text(wallet, R.id.e_money_number));
        assertEquals("20个", text(wallet, R.id.e_money_frost_number));
        // The card entry shows the count with a 张 suffix, e.g. 2 cards give "2张".
        assertEquals(count("bankCards", "userId", "11") + "张", text(wallet, R.id.tv_toadd_bank));
    }

    @Test
    public void bankCardsAndWithdrawalWaitForTheRealNameCheck() throws Exception {
        Activity wallet = open(MyBalanceActivity_.class);
        try {
            // Status "2" makes the withdraw entry answer with a waiting toast, status "1" makes
            // the card entry open a dialog leading to certification, and the finally block sets
            // "3" whatever the outcome.
            me().addProperty("authStatus", "2");
            click(wallet, R.id.rl_tixian);
            assertEquals("小主已提交实名认证申请,请耐心等待", toast());
            me().addProperty("authStatus", "1");
            click(wallet, R.id.rl_mybankcard);
            // The button is tapped through the label read from the view itself, so the check does
            // not depend on its wording.
            Host.tap(dialog(), text(dialog().findViewById(R.id.send_certify)));
            Host.settle();
            assertEquals(CertificationActivity_.class.getName(), next().getClass().getName());
        } finally {
            me().addProperty("authStatus", "3");
        }
    }

    @Test
    public void withdrawingWithoutACardAsksToAddOneAfterSettingThePayPassword() throws Exception {
        // The cards are collected before the try so the finally block knows which rows to hand
        // back even when an assertion fails midway.
        List<JsonObject> cards = new java.util.ArrayList<>();
        for (JsonObject c : state().rows("bankCards")) {
            if ("11".equals(State.s(c, "userId"))) cards.add(c);
        }
        try {
            // Moving the cards to owner "-11" leaves the user cardless without deleting rows, and
            // the empty payPassword makes the withdraw dialog lead to the security screen; only
            // once a password hash is stored does the same dialog lead to adding a card.
            cards.forEach(c -> c.addProperty("userId", "-11"));
            me().addProperty("payPassword", "");
            Activity wallet = open(MyBalanceActivity_.class);
            assertEquals("去添加", text(wallet, R.id.tv_toadd_bank));
            click(wallet, R.id.rl_tixian);
            dialog().findViewById(R.id.send_certify).performClick();
            Host.settle();
            assertEquals(UserSafeActivity_.class, next().getClass());
            me().addProperty("payPassword", MD5Util.MD5("123456"));
            click(wallet, R.id.rl_tixian);
            dialog().findViewById(R.id.send_certify).performClick();
            Host.settle();
            assertEquals(AddBankCardActivity_.class, next().getClass());
        } finally {
            cards.forEach(c -> c.addProperty("userId", "11"));
        }
    }

    /**
     * Same as text(Activity, int) for a view already in hand, such as one found inside a dialog.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    // ---- top up

    @Test
    public void topUpByWeChatOrAlipayStaysUnpaid() throws Exception {
        Activity wallet = open(MyBalanceActivity_.class);
        double before = rmb();
        click(wallet, R.id.rl_recharge);
        Activity recharge = next();
        // The recharge screen uses String.valueOf, so a balance of 120.5 shows as "120.5", unlike
        // the two-decimal wallet text.
        assertEquals(String.valueOf(before), text(recharge, R.id.recharge_balance_money));
        type(recharge, R.id.recharge_balance_moneynumber, "30");
        click(recharge, R.id.tv_goto_recharge);
        // With the default payment choice the app reports a missing WeChat client; ll_pay_zhifu
        // switches the choice before the second attempt.
        assertEquals("请安装微信客户端！", toast());
        click(recharge, R.id.ll_pay_zhifu);
        click(recharge, R.id.tv_goto_recharge);
        assertEquals("支付失败", toast());
        List<JsonObject> orders = state().rows("recharges");
        // The newest recharges row is the order just made; its payType and status must match the
        // second choice and an unpaid order, and the balance must not move.
        assertEquals("1", State.s(orders.get(orders.size() - 1), "payType"));
        assertEquals("0", State.s(orders.get(orders.size() - 1), "status"));
        assertEquals(before, rmb(), 0.001);
        // WeChat comes back to its result screen, which shows the pay failed
        WXPayEntryActivity result = open(WXPayEntryActivity.class);
        assertEquals(result.getString(R.string.wx_pay_fail), text(result, R.id.wx_pay_result));
    }

    @Test
    public void topUpNeedsAnAmount() throws Exception {
        Activity recharge = open(RechargeActivity_.class);
        click(recharge, R.id.tv_goto_recharge);
        // Nothing was typed, so the empty-amount message is expected.
        assertEquals("充值的金额不能为空", toast());
    }

    // ---- bank cards

    @Test
    public void addABankCardWithTheSmsCodeThenDeleteIt() throws Exception {
        me().addProperty("payPassword", MD5Util.MD5("123456"));
        Activity wallet = open(MyBalanceActivity_.class);
        click(wallet, R.id.rl_mybankcard);
        Activity list = next();
        assertTrue(shown(list).contains("中国建设银行"));
        click(list, R.id.rl_bankcard_add);
        Activity add = next();
        assertEquals("李小雨", text(add, R.id.tv_realname));
        type(add, R.id.et_bankcard, "6222024004123456780");
        click(add, R.id.button_next);
        Activity write = next();
        assertEquals("中国工商银行", text(write, R.id.tv_bankname));
        assertEquals("138 **** 8000", text(write, R.id.et_bank_phone));
        click(write, R.id.button_next);
        Activity certify = next();
        // The SMS code is read back from the server state for that phone, so the certify step gets
        // the code the server issued.
        type(certify, R.id.et_certify_code, state().smsCode("13800138000"));
        click(certify, R.id.button_next);
        Activity cards = next();
        assertEquals("恭喜小主绑定银行卡成功", toast());
        // The list shows only the last four digits, "6780" from the typed number, and the user's
        // card count rises to 3.
        assertTrue(shown(cards).contains("**** **** **** 6780"));
        assertEquals(3, count("bankCards", "userId", "11"));

        android.support.v7.widget.RecyclerView rv = cards.findViewById(R.id.mine_bank_list);
        // getChildAt(2) relies on the layout pass shown(cards) ran above; the new card is the
        // third row, and after the long press and the 是 confirmation the count falls back to 2.
        rv.getChildAt(2).performLongClick();
        Host.tap(dialog(), "是");
        Host.settle();
        assertEquals("删除成功", toast());
        assertEquals(2, count("bankCards", "userId", "11"));
    }

    @Test
    public void aCardNumberTheServerRefusesShowsWhy() throws Exception {
        Activity add = open(AddBankCardActivity_.class);
        // Each number meets one refusal, and the warning stays on this same screen, so tv_warning
        // is read here without calling next().
        type(add, R.id.et_bankcard, "6222024004123456781");
        click(add, R.id.button_next);
        assertEquals("小主输入的卡号格式不正确，请重新输入", text(add, R.id.tv_warning));
        type(add, R.id.et_bankcard, "9999991234123412348");
        click(add, R.id.button_next);
        assertEquals("该卡暂不能开通快捷支付", text(add, R.id.tv_warning));
        type(add, R.id.et_bankcard, "6222021001123456789");
        click(add, R.id.button_next);
        assertEquals("小主已绑定该银行卡，请返回到“我的银行卡”查看", text(add, R.id.tv_warning));
    }

    @Test
    public void aWrongSmsCodeDoesNotBindTheCard() throws Exception {
        Activity add = open(AddBankCardActivity_.class);
        type(add, R.id.et_bankcard, "6217005555666677770");
        click(add, R.id.button_next);
        Activity write = next();
        click(write, R.id.button_next);
        Activity certify = next();
        String code = state().smsCode("13800138000");
        // Types a code that cannot match: "000000", unless the issued code is itself "000000", in
        // which case "111111".
        type(certify, R.id.et_certify_code, code.equals("000000") ? "111111" : "000000");
        click(certify, R.id.button_next);
        assertEquals("验证码失效，请重新获取", text(certify, R.id.tv_warning));
        // No card row with that number may exist after the refusal.
        assertEquals(0, count("bankCards", "cardNum", "6217005555666677770"));
    }

    // ---- withdrawal

    private static void pay(String password) throws Exception {
        // Taps the key labelled with each character in order on the latest dialog, then settles
        // once after the last digit.
        for (char c : password.toCharArray()) {
            Host.tap(dialog(), String.valueOf(c));
        }
        Host.settle();
    }

    @Test
    public void withdrawToTheFirstCardWithThePayPassword() throws Exception {
        // With the hash of "123456" stored, "654321" fails and "123456" passes below.
        me().addProperty("payPassword", MD5Util.MD5("123456"));
        Activity wallet = open(MyBalanceActivity_.class);
        double before = rmb();
        click(wallet, R.id.rl_tixian);
        Activity tixian = next();
        assertEquals("中国工商银行(尾号6789)", text(tixian, R.id.tv_bankinfo));
        type(tixian, R.id.et_text_money, "60");
        click(tixian, R.id.button_next);
        pay("654321");
        assertEquals("支付密码错误，请重新输入", toast());
        // The pay dialog left by the wrong password is dismissed before button_next opens a new
        // one for the second try.
        ShadowDialog.getLatestDialog().dismiss();
        click(tixian, R.id.button_next);
        pay("123456");
        Activity success = next();
        assertEquals("60.00", text(success, R.id.tixian_money));
        assertEquals("中国工商银行(尾号6789)", text(success, R.id.tv_bank_infromation));
        // The balance drops by exactly 60, e.g. 200.00 to 140.00.
        assertEquals(before - 60, rmb(), 0.001);

        // the history lists it first, then the earlier ones; the FAQ lists its questions
        click(tixian, R.id.tv_mingxi);
        String history = shown(next());
        assertTrue(history, history.contains("60.00") && history.contains("审核中") && history.contains("提现成功"));
        click(tixian, R.id.tv_problem);
        Activity faq = next();
        assertTrue(shown(faq).contains("提现多久到账？"));
        Host.tap(faq.getWindow().getDecorView(), "提现有金额限制吗？");
        // Host.tap does not go through click(), and the queue is read directly, so the intent
        // checked is the first one queued, the question screen's, with its questionId extra.
        assertEquals("4132", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("questionId"));
    }

    @Test
    public void withdrawalAmountsOutsideTheRulesAreRefused() throws Exception {
        open(MyBalanceActivity_.class);
        Activity tixian = open(TiXianActivity_.class);
        // 30 breaks the 50 minimum, 99999 exceeds the balance and 55.5 is not whole; each warning
        // appears on the withdrawal screen itself.
        type(tixian, R.id.et_text_money, "30");
        click(tixian, R.id.button_next);
        assertEquals("提现金额不得低于50元", text(tixian, R.id.tv_warning));
        type(tixian, R.id.et_text_money, "99999");
        click(tixian, R.id.button_next);
        assertEquals("提现金额已超出余额", text(tixian, R.id.tv_warning));
        type(tixian, R.id.et_text_money, "55.5");
        click(tixian, R.id.button_next);
        assertEquals("暂时只支持整数提现", text(tixian, R.id.tv_warning));
    }

    @Test
    public void aCardPickedFromTheListIsTheOneWithdrawnTo() throws Exception {
        Activity wallet = open(MyBalanceActivity_.class);
        click(wallet, R.id.rl_tixian);
        Activity tixian = next();
        click(tixian, R.id.rl_choose_bankcard);
        Activity list = next();
        // The layout pass builds the card rows; the second row is then picked.
        shown(list);
        ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.mine_bank_list)).getChildAt(1).performClick();
        Activity picked = next();
        assertEquals("中国建设银行(尾号6780)", text(picked, R.id.tv_bankinfo));
        // The picked card's id is kept in shared preferences under "bankid".
        assertEquals("4112", com.jaltavik.jaltavik.utils.SharedPreferencesUtil.getString(picked, "bankid", ""));
    }

    // ---- money details

    @Test
    public void moneyDetailsShowCoinAndRmbBills() throws Exception {
        Activity wallet = open(MyBalanceActivity_.class);
        click(wallet, R.id.tv_detail_money);
        Activity details = next();
        String coins = shown(details);
        assertTrue(coins, coins.contains("每日签到") && coins.contains("+ 100") && coins.contains("- 50"));
        ((android.support.v4.view.ViewPager) details.findViewById(R.id.money_detail_viewpage)).setCurrentItem(1);
        Host.settle();
        String rmb = shown(details);
        assertTrue(rmb, rmb.contains("到店买单") && rmb.contains("-  21.50"));
    }

    @Test
    public void theMineTabLeadsToWalletCoinRecordsClubInvitationsAndEarning() throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_mine);
        click(main, R.id.ll_mywallet);
        Activity records = next();
        String s = shown(records);
        assertTrue(s, s.contains("每日签到") && s.contains("+100个E币") && s.contains("-50个E币"));
        assertTrue(s, s.contains("共收获110个E币，消耗50个E币"));
        // An older coin entry stays off this recent-records screen, while the full list in the
        // next test shows it.
        assertFalse(s, s.contains("发帖奖励"));
        // entries and screens are parallel arrays: clicking entries[i] on the still-live main
        // screen must start screens[i].
        int[] entries = {R.id.rl_mybalance, R.id.tv_level, R.id.rl_getemoney, R.id.rl9, R.id.rl_visit, R.id.rl_my_visit_code};
        Class<?>[] screens = {MyBalanceActivity_.class, VipClubActivity_.class, GetEMoneyActivity_.class, ShareGetMoneyActivity_.class,
                VisitFriendGetGiftActivity_.class, MyVisitActivity_.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i], next().getClass());
        }
    }

    @Test
    public void theOlderCoinBillListShowsEveryMonth() throws Exception {
        // Unlike the records screen from the mine tab, this list includes the older entries.
        String all = shown(open(MyBalanceDetailsActivity_.class));
        assertTrue(all, all.contains("发帖奖励") && all.contains("积分兑换") && all.contains("每日签到"));
    }

    // ---- E-coin and earning pages

    @Test
    public void earningPagesShowHowToGetCoinsAndMyCode() throws Exception {
        Activity menu = open(MakeMoneyActivity_.class);
        click(menu, R.id.rl_get_e_money);
        Activity how = next();
        // Only the path tail of the loaded page is checked, so the host in use does not matter.
        assertTrue(shadowOf((android.webkit.WebView) how.findViewById(R.id.get_eMoney_webview)).getLastLoadedUrl()
                .endsWith("outerPage/getEBi.html"));
        click(menu, R.id.rl_visit_money);
        assertEquals("JX0011", text(next(), R.id.tv_visit));
        click(menu, R.id.rl_share_get_money);
        assertEquals(ShareGetMoneyActivity_.class, next().getClass());
    }

    // ---- member club

    @Test
    public void memberClubShowsLevelGrowthAndPrivileges() throws Exception {
        Activity club = open(VipClubActivity_.class);
        assertEquals("小雨", text(club, R.id.tv_vip_name));
        assertEquals("白银", text(club, R.id.tv_vip_source));
        assertEquals(State.s(state().find("users", "11"), "growthValue"), text(club, R.id.tv_startnumber));
        assertEquals("/500", text(club, R.id.tv_totalnumber));
        android.widget.ProgressBar growth = (android.widget.ProgressBar) club.findViewById(R.id.vip_progressBar);
        assertFalse(growth.isIndeterminate());
        // Progress equals growthValue and the maximum is 500, so a growthValue of 320 reads
        // "320/500" both in text and on the bar.
        assertEquals(State.s(state().find("users", "11"), "growthValue") + "/500", growth.getProgress() + "/" + growth.getMax());
        int[] entries = {R.id.ll_birth, R.id.ll_festial, R.id.ll_service, R.id.ll_e_money};
        Class<?>[] screens = {BirthdayActivity_.class, FestivalActivity_.class, ServicesActivity_.class, EMoneyActivity_.class};
        for (int i = 0; i < entries.length; i++) {
            click(club, entries[i]);
            assertEquals(screens[i], next().getClass());
        }
    }

    // ---- invitations

    @Test
    public void inviteFriendsShowsMyCodeRankingRecordsAndHistory() throws Exception {
        Activity gift = open(VisitFriendGetGiftActivity_.class);
        String s = shown(gift);
        assertEquals("JX0011", text(gift, R.id.tv_visitfriend_code));
        // The ranking line and the reward totals come from the invitation rows of this user.
        assertTrue(s, s.contains("您已上榜,本月邀请2人,排名第2名"));
        assertTrue(s, s.contains("王浩") && s.contains("收获250个E币") && s.contains("收获200个E币"));
        assertEquals("550", text(gift, R.id.tv_edennum));
        assertEquals("5", text(gift, R.id.tv_visitnum));

        click(gift, R.id.iv_record_info);
        String records = shown(next());
        assertTrue(records, records.contains("共邀请2人，收获200个E币") && records.contains("陈晨") && records.contains("新同学丙"));
        click(gift, R.id.iv_plan);
        assertEquals(AppointMentActivity_.class, next().getClass());
        // Another layout pass runs before the history entry is clicked directly and settled,
        // without going through click().
        shown(gift);
        gift.findViewById(R.id.rl_lookhistory).performClick();
        Host.settle();
        String history = shown(next());
        assertTrue(history, history.contains("小雨") && history.contains("收获250个E币") && history.contains("收获100个E币"));

        click(gift, R.id.bt_visitfriend);
        dialog().findViewById(R.id.share_weixin).performClick();
        Host.settle();
        assertEquals("分享成功", toast());
    }

    @Test
    public void withoutRealNameTheInviteCodeLeadsToCertification() throws Exception {
        try {
            // Status "1" replaces the code with a prompt and the code entry leads to
            // certification; the finally block sets "3" afterward.
            me().addProperty("authStatus", "1");
            Activity gift = open(VisitFriendGetGiftActivity_.class);
            assertEquals("去实名认证获取邀请码", text(gift, R.id.tv_visitfriend_code));
            gift.findViewById(R.id.rl_visitcode).performClick();
            Host.settle();
            assertEquals(CertificationActivity_.class, next().getClass());
        } finally {
            me().addProperty("authStatus", "3");
        }
    }

    @Test
    public void myInviteCodeIsCopied() throws Exception {
        // The code is stored before the screen is built so the copy screen has a code to put on
        // the clipboard.
        com.jaltavik.jaltavik.utils.SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "visitcode", "JX0011");
        Activity visit = open(MyVisitActivity_.class);
        click(visit, R.id.tv_visit_code);
        assertEquals("复制成功", toast());
        android.content.ClipboardManager cm = (android.content.ClipboardManager) visit.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("JX0011", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- prizes

    /** My winning row of last month, made unclaimed with the given prize. */
    private static JsonObject myLastMonthPrize(String prizeId) throws Exception {
        // The key is the month before the current one as yyyyMM: a run in March gives February of
        // the same year, one in January gives December of the year before.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, -1);
        String month = new java.text.SimpleDateFormat("yyyyMM").format(c.getTime());
        // The first matching row gets the prize id and receiveState "0" and is returned as the
        // same object, from which the tests later read what the claim wrote.
        for (JsonObject w : state().rows("winners")) {
            if ("11".equals(State.s(w, "userId")) && month.equals(State.s(w, "month"))) {
                w.addProperty("prizeId", prizeId);
                w.addProperty("receiveState", "0");
                return w;
            }
        }
        throw new AssertionError("no prize last month");
    }

    @Test
    public void claimAPhysicalPrizeWithAnAddress() throws Exception {
        Activity gift = open(VisitFriendGetGiftActivity_.class);
        // The gift screen is opened before the row is edited, and the winners list is built only
        // afterwards, so it sees the edit.
        JsonObject prize = myLastMonthPrize("4301");
        gift.findViewById(R.id.ll_notice).performClick();
        Host.settle();
        Activity winners = next();
        String s = shown(winners);
        assertTrue(s, s.contains("小雨") && s.contains("蓝牙耳机") && s.contains("王浩") && s.contains("50元话费"));
        TextView claim = (TextView) ((android.widget.ListView) winners.findViewById(R.id.winners_listview)).getChildAt(0)
                .findViewById(R.id.winners_list_type);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        org.robolectric.android.controller.ActivityController<ReceivePrizeActivity> receiving =
                Robolectric.buildActivity(ReceivePrizeActivity.class, started()).setup();
        Host.settle();
        ReceivePrizeActivity receive = receiving.get();
        assertEquals("蓝牙耳机", text(receive, R.id.prize_name));
        // the first saved address is filled in; another one is picked in the address list
        click(receive, R.id.prize_linear);
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class, started()).setup().get();
        Host.settle();
        ((android.widget.ListView) choose.findViewById(R.id.choose_address_listview)).performItemClick(null, 1, 1);
        Intent address = shadowOf(choose).getResultIntent();
        // Pausing before onActivityResult and resuming after it mirrors returning to the claim
        // screen from the address list.
        receiving.pause();
        shadowOf(receive).callOnActivityResult(0, shadowOf(choose).getResultCode(), address);   // asked for with request code 0
        receiving.resume();
        Host.settle();
        click(receive, R.id.prize_commit);
        assertEquals("奖品领取成功", toast());
        assertEquals(SharePrizeActivity.class, next().getClass());
        assertEquals("待发货", State.s(prize, "status"));
        assertEquals(address.getStringExtra("address"), State.s(prize, "address"));
        assertEquals("13900139000", State.s(prize, "phone"));   // 王浩's, the second address

        // a second claim of the same prize is refused with the server's message
        Activity again = Robolectric.buildActivity(ReceivePrizeActivity.class,
                new Intent().putExtra("rankId", State.s(prize, "id"))).setup().get();
        Host.settle();
        shadowOf(again).callOnActivityResult(0, 3, address);
        click(again, R.id.prize_commit);
        assertEquals("奖品已经领取过了", toast());
    }

    @Test
    public void claimAVirtualPrizeThenShareIt() throws Exception {
        Activity gift = open(VisitFriendGetGiftActivity_.class);
        JsonObject prize = myLastMonthPrize("4302");
        gift.findViewById(R.id.ll_notice).performClick();
        Host.settle();
        Activity winners = next();
        shown(winners);
        ((android.widget.ListView) winners.findViewById(R.id.winners_listview)).getChildAt(0)
                .findViewById(R.id.winners_list_type).performClick();
        Activity dummy = next();
        // A virtual prize skips the address form and opens this screen instead.
        assertEquals(ReceiverDummyActivity.class, dummy.getClass());
        click(dummy, R.id.receiver_dummy_commit);
        Activity share = next();
        assertEquals("已发放", State.s(prize, "status"));
        // The share page URL must end with this row's id as rankId.
        assertTrue(shadowOf((android.webkit.WebView) share.findViewById(R.id.share_prize_webview)).getLastLoadedUrl()
                .endsWith("prizeShare.html?rankId=" + State.s(prize, "id")));
        click(share, R.id.share_prize_commit);
        dialog().findViewById(R.id.share_weixin).performClick();
        Host.settle();
        assertEquals("分享成功", toast());
    }

    @Test
    public void myPrizesShowTheirDeliveryStateAndLogistics() throws Exception {
        Activity gift = open(VisitFriendGetGiftActivity_.class);
        click(gift, R.id.visit_friend_prize);
        Activity mine = next();
        String s = shown(mine);
        assertTrue(s, s.contains("保温杯") && s.contains("已发货") && s.contains("50元话费"));
        Host.tap(mine.getWindow().getDecorView(), "保温杯");
        Activity state = next();
        assertEquals("已发货", text(state, R.id.prize_state));
        assertEquals("快件正在派送中", text(state, R.id.prize_state_sendAddress));
        // The tracking number is checked only as the ending of the shown text.
        assertTrue(text(state, R.id.prize_state_num).endsWith("JX2024084401"));
        click(state, R.id.prize_state_linear);
        Activity logistics = next();
        assertEquals(MyPrizeLogisticsActivity.class, logistics.getClass());

        // a prize not yet shipped has no delivery history: its page still fills in, with no error
        JsonObject waiting = myLastMonthPrize("4301");
        // Turns the row into a claimed but unshipped prize with no traces field.
        waiting.addProperty("receiveState", "1");
        waiting.addProperty("status", "待发货");
        waiting.remove("traces");
        mine = open(MyPrizeActivity.class);
        shown(mine);
        // Standard error is captured while the state screen opens so any logged exception naming
        // MyPrizeStateActivity fails the check; the original stream is restored in finally so
        // later output is not lost.
        java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
        java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(errors, true));
        try {
            Host.tap(mine.getWindow().getDecorView(), "蓝牙耳机");
            state = next();
        } finally {
            System.setErr(err);
        }
        assertFalse(errors.toString(), errors.toString().contains("MyPrizeStateActivity"));   // no exception in its reply
        assertEquals("蓝牙耳机", text(state, R.id.prize_state_goodName));
    }
}
