/*
 * Checks the shopping cart screen against the seed user's cart on the test server. Tests write
 * cart items straight onto the server user, then build the cart activity or the main activity's
 * cart tab. They click item, shop and select-all controls, and check both the totals shown and the
 * items the server stored. Rows live in nested RecyclerViews, a shop list whose rows each hold an
 * item list, so the helpers force a measure and layout before asking for view holders. Failure
 * paths come from editing or stopping the server mid-test, then checking the toast and that the
 * loading dialog has closed. The public static text and layout helpers are shared with the payment
 * test.
 */
package com.bradelia.mall.activity.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradelia.mall.MainActivity;
import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommodityDetailActivity;
import com.bradelia.mall.activity.classification.CommoditySearchActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingCartTest extends MallTestCase {

    /** Puts items {product id, quantity} (all selected, item id = 100 + product id) into the seed user's cart. */
    private void cart(int... productAndQuantity) {
        // Arguments are read in pairs. An odd count throws ArrayIndexOutOfBoundsException when the
        // loop reads i + 1.
        JsonArray cart = new JsonArray();
        for (int i = 0; i < productAndQuantity.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("id", 100 + productAndQuantity[i]);
            item.addProperty("quantity", productAndQuantity[i + 1]);
            item.addProperty("selected", true);
            item.addProperty("_product", productAndQuantity[i]);
            cart.add(item);
        }
        // Gson's JsonObject.add replaces any existing _cart, so each call sets the whole cart
        // instead of appending to it.
        server.user(PHONE).add("_cart", cart);
    }

    private JsonObject serverItem(int product) {
        // A linear search by product id. It returns null when the product is not in the cart,
        // which the delete test relies on.
        for (com.google.gson.JsonElement e : server.user(PHONE).getAsJsonArray("_cart")) {
            if (e.getAsJsonObject().get("_product").getAsInt() == product) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Logs in with milk x2 (self-run, 满100减10), rice x1 (粮油专营店) and apples x1 (鲜果铺) in the cart. */
    private ShoppingCartActivity open() {
        login();
        // The pairs (3,1), (1,2), (4,1) give item ids 103, 101 and 104.
        cart(3, 1, 1, 2, 4, 1);
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        idle();
        return activity;
    }

    public static View layout(View root) {
        // Uses a fixed exact size of 1080×8000 so that even long lists are laid out in full and
        // RecyclerView builds a holder for every position, not just the first screenful.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return root;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View shop(Activity activity, int shop) {
        layout(activity.getWindow().getDecorView());
        // The position counts shops in the outer list. An unlaid position yields no holder, and
        // the call fails.
        return ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(shop).itemView;
    }

    /** Shops are listed self-run first, then promoted items' shops before the others (milk, apples, rice). */
    private static View item(Activity activity, int shop) {
        // Position 0 is the first item of that shop's inner list. With the shop order, item 0 is
        // milk, item 1 is apples and item 2 is rice.
        return ((RecyclerView) shop(activity, shop).findViewById(R.id.shops)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void cartTabListsTheServersCartByShop() {
        login();
        cart(3, 1, 1, 2, 4, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After setup the cart tab is selected by index, and the next idle lets it load the
        // server's cart.
        idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        idle();

        assertEquals("商城自营", text(shop(main, 0), R.id.shop_name));
        assertEquals("鲜果铺", text(shop(main, 1), R.id.shop_name));
        assertEquals("粮油专营店", text(shop(main, 2), R.id.shop_name));
        assertEquals("纯牛奶", text(item(main, 0), R.id.name));
        assertEquals("2", text(item(main, 0), R.id.number));
        assertEquals("去凑单", text(item(main, 0), R.id.go_shopping));
        // 39.9 x 2 + 49.9 + 29.8, less 10 of the rice's purchase-limit price
        assertEquals("￥159.50", text(main, R.id.commodity_price));
        // The subtotal is the goods total less this amount: 159.50 − 10.00 = 149.50.
        assertEquals("￥10.00", text(main, R.id.freight));
        assertEquals("￥149.50", text(main, R.id.sub_price));
        assertEquals("已免运费", text(main, R.id.freight_start));
        // cartQuantity adds up quantities, 1 + 2 + 1 = 4, not the three cart lines.
        assertEquals(4, com.bradelia.mall.app.AppContext.cartQuantity);
    }

    @Test
    public void loggedOutOrEmptyCartShowsThePrompt() {
        // After recreate there is exactly one fragment, so recreation does not stack a second cart
        // fragment.
        ActivityController<ShoppingCartActivity> turned = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        turned.recreate();
        ShoppingCartActivity activity = turned.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("购物车", text(activity, R.id.tv_title));
        assertEquals("您还没有登录~", text(activity, R.id.hint));
        // While logged out, the prompt's button opens the login screen.
        activity.findViewById(R.id.goLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        // left before the cart is in
        server.hold();
        // Responses are held while the activity goes through pause, stop and destroy. Answering
        // afterwards must leave cartQuantity at 0.
        Robolectric.buildActivity(ShoppingCartActivity.class).setup().pause().stop().destroy();
        server.answer();
        idle();
        assertEquals(0, com.bradelia.mall.app.AppContext.cartQuantity);
        activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        idle();
        // Once logged in with an empty cart, the same prompt area shows the empty-cart hint and
        // hides the login button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_to_login).getVisibility());
        assertEquals("购物车里还没有商品，快去逛逛吧~", text(activity, R.id.hint));
        assertEquals(View.GONE, activity.findViewById(R.id.goLogin).getVisibility());
        // Checkout with nothing selected only raises a toast.
        click(activity.findViewById(R.id.goBalance));
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectingAnItemAShopOrAllIsKeptOnTheServer() {
        ShoppingCartActivity activity = open();
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.selected_all)).isChecked());

        // Unchecking milk stores selected false for product 1 and takes its 79.80 off the total:
        // 159.50 − 79.80 = 79.70.
        click(item(activity, 0).findViewById(R.id.selected));
        assertFalse(serverItem(1).get("selected").getAsBoolean());
        assertFalse(((android.widget.CheckBox) activity.findViewById(R.id.selected_all)).isChecked());
        assertEquals("￥79.70", text(activity, R.id.commodity_price));

        // Shop 1 is the apple shop, so its box clears product 4 only, and the rice (3) stays
        // selected.
        click(shop(activity, 1).findViewById(R.id.shop_select));
        assertFalse(serverItem(4).get("selected").getAsBoolean());
        assertTrue(serverItem(3).get("selected").getAsBoolean());

        // From a partial selection, select-all first selects every item, and a second click clears
        // them all.
        click(activity.findViewById(R.id.selected_all));
        assertTrue(serverItem(1).get("selected").getAsBoolean() && serverItem(4).get("selected").getAsBoolean());
        click(activity.findViewById(R.id.selected_all));
        assertFalse(serverItem(1).get("selected").getAsBoolean() || serverItem(3).get("selected").getAsBoolean());
        // With nothing selected, no screen is started.
        activity.findViewById(R.id.goBalance).performClick();
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // refused (the apples are gone from the server's cart): the page shows the server's cart again
        server.user(PHONE).getAsJsonArray("_cart").remove(serverItem(4));
        // Clicking the apples' box after they were removed on the server makes the page reload,
        // leaving two shops.
        click(item(activity, 1).findViewById(R.id.selected));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() - 1);
        // With the server stopped, the failed select-all closes the loading dialog and shows the
        // network toast.
        server.stop();
        click(activity.findViewById(R.id.selected_all));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plusAndMinusChangeTheQuantityWithinStock() {
        ShoppingCartActivity activity = open();
        // Each plus or minus round-trips to the server, and the row then shows the stored
        // quantity.
        click(item(activity, 0).findViewById(R.id.plus));
        assertEquals(3, serverItem(1).get("quantity").getAsInt());
        assertEquals("3", text(item(activity, 0), R.id.number));
        click(item(activity, 0).findViewById(R.id.minus));
        assertEquals(2, serverItem(1).get("quantity").getAsInt());

        // Minus at quantity 1 is refused with a toast, and the server keeps quantity 1.
        click(item(activity, 1).findViewById(R.id.minus));
        assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverItem(4).get("quantity").getAsInt());
        // With stock 1, raising apples from 1 to 2 goes over the stock: a toast is shown and the
        // row keeps 1.
        server.product(4).addProperty("availableStock", 1);
        click(item(activity, 1).findViewById(R.id.plus));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(item(activity, 1), R.id.number));
    }

    @Test
    public void longPressAndConfirmDeletesTheItemOnly() {
        ShoppingCartActivity activity = open();
        // item 2 is the rice row, product 3.
        View row = item(activity, 2);
        long down = SystemClock.uptimeMillis();
        // A long press is made by hand: DOWN, then the main looper advances one second past the
        // long-press timeout, then UP at the same point. The check below makes sure the UP is not
        // also taken as a click.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the press also opened the product", shadowOf(activity).getNextStartedActivity());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除该商品？", shadowOf(dialog).getMessage().toString());
        // Confirming deletes only product 3, so the cart goes from three lines to two and two
        // shops remain.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(serverItem(3));
        assertEquals(2, server.user(PHONE).getAsJsonArray("_cart").size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() - 1);

        // When the delete fails against the stopped server, the loading dialog closes and the
        // network toast shows.
        server.stop();
        item(activity, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingAnotherPromotionKeepsItOnTheServer() {
        // Gives product 1 the sub-promotions 1 and 2, so the popup lists both and position 1 is
        // promotion 2.
        JsonArray subs = new JsonArray();
        subs.add(1);
        subs.add(2);
        server.product(1).add("_subs", subs);
        ShoppingCartActivity activity = open();
        assertEquals("满100减10", text(item(activity, 0), R.id.discount_text));
        assertEquals(View.VISIBLE, item(activity, 0).findViewById(R.id.discount_view).getVisibility());

        // The promotion choice opens in a popup window, found as the application's latest one.
        item(activity, 0).findViewById(R.id.choice_discount).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The popup's content is not inside the activity window, so it is laid out on its own.
        RecyclerView list = (RecyclerView) layout(pop.getContentView()).findViewById(R.id.discount_list);
        assertEquals("2件9折", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.introduction));
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertFalse(pop.isShowing());
        // The choice is stored on the server cart item as _sub.
        assertEquals(2, serverItem(1).get("_sub").getAsInt());
        assertEquals("2件9折", text(item(activity, 0), R.id.discount_text));
        // milk x2 and apples now meet 2件9折 together: 10.96 off, besides the rice's 10
        assertEquals("￥20.96", text(activity, R.id.freight));
    }

    @Test
    public void rowsOpenTheProductThePromotionAndTheCheckout() {
        // Clicking a row opens the product's detail page. The apple row passes ProductId 4 as a
        // long extra.
        ShoppingCartActivity activity = open();
        item(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4L, intent.getLongExtra("ProductId", 0));

        // The milk row's link opens a search on subPromotion with the promotion id 1.
        item(activity, 0).findViewById(R.id.go_shopping).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommoditySearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("subPromotion", intent.getStringExtra("searchKey"));
        assertEquals(1L, intent.getLongExtra("id", -1));

        // With every item selected, checkout opens order confirmation.
        activity.findViewById(R.id.goBalance).performClick();
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
