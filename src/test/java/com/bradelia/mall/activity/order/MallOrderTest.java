/*
 * Robolectric tests of the mall order list screen, run against the in-process MallServer. Each
 * test logs in and places orders through the server's HTTP endpoints as checkout does. It then
 * edits the JsonObject taken from server.orders() to put an order into a payment, shipping or type
 * state, and later server responses reflect those edits. The screen is opened on a tab and the
 * main looper is advanced past the list's delayed load. The tab's fragment page is then measured
 * and laid out by hand so the RecyclerView creates view holders to read and tap, and each tap is
 * checked by the activity it starts and that activity's extras.
 */
package com.bradelia.mall.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.activity.reservations.PreSaleOrderDetailActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.server.MallServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallOrderTest extends MallTestCase {

    /**
     * Sends a blocking form POST that always starts with userId=1 followed by the given key/value
     * pairs, so kv must have even length. For example, ("receiverId","1","cartToken",t) posts
     * userId=1&receiverId=1&cartToken=t to server.url() + "/yyyshopping/app/" + path and returns
     * the response body as a string.
     */
    public static String post(MallServer server, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("userId", "1");
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "/yyyshopping/app/" + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Orders the product (quantity 1) for the seed user through the server as checkout does; gives the live order. */
    static JsonObject order(MallServer server, int product) throws Exception {
        // JsonObject.add replaces any existing _cart, so the cart holds exactly one selected line
        // of the product each time this runs; the unquoted keys rely on Gson's lenient parsing.
        server.user(PHONE).add("_cart", JsonParser.parseString("[{id:1,quantity:1,selected:true,_product:" + product + "}]"));
        // create.jhtml needs the cartToken that info.jhtml hands out under map, so the two calls
        // must run in this order.
        String token = JsonParser.parseString(post(server, "cart/order/info.jhtml")).getAsJsonObject().getAsJsonObject("map").get("cartToken").getAsString();
        post(server, "cart/order/create.jhtml", "receiverId", "1", "cartToken", token);
        // The new order is taken as the last entry of the server's list.
        return server.orders().get(server.orders().size() - 1);
    }

    private JsonObject order(int product) throws Exception {
        return order(server, product);
    }

    /** Opens 我的订单 on a tab as the member page does and waits for the tab's list (loaded 500 ms after resume). */
    private MallOrderTabActivity open(int tab) {
        Intent intent = new Intent(app(), MallOrderTabActivity.class).putExtra("type", tab);
        MallOrderTabActivity activity = Robolectric.buildActivity(MallOrderTabActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs main-looper tasks due within the next 600 ms, which covers the list load posted 500 ms
     * after resume, then calls idle() from the base class.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idle();
    }

    /**
     * Fragments that are not measured and laid out have no view holders, so
     * findViewHolderForAdapterPosition would return null. Measuring at exactly 1080x4000 and
     * laying out gives the list room for its rows. Calling this again after a scroll re-runs
     * layout so the scroll takes effect.
     */
    private static RecyclerView list(MallOrderTabActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 4000);
        return (RecyclerView) page.findViewById(R.id.mRecyclerView);
    }

    /**
     * Only positions inside the laid-out 4000 px page have a holder; any other position makes this
     * throw a NullPointerException.
     */
    private static View row(MallOrderTabActivity activity, int tab, int row) {
        return list(activity, tab).findViewHolderForAdapterPosition(row).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidTabListsTheOrderAndPaysIt() throws Exception {
        login();
        JsonObject order = order(1);
        // Tab 1 holds unpaid orders. The row's button and the row itself are checked separately:
        // the button opens payment and the row opens the detail with OrderType 0.
        MallOrderTabActivity activity = open(1);
        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        View row = row(activity, 1, 0);
        assertEquals("待支付", text(row, R.id.order_status));
        assertEquals("￥49.90", text(row, R.id.price));
        assertEquals("商城自营", text(row, R.id.tv_order_shopname));

        row.findViewById(R.id.button).performClick();
        Intent intent = started(activity, PaymentActivity.class);
        assertEquals(order.get("externalSn").getAsString(), intent.getStringExtra("sn"));
        assertEquals(order.get("id").getAsInt(), intent.getIntExtra("orderId", 0));

        row.performClick();
        intent = started(activity, NewOrderDetailActivity.class);
        assertEquals(0, intent.getIntExtra("OrderType", -1));
        assertEquals(order.get("externalSn").getAsString(), intent.getStringExtra("sn"));
    }

    /** The list's page reloaded as on coming back to the screen; gives the first row's button. */
    private TextView reload(ActivityController<MallOrderTabActivity> tabs) {
        tabs.pause().resume();
        settle();
        return (TextView) row(tabs.get(), 0, 0).findViewById(R.id.button);
    }

    @Test
    public void aRowShowsItsOwnOrderWhenBoundAgain() throws Exception {
        login();
        JsonObject order = order(5);
        // A reserve order that is partly paid shows a balance-payment state. Its button follows
        // the item's reservePromotion flags: before isPayStart it shows disabled, after isPayEnded
        // it shows ended, and in between it pays amountPayable.
        order.addProperty("orderType", "reserve");
        order.addProperty("paymentStatus", "partialPayment");
        order.addProperty("amountPayable", 108);
        JsonObject window = order.getAsJsonArray("orderItems").get(0).getAsJsonObject().getAsJsonObject("reservePromotion");
        window.addProperty("isPayStart", false);
        ActivityController<MallOrderTabActivity> tabs = Robolectric.buildActivity(MallOrderTabActivity.class,
                new Intent(app(), MallOrderTabActivity.class).putExtra("type", 0)).setup();
        TextView button = reload(tabs);
        assertEquals("  未开始  ", button.getText().toString());
        assertFalse(button.isEnabled());

        window.addProperty("isPayStart", true);
        window.addProperty("isPayEnded", true);
        button = reload(tabs);
        assertEquals("  已结束  ", button.getText().toString());
        assertEquals("待付尾款", text(row(tabs.get(), 0, 0), R.id.order_status));

        window.addProperty("isPayEnded", false);
        button = reload(tabs);
        assertEquals("支付尾款", button.getText().toString());
        assertTrue(button.isEnabled());
        button.performClick();
        // The amount passed on is amountPayable (108), not the order total.
        assertEquals(108f, started(tabs.get(), PaymentActivity.class).getFloatExtra("paymentAmount", 0), 0.001);

        // an order of no type is paid as a normal one
        order.remove("orderType");
        order.addProperty("paymentStatus", "unpaid");
        button = reload(tabs);
        assertEquals("立即支付", button.getText().toString());
        button.performClick();
        started(tabs.get(), PaymentActivity.class);

        // For a completed, paid and shipped order the button only shows that receipt was
        // confirmed; a tap starts nothing.
        order.addProperty("orderStatus", "completed");
        order.addProperty("paymentStatus", "paid");
        order.addProperty("shippingStatus", "shipped");
        button = reload(tabs);
        assertEquals("已确认收货", button.getText().toString());
        button.performClick();
        assertNull(shadowOf(tabs.get()).getNextStartedActivity());
    }

    @Test
    public void aFailedPageOfOrdersIsAskedForAgainOnRetry() throws Exception {
        login();
        // 21 orders make the first page hold exactly 20, leaving one for a second page.
        for (int i = 0; i < 21; i++) {
            order(1);
        }
        MallOrderTabActivity activity = open(0);
        RecyclerView rows = list(activity, 0);
        BaseQuickAdapter orders = (BaseQuickAdapter) rows.getAdapter();
        assertEquals(20, orders.getData().size());
        network(false);
        // Scrolling to position 20, just past the loaded orders, with the network off makes the
        // next-page request fail, so the data stays at 20.
        rows.scrollToPosition(20);
        list(activity, 0);
        settle();
        assertEquals(20, orders.getData().size());
        network(true);
        // With the network back, tapping the row at position 20, the adapter's extra row after the
        // orders, asks for the failed page again and the 21st order arrives.
        list(activity, 0).findViewHolderForAdapterPosition(20).itemView.performClick();
        list(activity, 0);
        settle();
        assertEquals(21, orders.getData().size());
    }

    @Test
    public void shippedOrderIsConfirmedReceived() throws Exception {
        login();
        JsonObject order = order(1);
        order.addProperty("paymentStatus", "paid");
        order.addProperty("shippingStatus", "shipped");
        // Tab 3 lists paid, shipped orders awaiting receipt.
        MallOrderTabActivity activity = open(3);
        View row = row(activity, 3, 0);
        assertEquals("待收货", text(row, R.id.order_status));
        assertEquals("确认收货", text(row, R.id.button));

        row.findViewById(R.id.button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认收货？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        settle();
        assertEquals("completed", order.get("orderStatus").getAsString());
        assertEquals("操作完成", ShadowToast.getTextOfLatestToast());
        // After confirmation the order is completed, so the reloaded tab 3 list is empty.
        assertTrue(((BaseQuickAdapter) list(activity, 3).getAdapter()).getData().isEmpty());
    }

    @Test
    public void rowsOpenTheDetailOfTheirKind() throws Exception {
        login();
        // The self-pickup order is made first and the reserve order second, so row 0 showing the
        // reserve order means the list puts the newest first.
        order(1).addProperty("orderType", "selfPickup");
        JsonObject reserve = order(5);
        reserve.addProperty("orderType", "reserve");
        MallOrderTabActivity activity = open(0);
        row(activity, 0, 0).performClick();
        Intent intent = started(activity, PreSaleOrderDetailActivity.class);
        assertEquals(reserve.get("id").getAsInt(), intent.getIntExtra("orderId", 0));
        assertEquals(reserve.get("externalSn").getAsString(), intent.getStringExtra("sn"));
        row(activity, 0, 1).performClick();
        assertEquals(server.orders().get(0).get("id").getAsInt(), started(activity, SelfOrderDetailsActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void loggedOutTheListAsksToLogIn() {
        MallOrderTabActivity activity = open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_to_login).getVisibility());
        activity.findViewById(R.id.ll_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        login();
        // The result is delivered with request code 10001 after logging in; the prompt hides and
        // the list loads, hence the idle before going back.
        shadowOf(activity).receiveResult(intent, 10001, null);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_to_login).getVisibility());
        idle();
        activity.findViewById(R.id.top_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
