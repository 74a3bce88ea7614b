/*
 * Tests of the vending-machine order screens. They cover SubmitOrderActivity built from store and
 * product extras, OrderInfoActivity paying or cancelling an order, and OrderTabActivity listing
 * orders under three tabs. Orders come from order/create.jhtml with vendorId, productId and count.
 * Each test checks what the screen shows, what the server records, and which activity a tap
 * starts.
 */
package com.bradelia.mall.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.order.adapter.OrderTabAdapter;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.bean.CommodityInfo;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.StoreInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VendingOrderTest extends MallTestCase {

    /**
     * One Gson instance turns lenient JSON strings and server JSON objects into the bean extras
     * the screens read.
     */
    private final Gson gson = new Gson();

    @Test
    public void submitOrderMakesTheVendingOrder() {
        login();
        // The store comes from an inline lenient JSON string and the product from the server's own
        // record, so its price matches the server.
        Intent intent = new Intent(app(), SubmitOrderActivity.class)
                .putExtra("StoreInfo", gson.fromJson("{id:1,name:'羊羊羊超市人民路店',shophours:'08:00-22:00'}", StoreInfo.class))
                .putExtra("CommodityInfo", gson.fromJson(server.product(1), CommodityInfo.class));
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        assertEquals("1 X ¥39.90", text(submit, R.id.commodity_pice));
        // The pay layout places the order. The server records the vendor id and quantity, a toast
        // is shown, and the screen finishes.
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
        // Two units of product 1 give a paymentAmount of 79.8, which the payment screen shows as
        // "79.80元".
        MallOrderTest.post(server, "order/create.jhtml", "vendorId", "1", "productId", "1", "count", "2");
        JsonObject order = server.orders().get(0);
        Intent intent = new Intent(app(), OrderInfoActivity.class).putExtra("OrderInfo", gson.fromJson(order, OrderInfo.class));
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        idle();
        assertEquals("订单编号：" + order.get("sn").getAsString(), text(info, R.id.order_num));
        assertEquals("纯牛奶", text(info, R.id.commodity_name));

        info.findViewById(R.id.tv_to_pay).performClick();
        intent = shadowOf(info).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(79.8f, intent.getFloatExtra("paymentAmount", 0), 0.001);
        // The payment screen is built from the intent the info screen started, so this checks that
        // the extras are enough for it to show the price.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        idle();
        assertEquals("79.80元", text(pay, R.id.price));

        info.findViewById(R.id.cancel_order).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否取消该订单？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("cancelled", order.get("orderStatus").getAsString());
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }

    /** A tab's page, laid out. */
    public static View page(OrderTabActivity tabs, int tab) {
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        return layout(((OrderTabAdapter) pager.getAdapter()).getItem(tab).getView());
    }

    @Test
    public void vendingOrdersAreListedByTabAndOpenTheirInfo() throws Exception {
        login();
        MallOrderTest.post(server, "order/create.jhtml", "vendorId", "1", "productId", "1", "count", "1");
        JsonObject order = server.orders().get(0);
        OrderTabActivity tabs = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
        idle();
        assertEquals("售货机订单", text(tabs, R.id.top_title));
        TabLayout tab = (TabLayout) tabs.findViewById(R.id.tab);
        assertEquals("待取货", tab.getTabAt(0).getText().toString());
        assertEquals("待付款", tab.getTabAt(1).getText().toString());
        assertEquals("已完成", tab.getTabAt(2).getText().toString());
        // The only order is unpaid, so tab 0 shows its empty view and tab 1 lists exactly one row.
        assertEquals(View.VISIBLE, page(tabs, 0).findViewById(R.id.emptyView).getVisibility());

        RecyclerView unpaid = (RecyclerView) page(tabs, 1).findViewById(R.id.mRecyclerView);
        assertEquals(1, ((BaseQuickAdapter) unpaid.getAdapter()).getData().size());
        View row = unpaid.getChildAt(0);
        assertEquals(order.get("vendorName").getAsString(), ((TextView) row.findViewById(R.id.store_name)).getText().toString());
        assertEquals("纯牛奶", ((TextView) row.findViewById(R.id.commodity_name)).getText().toString());
        assertEquals("￥39.90", ((TextView) row.findViewById(R.id.price)).getText().toString());
        // touchRow taps the row through the list, and the started OrderInfoActivity gets the order
        // as a Serializable OrderInfo extra.
        touchRow(unpaid, row);
        Intent intent = started(tabs, OrderInfoActivity.class);
        assertEquals(order.get("sn").getAsString(), ((OrderInfo) intent.getSerializableExtra("OrderInfo")).getSn());
    }
}
