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
        me.addProperty("payPassword", MD5Encoder.encode("123456"));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.settle();
        return activity;
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private void cart(String... itemAndNum) {
        List<JsonObject> carts = state.rows("carts");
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

    private JsonObject wallet() {
        return state.rows("wallets").stream().filter(w -> "11".equals(State.s(w, "userId"))).findFirst().get();
    }

    private JsonObject order(String orderNo) {
        return state.rows("orders").stream().filter(o -> orderNo.equals(State.s(o, "orderNo"))).findFirst().orElse(null);
    }

    /** From the cart with everything picked to the payment screen of the new order. */
    private OfferToPayActivity_ checkout() throws Exception {
        ShoppingCarActivity cart = open(ShoppingCarActivity.class, new Intent());
        cart.findViewById(R.id.shopping_car_checkbox).performClick();
        Host.settle();
        cart.findViewById(R.id.shopping_car_button).performClick();
        SureOrdersActivity sure = next(cart, SureOrdersActivity.class);
        sure.findViewById(R.id.sure_order_button).performClick();
        Host.settle();
        return next(sure, OfferToPayActivity_.class);
    }

    private static void typePassword(String password) throws Exception {
        View keys = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char c : password.toCharArray()) {
            Host.tap(keys, String.valueOf(c));
        }
        Host.settle();
    }

    @Test
    public void aCartCheckoutBecomesAnOrderPaidFromTheBalanceWithThePayPassword() throws Exception {
        cart("2006", "2", "2008", "1");
        wallet().addProperty("rmbBalance", 500.0);
        OfferToPayActivity_ pay = checkout();
        String orderNo = pay.getSharedPreferences("config", 0).getString("OfferOrderNo", "");
        JsonObject order = order(orderNo);
        assertNotNull(orderNo, order);
        assertEquals(45.0 * 2 + 6 + 38.8, order.get("payMoney").getAsDouble(), 0.001);
        assertEquals(2, order.getAsJsonArray("children").size());
        assertEquals("1", State.s(order, "status"));

        pay.findViewById(R.id.offer_sure_pay).performClick();
        Host.settle();
        typePassword("654321");
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("1", State.s(order, "status"));
        pay.findViewById(R.id.offer_sure_pay).performClick();
        Host.settle();
        typePassword("123456");
        assertEquals("4", State.s(order, "status"));
        assertEquals(500.0 - 134.8, wallet().get("rmbBalance").getAsDouble(), 0.001);
        assertEquals(PayResultActivity_.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }
}
