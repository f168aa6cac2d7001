/*
 * Exercises the shopping screens against the local server, with user 11 as the logged-in user,
 * whose rows the tests filter on. Screens are either opened directly with the intent extras they
 * read, or reached by following the intent the last tap started. Assertions check the text a
 * screen shows after a forced layout pass, and the server's State rows that requests changed:
 * carts, collects arrays and wallets. open settles after setup so that startup replies are
 * applied. next takes the last started intent, checks its target class and builds it, so it has to
 * follow the tap whose screen it expects.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall: the shopping tab, browsing and searching goods and shops, goods detail, collecting and the cart's spec picker. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * The server's data, read and edited directly both to set up cases and to check what the app's
     * requests changed.
     */
    private State state;

    @Before
    public void start() throws Exception {
        // Login follows server start, because it needs the running server.
        state = Host.server().state();
        Host.login();
    }

    /**
     * Runs the screen through its full lifecycle with this intent, then settles so that its
     * startup requests have been answered before the caller looks at it.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.settle();
        return activity;
    }

    /** The screen that the last tap on this activity started, built and settled. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // getNextStartedActivity removes the entry it returns, so each started screen can be taken
        // only once, and in start order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** What the screen shows after a layout pass on a tall window (lists lay out their rows). */
    static String shown(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 1080 by 6000 measure and layout gives list views room to create rows for their
        // items, which they do only during layout; without this pass Host.shown would not see list
        // rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return Host.shown(root);
    }

    private long carts() {
        // Counts user 11's cart rows in the server state, so the count changes only when a request
        // adds or removes one.
        return state.rows("carts").stream().filter(r -> "11".equals(State.s(r, "userId"))).count();
    }

    @Test
    public void theShoppingTabShowsCategoriesZonesRecommendationsAndTheCartBadge() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_walk).performClick();
        Host.settle();
        String walk = Host.shown(main.findViewById(R.id.main_container));
        assertTrue(walk, walk.contains("数码电子") && walk.contains("零食饮品"));
        assertTrue(walk, walk.contains("TOP好店") && walk.contains("会员专区"));
        TextView badge = (TextView) main.findViewById(R.id.shopping_car_num);
        // The badge on the shopping tab must equal the number of cart rows the server holds for
        // the user.
        assertEquals(String.valueOf(carts()), badge.getText().toString());
        Host.tap(main.findViewById(R.id.main_container), "数码电子");
        GoodsTypeActivity type = next(main, GoodsTypeActivity.class);
        // The tapped category starts GoodsTypeActivity, whose goods list comes from the server.
        assertTrue(shown(type), shown(type).contains("蓝牙耳机") && shown(type).contains("充电宝"));
    }

    @Test
    public void goodsOfACategorySortByPriceAndSales() throws Exception {
        // parentId 102 is the category whose goods are sorted below; 坚果礼盒 is not in it and must
        // stay absent.
        GoodsTypeActivity type = open(GoodsTypeActivity.class, new Intent().putExtra("parentId", "102").putExtra("name", "数码电子"));
        type.findViewById(R.id.goods_type_price_down).performClick();
        Host.settle();
        String high = shown(type);
        // Order is checked by where each name first appears in the shown text: a lower index means
        // it is laid out higher on the screen.
        assertTrue(high, high.indexOf("蓝牙耳机") < high.indexOf("便携音箱") && high.indexOf("便携音箱") < high.indexOf("充电宝"));
        type.findViewById(R.id.goods_type_price_top).performClick();
        Host.settle();
        String low = shown(type);
        // After the ascending sort, the cheaper 充电宝 must come before 便携音箱.
        assertTrue(low, low.indexOf("充电宝") < low.indexOf("便携音箱"));
        assertFalse(low, low.contains("坚果礼盒"));
    }

    @Test
    public void goodsDetailCollectsAndAddsThePickedSpecToTheCart() throws Exception {
        GoodsDetailsActivity detail = open(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", "131"));
        String shown = shown(detail);
        assertTrue(shown, shown.contains("蓝牙耳机") && shown.contains("20小时") && shown.contains("发货太慢了"));
        JsonObject goods = state.find("goods", "131");
        // The click targets whichever of the two collect buttons matches the current flag, so the
        // test toggles the flag either way and then checks that it flipped.
        boolean collected = State.has(goods, "collects", "11");
        detail.findViewById(collected ? R.id.goods_details_collects_sel : R.id.goods_details_collects).performClick();
        Host.settle();
        assertEquals(!collected, State.has(goods, "collects", "11"));

        long before = carts();
        detail.findViewById(R.id.goods_details_addcar).performClick();
        Host.settle();
        // The spec picker is a DialogFragment, found by the tag it was added under.
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("choosecolor");
        View picker = dialog.getView();
        // With no spec picked, adding reports the goods out of stock and adds nothing.
        picker.findViewById(R.id.choose_color_df_add_car).performClick();
        Host.settle();
        assertEquals("该商品缺货", ShadowToast.getTextOfLatestToast());
        for (String value : new String[]{"白色", "降噪版", "黑色"}) {   // the last pick matches no item: nothing is added
            Host.tap(picker, value);
            Host.settle();
        }
        picker.findViewById(R.id.choose_color_df_add_car).performClick();
        Host.settle();
        assertEquals("该商品缺货", ShadowToast.getTextOfLatestToast());
        assertEquals(before, carts());
        // Picking 白色 and then 降噪版 again selects a combination that exists, item 2004, checked
        // below.
        Host.tap(picker, "白色");
        Host.settle();
        Host.tap(picker, "降噪版");
        Host.settle();
        picker.findViewById(R.id.choose_color_df_add_car).performClick();   // the quantity untouched: 1
        Host.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> rows = state.rows("carts");
        assertEquals(before + 1, carts());
        // The test expects the new cart row at the end of the carts list.
        JsonObject added = rows.get(rows.size() - 1);
        assertEquals("2004", State.s(added, "goodsItemId"));
        assertEquals("1", State.s(added, "num"));

        // the picker is closed before the server answers a pick: the late answer is dropped
        detail.findViewById(R.id.goods_details_addcar).performClick();
        // The picker is reopened, so it must be looked up again by its tag.
        Host.settle();
        DialogFragment again = (DialogFragment) detail.getFragmentManager().findFragmentByTag("choosecolor");
        // Any error thrown on another thread while the late answer is handled is caught through a
        // temporary default handler; finally restores the previous handler whether or not the
        // block throws.
        Throwable[] failed = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed[0] = e);
        try {
            synchronized (state) {
                Host.tap(again.getView(), "黑色");
                again.dismiss();
                // executePendingTransactions makes the dismiss take effect at once rather than on
                // a later main-loop pass, so the fragment is gone before settle delivers the
                // answer to the tap.
                detail.getFragmentManager().executePendingTransactions();
            }
            Host.settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Null means that no thread failed while the dropped answer was processed.
        assertEquals(null, failed[0]);
    }

    @Test
    public void searchFindsGoodsOrShopsByName() throws Exception {
        SearchShopOrGoodsActivity search = open(SearchShopOrGoodsActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.search_shop_or_goods_edit)).setText("耳机");
        // The search button starts the goods results page, whose list must hold only goods whose
        // names match.
        search.findViewById(R.id.search_shop_or_goods_search).performClick();
        String goods = shown(next(search, SearchGoodsPageActivity.class));
        assertTrue(goods, goods.contains("蓝牙耳机") && !goods.contains("帆布鞋"));
        // text2 switches the search to shops, so the same button then starts the shops results
        // page instead.
        search.findViewById(R.id.search_shop_or_goods_text2).performClick();
        ((EditText) search.findViewById(R.id.search_shop_or_goods_edit)).setText("零食");
        search.findViewById(R.id.search_shop_or_goods_search).performClick();
        String shops = shown(next(search, SearchShopsPageActivity.class));
        assertTrue(shops, shops.contains("零食小铺") && !shops.contains("校园数码港"));
        FindShoppingActivity find = open(FindShoppingActivity.class, new Intent());
        ((EditText) find.findViewById(R.id.find_search)).setText("衣橱");
        // No button is clicked: the list is expected to filter from the typed text alone, and
        // settle lets the server's reply land.
        Host.settle();
        assertTrue(shown(find), shown(find).contains("青春衣橱") && !shown(find).contains("零食小铺"));
    }

    @Test
    public void categoriesTheMemberColumnAndCommentsByRating() throws Exception {
        SearchShoppingActivity all = open(SearchShoppingActivity.class, new Intent());
        assertTrue(shown(all), shown(all).contains("零食饮品"));
        // categoryTwoId 107 selects a second-level category; goods from other categories must not
        // be listed.
        GoodsTypeSecondActivity second = open(GoodsTypeSecondActivity.class, new Intent().putExtra("categoryTwoId", "107").putExtra("nameTwo", "休闲零食"));
        assertTrue(shown(second), shown(second).contains("坚果礼盒") && shown(second).contains("牛肉干") && !shown(second).contains("酸奶"));
        FindGoodsActivity column = open(FindGoodsActivity.class, new Intent().putExtra("type", "0"));
        assertTrue(shown(column), shown(column).contains("帆布鞋"));
        // commentType bad lists only low-rated comments, so the well-rated comment must be
        // missing.
        GoodsCommentActivity comments = open(GoodsCommentActivity.class, new Intent().putExtra("goodsId", "131").putExtra("commentType", "bad"));
        assertTrue(shown(comments), shown(comments).contains("发货太慢了") && !shown(comments).contains("音质很好，续航也不错"));
    }

    @Test
    public void aShopsHomeCategoriesSearchAndTopShops() throws Exception {
        IntoGoodShopActivity shop = open(IntoGoodShopActivity.class, new Intent().putExtra("shopId", "121"));
        String home = shown(shop);
        assertTrue(home, home.contains("校园数码港") && home.contains("蓝牙耳机") && !home.contains("牛肉干"));
        JsonObject row = state.find("shops", "121");
        boolean collected = State.has(row, "collects", "11");
        // As with goods, the collect or cancel button is chosen from the current flag, so the
        // toggle works from either state.
        shop.findViewById(collected ? R.id.into_good_shop_cancelcollection : R.id.into_good_shop_addcollection).performClick();
        Host.settle();
        assertEquals(!collected, State.has(row, "collects", "11"));

        shop.findViewById(R.id.into_good_shop_type).performClick();
        IntoGoodShopTypeActivity types = next(shop, IntoGoodShopTypeActivity.class);
        assertTrue(shown(types), shown(types).contains("音频") && shown(types).contains("充电宝"));
        // search_goods_page_relative on the shop screen opens the in-shop search.
        shop.findViewById(R.id.search_goods_page_relative).performClick();
        IntoGoodShopSearchActivity inShop = next(shop, IntoGoodShopSearchActivity.class);
        ((EditText) inShop.findViewById(R.id.into_good_shop_search_edittext)).setText("音箱");
        inShop.findViewById(R.id.into_good_shop_search_textview).performClick();
        String found = shown(next(inShop, IntoGoodShopSearchResultActivity.class));
        // The in-shop result must contain only the matching goods of this shop.
        assertTrue(found, found.contains("便携音箱") && !found.contains("蓝牙耳机"));

        TopGoodShopActivity top = open(TopGoodShopActivity.class, new Intent());
        assertTrue(shown(top), shown(top).contains("校园数码港") && shown(top).contains("零食小铺"));
    }

    @Test
    public void eCoinsBuyMemberGoodsOnlyWhenThereAreEnough() throws Exception {
        JsonObject wallet = state.rows("wallets").stream().filter(w -> "11".equals(State.s(w, "userId"))).findFirst().get();
        // With balance 120, buying 2 leaves 20, so each item costs 50 here; 3 would need 150,
        // which is more than 120 and so is refused without a request.
        wallet.addProperty("balance", 120);
        MemberArea area = open(MemberArea.class, new Intent().putExtra("title", "会员专区"));
        View grid = area.getWindow().getDecorView();
        // shown is called for its layout pass, so the grid creates its 兑换 buttons before the tap
        // looks for one.
        shown(area);
        Host.tap(grid, "兑换");
        Host.settle();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_posted_reward)).setText("3");
        dialog.findViewById(R.id.tv_pop_reward).performClick();
        // The shortage is checked locally: the toast appears with no settle in between.
        assertEquals("伊甸币数量不足", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_posted_reward)).setText("2");
        dialog.findViewById(R.id.tv_pop_reward).performClick();
        Host.settle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The wallet row is edited in place by the request: 120 − 2 × 50 = 20.
        assertEquals(20, wallet.get("balance").getAsLong());

        MyDuiHuanActivity_ mine = open(MyDuiHuanActivity_.class, new Intent());
        assertTrue(shown(mine), shown(mine).contains("校园帆布袋"));
        ChangeGoodRecordActivity records = open(ChangeGoodRecordActivity.class, new Intent());
        // The records screen lists exchange records already held by the server, with their cost
        // per item.
        assertTrue(shown(records), shown(records).contains("500M") && shown(records).contains("-10个E币"));
    }

    @Test
    public void collectedGoodsAndShopsShowInMyCollections() throws Exception {
        for (String table : new String[]{"goods", "shops"}) {
            JsonObject row = state.find(table, "goods".equals(table) ? "136" : "123");
            // Goods 136 and shop 123 are marked as collected by adding user 11 to collects
            // directly; the check keeps a second copy of the id from being added.
            if (!State.has(row, "collects", "11")) row.getAsJsonArray("collects").add("11");
        }
        MineCollectActivity_ collects = open(MineCollectActivity_.class, new Intent());
        String shown = shown(collects);
        assertTrue(shown, shown.contains("酸奶") && shown.contains("青春衣橱"));
    }
}
