package com.bradelia.mall.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.bean.CommodityInfo;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.StoreInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bradelia.mall.activity.cart.ShoppingCartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VendingOrderTest extends MallTestCase {

    private final Gson gson = new Gson();

    @Test
    public void submitOrderMakesTheVendingOrder() {
        login();
        Intent intent = new Intent(app(), SubmitOrderActivity.class)
                .putExtra("StoreInfo", gson.fromJson("{id:1,name:'羊羊羊超市人民路店',shophours:'08:00-22:00'}", StoreInfo.class))
                .putExtra("CommodityInfo", gson.fromJson(server.product(1), CommodityInfo.class));
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        assertEquals("1 X ¥39.90", text(submit, R.id.commodity_pice));
        submit.findViewById(R.id.pay_layout).performClick();
        idle();
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.orders().get(0);
        assertEquals(1, order.get("_vendor").getAsInt());
        assertEquals(1, order.get("quantity").getAsInt());
        assertTrue(submit.isFinishing());
    }

    @Test
    public void orderInfoPaysOrCancelsTheVendingOrder() throws Exception {
        login();
        MallOrderTest.post(server, "order/create.jhtml", "vendorId", "1", "productId", "1", "count", "1");
        JsonObject order = server.orders().get(0);
        Intent intent = new Intent(app(), OrderInfoActivity.class).putExtra("OrderInfo", gson.fromJson(order, OrderInfo.class));
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        idle();
        assertEquals("订单编号：" + order.get("sn").getAsString(), text(info, R.id.order_num));
        assertEquals("纯牛奶", text(info, R.id.commodity_name));

        info.findViewById(R.id.tv_to_pay).performClick();
        intent = shadowOf(info).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        idle();
        assertEquals("39.90元", text(pay, R.id.price));

        info.findViewById(R.id.cancel_order).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否取消该订单？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("cancelled", order.get("orderStatus").getAsString());
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }
}
