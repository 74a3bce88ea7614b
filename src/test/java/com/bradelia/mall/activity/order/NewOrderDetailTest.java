package com.bradelia.mall.activity.order;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.bradelia.mall.activity.cart.ShoppingCartTest.text;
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

        detail.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("externalSn").getAsString(), pay.getStringExtra("sn"));
        idle();

        detail.findViewById(R.id.cancel_order).performClick();
        confirm("确认要取消该订单？");
        assertEquals("cancelled", order.get("orderStatus").getAsString());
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
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_order).getVisibility());
        detail.findViewById(R.id.pay).performClick();
        confirm("是否确认收货？");
        assertEquals("completed", order.get("orderStatus").getAsString());

        detail = open(order, 1);
        assertEquals("待发货", text(detail, R.id.order_image));
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.pay).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        idle();
        assertFalse(detail.isFinishing());
        detail.sendBroadcast(new Intent("paySuccess"));
        idle();
        assertTrue(detail.isFinishing());
    }
}
