/*
 * Tests of the single-order screens. NewOrderDetailActivity is opened with the extras the order
 * list passes, SelfOrderDetailsActivity shows self-pickup orders made by scanning, and
 * DetailedListActivity shows an order's items. Orders are placed through MallOrderTest's helpers,
 * then edited in place on the server to reach a state. Each test checks what the screen shows,
 * what its buttons start, and what they change on the server.
 */
package com.bradelia.mall.activity.order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.bean.OrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewOrderDetailTest extends MallTestCase {

    /** Opens the detail as the order list does for a row of the given kind (0 unpaid, 1 unshipped, 2 shipped ...). */
    private NewOrderDetailActivity open(JsonObject order, int type) {
        Intent intent = new Intent(app(), NewOrderDetailActivity.class).putExtra("orderId", order.get("id").getAsInt())
                .putExtra("sn", order.get("externalSn").getAsString()).putExtra("OrderType", type);
        NewOrderDetailActivity activity = Robolectric.buildActivity(NewOrderDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Checks the latest dialog's message, presses its positive button, and idles so the request it
     * sends completes before any assertion.
     */
    private void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void unpaidOrderIsShownPaidOrCancelled() throws Exception {
        login();
        JsonObject order = MallOrderTest.order(server, 3);
        NewOrderDetailActivity detail = open(order, 0);
        assertEquals("订单详情", text(detail, R.id.top_title));
        assertEquals("未支付", text(detail, R.id.order_image));
        assertEquals("张三", text(detail, R.id.consignee));
        assertEquals("￥49.90", text(detail, R.id.amount));
        assertEquals("￥10.00", text(detail, R.id.freight));
        assertEquals("￥49.90", text(detail, R.id.totalPrice));

        // The idle after starting payment lets pending work finish before the same order is
        // reopened with new amounts.
        detail.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("externalSn").getAsString(), pay.getStringExtra("sn"));
        idle();

        // 20 of it paid already: only the rest is asked for
        order.addProperty("amountPaid", 20);
        // amountPayable drives both the shown total and the paymentAmount extra.
        // AppContext.payResultInfo keeps the price as "￥29.9", without the trailing zero the
        // screen shows.
        order.addProperty("amountPayable", 29.9);
        detail = open(order, 0);
        assertEquals("￥29.90", text(detail, R.id.totalPrice));
        detail.findViewById(R.id.pay).performClick();
        assertEquals(29.9f, started(detail, PaymentActivity.class).getFloatExtra("paymentAmount", 0), 0.001);
        assertEquals("￥29.9", AppContext.payResultInfo.getPrice());
        idle();

        detail.findViewById(R.id.cancel_order).performClick();
        confirm("确认要取消该订单？");
        assertEquals("cancelled", order.get("orderStatus").getAsString());
        // After cancellation product 3's availableStock reads 30 and the detail screen closes.
        assertEquals(30, server.product(3).get("availableStock").getAsInt());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shippedOrderIsConfirmedAndPaidOneClosesOnPaySuccess() throws Exception {
        login();
        JsonObject order = MallOrderTest.order(server, 1);
        order.addProperty("paymentStatus", "paid");
        order.addProperty("shippingStatus", "shipped");
        NewOrderDetailActivity detail = open(order, 2);
        assertEquals("待收货", text(detail, R.id.order_image));
        // For a shipped order the cancel button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_order).getVisibility());
        detail.findViewById(R.id.pay).performClick();
        confirm("是否确认收货？");
        assertEquals("completed", order.get("orderStatus").getAsString());

        detail = open(order, 1);
        assertEquals("待发货", text(detail, R.id.order_image));
        // CALL_PHONE is granted first so tapping the button on an unshipped order starts
        // ACTION_DIAL.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.pay).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        idle();
        assertFalse(detail.isFinishing());
        // The screen listens for the "paySuccess" broadcast and finishes when it arrives, which is
        // why it is still open just before.
        detail.sendBroadcast(new Intent("paySuccess"));
        idle();
        assertTrue(detail.isFinishing());
    }

    /**
     * Lays out the screen's mRecyclerView and reads a child by child index, which matches the
     * adapter position only while no rows are scrolled off.
     */
    private static String row(Activity screen, int row, int id) {
        RecyclerView list = (RecyclerView) layout(screen.findViewById(R.id.mRecyclerView));
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void selfPickupOrderIsShownWithItsState() throws Exception {
        login();
        // scanOrder makes a self-pickup order of two units of product 1, so the total shows ￥79.80
        // (2 × 39.90).
        MallOrderTest.post(server, "cart/order/scanOrder.jhtml", "productId", "1", "quantity", "2");
        JsonObject order = server.orders().get(0);
        Intent intent = new Intent(app(), SelfOrderDetailsActivity.class).putExtra("orderId", order.get("id").getAsInt());
        SelfOrderDetailsActivity detail = Robolectric.buildActivity(SelfOrderDetailsActivity.class, intent).setup().get();
        idle();
        assertEquals("订单详情", text(detail, R.id.top_title));
        assertEquals("待支付", text(detail, R.id.order_status));
        assertEquals("支付成功后为您生成提货码", text(detail, R.id.take_code));
        assertEquals("订单编号：" + order.get("sn").getAsString(), text(detail, R.id.order_num));
        assertEquals("合计：￥79.80", text(detail, R.id.amount));
        assertEquals("纯牛奶", row(detail, 0, R.id.name));

        order.addProperty("paymentStatus", "paid");
        // The activity is rebuilt from the same intent after the order is marked paid, so it
        // reloads the new state from the server.
        detail = Robolectric.buildActivity(SelfOrderDetailsActivity.class, intent).setup().get();
        idle();
        assertEquals("支付成功，等待自提", text(detail, R.id.order_status));
    }

    @Test
    public void itemListShowsTheOrdersItems() throws Exception {
        // nothing in the app opens it
        login();
        JsonObject order = MallOrderTest.order(server, 3);
        // OrderInfo is built from the server's order JSON with Gson and passed whole as the extra.
        Intent intent = new Intent(app(), DetailedListActivity.class).putExtra("OrderInfo", new Gson().fromJson(order, OrderInfo.class));
        DetailedListActivity list = Robolectric.buildActivity(DetailedListActivity.class, intent).setup().get();
        assertEquals("商品清单", text(list, R.id.top_title));
        assertEquals("东北大米", row(list, 0, R.id.name));
        assertEquals("￥49.90", row(list, 0, R.id.price));
        list.findViewById(R.id.top_back).performClick();
        assertTrue(list.isFinishing());
    }
}
