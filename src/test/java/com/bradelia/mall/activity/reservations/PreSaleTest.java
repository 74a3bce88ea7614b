/*
 * Tests pre-sale orders end to end against the test server's product 5, which is paid as a deposit
 * first and the rest later. The first test goes from the product page to the confirm screen, a
 * reserve order and a wallet payment of the deposit. The other two tests create an order directly
 * through the checkout endpoint with reserve() and open it with detail(). One leaves only the
 * deposit due; the other marks the deposit paid and the rest due. The tests edit the server's
 * order and user records in place and read them back.
 */
package com.bradelia.mall.activity.reservations;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.activity.order.MallOrderTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreSaleTest extends MallTestCase {

    private void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void depositBuyCreatesTheReserveOrderAndTheWalletPaysTheDeposit() {
        login();
        Intent intent = new Intent(app(), ReservationCommodityActivity.class).putExtra("productId", 5L);
        ReservationCommodityActivity product = Robolectric.buildActivity(ReservationCommodityActivity.class, intent).setup().get();
        idle();
        // The chosen quantity starts at 1.
        assertEquals("1", text(product, R.id.number));
        click(product.findViewById(R.id.plus));
        assertEquals("2", text(product, R.id.number));
        // The second plus already reached the per-user limit, so the third is refused with a
        // toast.
        click(product.findViewById(R.id.plus));
        assertEquals("已到达购买上线", ShadowToast.getTextOfLatestToast());
        click(product.findViewById(R.id.rule_layout));
        intent = shadowOf(product).getNextStartedActivity();
        WebviewRuleActivity rule = Robolectric.buildActivity(WebviewRuleActivity.class, intent).setup().get();
        assertEquals("预售规则", text(rule, R.id.top_title));
        // The rule screen loads the app's rule string into its web view as data.
        assertEquals(rule.getString(R.string.presale_rule), shadowOf((WebView) rule.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        click(product.findViewById(R.id.to_buy));
        intent = shadowOf(product).getNextStartedActivity();
        // Buy passes on the product and the chosen quantity.
        assertEquals(5L, intent.getLongExtra("productId", 0));
        assertEquals(2, intent.getIntExtra("quantity", 0));
        // hold() keeps server answers back until answer(), so the confirm screen sets up with
        // nothing loaded yet.
        server.hold();
        PreSaleConfirmOrderActivity confirm = Robolectric.buildActivity(PreSaleConfirmOrderActivity.class, intent).setup().get();
        // tapped before the reserve info is in: nothing to submit yet
        confirm.findViewById(R.id.pay).performClick();
        server.answer();
        idle();
        // The early tap created no order.
        assertEquals(0, server.orders().size());
        // With a deposit of 20 and a rest of 108 per unit, two units give 40 as total and payable,
        // and 2 × 108 = 216 for the rest.
        assertEquals("￥40.00", text(confirm, R.id.total_price));
        assertEquals("￥216.00", text(confirm, R.id.discount_price));
        assertEquals("￥40.00", text(confirm, R.id.amount_payable));

        click(confirm.findViewById(R.id.pay));
        // Paying first asks the user to accept that the deposit is not refundable; the order is
        // only made after accepting.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("预售商品定金不支持退款,同意后可继续下单", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        JsonObject order = server.orders().get(0);
        assertEquals("reserve", order.get("orderType").getAsString());
        assertEquals(2, order.get("quantity").getAsInt());
        // The payment screen receives the new order's sn.
        intent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(order.get("sn").getAsString(), intent.getStringExtra("sn"));

        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        idle();
        assertEquals("40.00元", text(pay, R.id.price));
        payWithPassword(pay, "123456");
        // Paying the 40 deposit from the wallet takes the seeded 500 down to 460. The order is
        // then partly paid, with its deposit marked paid.
        assertEquals(460, server.user(PHONE).get("_balance").getAsDouble(), 0.001);
        assertEquals("partialPayment", order.get("paymentStatus").getAsString());
        assertTrue(order.get("depositPaid").getAsBoolean());
        assertTrue(pay.isFinishing());

        // this order holds the whole pre-sale limit now
        intent = new Intent(app(), ReservationCommodityActivity.class).putExtra("productId", 5L);
        product = Robolectric.buildActivity(ReservationCommodityActivity.class, intent).setup().get();
        idle();
        // The earlier order of two used the whole limit, so none are left and the quantity starts
        // at 0.
        assertEquals("(此价格您还可以购买0件)", text(product, R.id.limited_customer));
        assertEquals("0", text(product, R.id.number));
        // Clearing earlier starts makes the null check below see only what this tap started.
        shadowOf(product).clearNextStartedActivities();
        click(product.findViewById(R.id.to_buy));
        assertEquals("已到达购买上线", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    /** A cherries pre-sale order (deposit 20, rest 108) of the seed user, made as checkout does. */
    private JsonObject reserve() throws Exception {
        login();
        // Posts to the reserve endpoint as checkout does, with quantity 1 and receiver 1. The new
        // order is the first in the server's list.
        MallOrderTest.post(server, "cart/order/createReserveOrder.jhtml", "productId", "5", "quantity", "1", "receiverId", "1");
        return server.orders().get(0);
    }

    /** Opens the detail as the order list does for a reserve order awaiting payment. */
    private PreSaleOrderDetailActivity detail(JsonObject order) {
        // The detail is opened by the order's id and external sn.
        Intent intent = new Intent(app(), PreSaleOrderDetailActivity.class).putExtra("orderId", order.get("id").getAsInt())
                .putExtra("sn", order.get("externalSn").getAsString()).putExtra("OrderType", 0);
        PreSaleOrderDetailActivity detail = Robolectric.buildActivity(PreSaleOrderDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    @Test
    public void paidDepositLeavesTheRestToPayWithAChosenCoupon() throws Exception {
        JsonObject order = reserve();
        // Edits the order in place to the state after a paid deposit, with the rest of 108 now
        // payable.
        order.addProperty("depositPaid", true);
        order.addProperty("paymentStatus", "partialPayment");
        order.addProperty("amountPayable", 108);
        JsonObject window = order.getAsJsonArray("orderItems").get(0).getAsJsonObject().getAsJsonObject("reservePromotion");
        // The pay window's end is far off, so paying the rest is allowed when the test runs. The
        // screen prints both ends.
        window.addProperty("payStartTime", new GregorianCalendar(2023, Calendar.NOVEMBER, 14, 22, 13, 20).getTimeInMillis());
        window.addProperty("payEndTime", new GregorianCalendar(2100, Calendar.JANUARY, 1).getTimeInMillis());
        PreSaleOrderDetailActivity detail = detail(order);
        assertEquals("2100-01-01 00:00:00结束", text(detail, R.id.tv_starttime));
        assertEquals("11月14日 22:13:20-01月01日 00:00:00", text(detail, R.id.tv_starttime_two));
        assertEquals("等待付尾款", text(detail, R.id.order_image));
        assertEquals("￥108.00", text(detail, R.id.totalPrice));
        assertEquals("支付尾款", text(detail, R.id.pay));
        // Once the deposit is paid, the order can no longer be cancelled from here.
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_order).getVisibility());
        assertEquals("未选优惠券", text(detail, R.id.tv_unpaidorder_coupon));

        click(detail.findViewById(R.id.rl_coupon));
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) layout(pop.getContentView()).findViewById(R.id.discount_list);
        // Taking the first coupon in the pop-up applies it: 108 − 5 = 103.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.received));
        assertEquals("满50减5元", text(detail, R.id.tv_unpaidorder_coupon));
        assertEquals("￥103.00", text(detail, R.id.totalPrice));

        click(detail.findViewById(R.id.pay));
        // Submitting the rest writes the coupon to the server: payable drops to 103 and the coupon
        // is marked used.
        assertEquals(103, order.get("amountPayable").getAsDouble(), 0.001);
        assertTrue(server.user(PHONE).getAsJsonArray("_codes").get(0).getAsJsonObject().get("used").getAsBoolean());
        Intent intent = started(detail, PaymentActivity.class);
        // The rest is paid by order id, while the deposit is paid by sn.
        assertEquals(order.get("id").getAsInt(), intent.getIntExtra("orderId", 0));
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        idle();
        assertEquals("103.00元", text(pay, R.id.price));
    }

    @Test
    public void unpaidOrderPaysTheDepositOrIsCancelled() throws Exception {
        JsonObject order = reserve();
        PreSaleOrderDetailActivity detail = detail(order);
        assertEquals("未支付", text(detail, R.id.order_image));
        // Before the deposit is paid, the screen shows the deposit of 20 due for one unit.
        assertEquals("应付定金", text(detail, R.id.totalPriceTitle));
        assertEquals("￥20.00", text(detail, R.id.totalPrice));
        click(detail.findViewById(R.id.pay));
        Intent intent = started(detail, PaymentActivity.class);
        assertEquals(order.get("externalSn").getAsString(), intent.getStringExtra("sn"));

        click(detail.findViewById(R.id.cancel_order));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要取消该订单？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The confirmed cancel marks the order cancelled, leaves the product's available stock at
        // 20, toasts and closes the screen.
        assertEquals("cancelled", order.get("orderStatus").getAsString());
        assertEquals(20, server.product(5).get("availableStock").getAsInt());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
