package com.bradelia.mall.activity.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.AddressManagementActivity;
import com.bradelia.mall.app.AppContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bradelia.mall.activity.cart.ShoppingCartTest.layout;
import static com.bradelia.mall.activity.cart.ShoppingCartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmOrderTest extends MallTestCase {

    /** Milk x2 and rice x1 selected, apples x1 not: 129.70, less 10 of the rice's purchase-limit price. */
    private ConfirmOrderActivity open() {
        // start() does not wait, so the idle here lets the order info arrive before the checks.
        ConfirmOrderActivity activity = start();
        idle();
        return activity;
    }

    /** The screen as the cart opens it, before the order info is in. */
    private ConfirmOrderActivity start() {
        login();
        // Three lines: product 1 with quantity 2 and product 3 with quantity 1 are selected;
        // product 4 is not.
        server.user(PHONE).add("_cart", JsonParser.parseString("[{id:101,quantity:2,selected:true,_product:1},"
                + "{id:103,quantity:1,selected:true,_product:3},{id:104,quantity:1,selected:false,_product:4}]"));
        // No idle here, so a caller can tap before the order info is answered.
        return Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
    }

    private JsonObject order() {
        // Exactly one order may exist on the server.
        assertEquals(1, server.orders().size());
        return server.orders().get(0);
    }

    private Intent pay(ConfirmOrderActivity activity) {
        activity.findViewById(R.id.pay).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(order().get("sn").getAsString(), intent.getStringExtra("sn"));
        assertEquals(order().get("id").getAsInt(), intent.getIntExtra("orderId", 0));
        // The confirm screen closes once the payment screen opens.
        assertTrue(activity.isFinishing());
        return intent;
    }

    @Test
    public void payCreatesTheOrderOfTheSelectedItems() {
        ConfirmOrderActivity activity = open();
        assertEquals("确认订单", text(activity, R.id.topTitle));
        assertEquals("张三", text(activity, R.id.consignee));
        assertEquals("辽宁省大连市中山区人民路1号1单元101", text(activity, R.id.address));
        assertEquals("￥129.70", text(activity, R.id.total_price));
        assertEquals("-￥10.00", text(activity, R.id.discount_price));
        assertEquals("+￥0.00", text(activity, R.id.freight_price));
        // 129.70 less the 10.00 discount plus 0.00 freight gives 119.70.
        assertEquals("￥119.70", text(activity, R.id.amount_payable));
        assertEquals("未使用 >", text(activity, R.id.coupon));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_unpaidorder)).getAdapter().getItemCount());

        pay(activity);
        JsonObject order = order();
        assertEquals(119.7, order.get("amountPayable").getAsDouble(), 0.001);
        // 3 is the sum of the selected quantities, 2 + 1.
        assertEquals(3, order.get("quantity").getAsInt());
        assertEquals(2, order.getAsJsonArray("orderItems").size());
        assertEquals("张三", order.get("consignee").getAsString());
        JsonArray cart = server.user(PHONE).getAsJsonArray("_cart");
        // Only the unselected line, product 4, stays in the cart.
        assertEquals(1, cart.size());
        assertEquals(4, cart.get(0).getAsJsonObject().get("_product").getAsInt());
        assertEquals("3件", AppContext.payResultInfo.getGoodsNumber());
        assertEquals(order.get("sn").getAsString(), AppContext.payResultInfo.getOrderSn());
    }

    @Test
    public void aChosenCouponLowersTheAmountAndIsUsedUp() {
        ConfirmOrderActivity activity = open();
        activity.findViewById(R.id.coupon_layout).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView list = (RecyclerView) layout(pop.getContentView()).findViewById(R.id.discount_list);
        // The user has one coupon to offer for this order.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.received).performClick();
        idle();
        assertFalse(pop.isShowing());
        assertEquals("-￥5.00", text(activity, R.id.coupon));
        // 119.70 less the 5.00 coupon gives 114.70.
        assertEquals("￥114.70", text(activity, R.id.amount_payable));

        pay(activity);
        assertEquals(114.7, order().get("amountPayable").getAsDouble(), 0.001);
        JsonObject code = server.user(PHONE).getAsJsonArray("_codes").get(0).getAsJsonObject();
        // Paying marks the user's first code as used on the server.
        assertTrue(code.get("used").getAsBoolean());
    }

    @Test
    public void withoutAnAddressTheUserPicksOneFirst() {
        // The receivers are removed and kept, so they can be put back before the address screen
        // loads.
        JsonElement receivers = server.user(PHONE).remove("_receivers");
        ConfirmOrderActivity activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有添加收货地址，请添加收货信息", shadowOf(dialog).getMessage().toString());
        assertEquals("你还没有添加收货信息", text(activity, R.id.address));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddressManagementActivity.class.getName(), intent.getComponent().getClassName());
        // The address screen is opened with type 22222, the same number it later sends back as the
        // result code.
        assertEquals(22222, intent.getIntExtra("type", 0));

        server.user(PHONE).add("_receivers", receivers);
        AddressManagementActivity addresses = Robolectric.buildActivity(AddressManagementActivity.class, intent).setup().get();
        idle();
        RecyclerView list = (RecyclerView) layout(addresses.getWindow().getDecorView()).findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(22222, shadowOf(addresses).getResultCode());
        // Hands the address screen's result to the confirm screen, as the platform does when it
        // returns.
        shadowOf(activity).receiveResult(intent, 22222, shadowOf(addresses).getResultIntent());
        idle();
        assertEquals("张三", text(activity, R.id.consignee));
        assertEquals("￥119.70", text(activity, R.id.amount_payable));

        // The payment screen gets the payable amount as a float, 119.70 here.
        assertEquals(119.7f, pay(activity).getFloatExtra("paymentAmount", 0), 0.001);
        assertEquals("张三", order().get("consignee").getAsString());
    }

    @Test
    public void offShelfItemsAreListedAndCanBeLeftOut() {
        ConfirmOrderActivity activity = open();
        // A coupon is applied first, so the test can check that it is dropped when the order is
        // reloaded.
        activity.findViewById(R.id.coupon_layout).performClick();
        RecyclerView coupons = (RecyclerView) layout(shadowOf(app()).getLatestPopupWindow().getContentView()).findViewById(R.id.discount_list);
        coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.received).performClick();
        idle();
        assertEquals("-￥5.00", text(activity, R.id.coupon));
        // Product 3 goes off the shelf after the screen has loaded, so only the pay step finds it.
        server.product(3).addProperty("_off", true);
        activity.findViewById(R.id.pay).performClick();
        idle();
        // No order is created; the dialog lists the one off-shelf line instead.
        assertEquals(0, server.orders().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("订单中以下商品暂时下架", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());

        dialog.findViewById(R.id.remove).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(server.user(PHONE).getAsJsonArray("_cart").get(1).getAsJsonObject().get("selected").getAsBoolean());
        // Only product 1 with quantity 2 is left: 129.70 less product 3's line gives 79.80. The
        // coupon is reset to unused.
        assertEquals("￥79.80", text(activity, R.id.total_price));
        assertEquals("未使用 >", text(activity, R.id.coupon));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_unpaidorder)).getAdapter().getItemCount());

        pay(activity);
        assertEquals(1, order().getAsJsonArray("orderItems").size());
        // the reloaded order was priced without the coupon, so it is not used
        assertEquals(Double.parseDouble(text(activity, R.id.amount_payable).substring(1)), order().get("amountPayable").getAsDouble(), 0.001);
        // The reloaded order was priced without the coupon, so the code stays unused after paying.
        assertFalse(server.user(PHONE).getAsJsonArray("_codes").get(0).getAsJsonObject().get("used").getAsBoolean());
    }

    @Test
    public void tapsBeforeTheInfoAndAFailedLeaveOutDoNotHang() {
        // Answers are held, so the coupon tap below comes before the order info arrives; answer()
        // then releases them.
        server.hold();
        ConfirmOrderActivity activity = start();
        activity.findViewById(R.id.coupon_layout).performClick();
        server.answer();
        idle();
        server.product(3).addProperty("_off", true);
        activity.findViewById(R.id.pay).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The server is stopped, so the leave-out request fails.
        server.stop();
        dialog.findViewById(R.id.remove).performClick();
        idle();
        // The latest dialog must not be left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // the order is reloaded; with the network down the screen closes
        assertTrue(activity.isFinishing());
    }
}
