/*
 * Checks the product detail screen: tests open it for a product id and act on its views and
 * popups. They then check the screen, the started intents and the test server's user record. Each
 * open call replaces the detail field, so after a reopen the helpers act on the newest screen.
 * Popups are taken as the application's latest popup window, and controls inside them are clicked
 * by their visible text through Ui. Actions that need a login are tried first while logged out,
 * expecting the login screen or a dialog, and then again after login, expecting a server change.
 */
package com.bradelia.mall.activity.classification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.home.Ui;
import com.bradelia.mall.activity.shops.BusinessShopActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.app.AppContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommodityDetailActivityTest extends MallTestCase {

    /**
     * The screen from the latest open call. Every helper below reads it.
     */
    private CommodityDetailActivity detail;

    private void open(long productId) {
        // The product id goes in as a long extra named ProductId.
        Intent intent = new Intent(app(), CommodityDetailActivity.class).putExtra("ProductId", productId);
        detail = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
        idle();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        detail.findViewById(id).performClick();
        idle();
    }

    private View tap(int id) {
        click(id);
        // Clicks the control and returns the content of the popup window that was shown last.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private void tap(View popup, String text) {
        // Passes the popup and a visible text to Ui.click, then idles so any request the click
        // started can finish.
        Ui.click(popup, text);
        idle();
    }

    private Intent started() {
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void chosenSpecificationAndQuantityGoIntoTheServerCart() {
        login();
        open(1);
        assertTrue(text(R.id.commodity_name).endsWith("纯牛奶"));
        assertNull(detail.getSupportActionBar());
        assertEquals("￥39.90", text(R.id.price_text));
        assertEquals("库存:100箱", text(R.id.stock_number));
        assertEquals("250ml×12 1箱", text(R.id.tv_selection_specification));

        View sku = tap(R.id.ll_selection_specification);
        // Picking 1L×6 moves the choice to product 2. Plus raises the quantity from 1 to 2 before
        // adding to the cart.
        tap(sku, "1L×6");
        assertTrue(Ui.texts(sku).contains("伊利纯牛奶 1L×6"));
        assertTrue(Ui.texts(sku).contains("￥：59.90"));
        sku.findViewById(R.id.plus).performClick();
        sku.findViewById(R.id.addCart).performClick();
        idle();

        JsonObject item = server.user(PHONE).getAsJsonArray("_cart").get(0).getAsJsonObject();
        assertEquals(2, item.get("_product").getAsInt());
        assertEquals(2, item.get("quantity").getAsInt());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // One line of quantity 2 gives a cart count of 2. The badge and the specification label
        // follow the new choice.
        assertEquals(2, AppContext.cartQuantity);
        assertEquals("2", text(R.id.count));
        assertEquals("1L×6 2箱", text(R.id.tv_selection_specification));
    }

    @Test
    public void addToCartNeedsLoginAndShowsTheServersRefusal() {
        // Product 6, logged out, leads to the login screen.
        open(6);
        click(R.id.add_card);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        login();
        // Once logged in, the server refuses with the stock toast and the cart stays empty.
        click(R.id.add_card);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.user(PHONE).getAsJsonArray("_cart").size());
    }

    @Test
    public void shopProductsLinkTheirShop() {
        open(3);
        assertEquals("粮油专营店", text(R.id.tv_commodity_shopName));
        // A product with a purchase limit shows the limit note. The shop row passes the shop id as
        // the String "1", not as a number.
        assertEquals("此商品前2袋享受限购价，超出部分按原价结算", text(R.id.valid));
        click(R.id.rl_shop);
        Intent shop = started();
        assertEquals(BusinessShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shopId"));
        assertEquals("粮油专营店", shop.getStringExtra("shopname"));
    }

    @Test
    public void couponsAreClaimedOnTheServer() {
        open(1);
        assertEquals("优惠券5元", text(R.id.coupon1));
        tap(tap(R.id.commodity_coupon), "立即领取");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        login();
        open(1);
        View coupons = tap(R.id.commodity_coupon);
        // Only one coupon can still be claimed. Claiming it leaves the user with two codes of
        // different values, and both entries now show as claimed.
        assertEquals(1, Collections.frequency(Ui.texts(coupons), "立即领取"));
        tap(coupons, "立即领取");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        JsonArray codes = server.user(PHONE).getAsJsonArray("_codes");
        assertEquals(2, codes.size());
        assertFalse(codes.get(0).getAsJsonObject().get("code").equals(codes.get(1).getAsJsonObject().get("code")));
        assertEquals(2, Collections.frequency(Ui.texts(coupons), "已经领取"));

        // 满200减30元 applies to the milk only: the apples offer the other coupon alone
        open(4);
        assertEquals("优惠券5元", text(R.id.coupon1));
        // The second coupon slot is hidden when only one coupon applies.
        assertEquals(View.GONE, detail.findViewById(R.id.coupon2).getVisibility());

        // Turning coupon 1 into a discount coupon with usedAmount 8.5 changes how its label reads.
        // The screen is reopened so it reloads the coupons.
        server.coupons().get(1).getAsJsonObject().addProperty("useWay", "discount");
        server.coupons().get(1).getAsJsonObject().addProperty("usedAmount", 8.5);
        open(1);
        assertEquals("优惠券8.5折", text(R.id.coupon2));
    }

    @Test
    public void promotionsPopupOpensThePromotionsProducts() {
        open(1);
        tap(tap(R.id.commodity_discount), "满100减10");
        Intent list = started();
        assertEquals(CommoditySearchActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("subPromotion", list.getStringExtra("searchKey"));
        assertEquals(1L, list.getLongExtra("id", 0));
    }

    @Test
    public void deliveryAddressIsASavedReceiverOrAChosenArea() {
        open(1);
        View areas = tap(R.id.ll_address);
        // While logged out, an area is picked by tapping province, city and district. The label
        // joins the three names.
        tap(areas, "辽宁省");
        tap(areas, "大连市");
        tap(areas, "沙河口区");
        assertEquals("辽宁省大连市沙河口区", text(R.id.tv_address));

        login();
        // The first receiver loses its default flag, and a copy with id 2 and another street
        // becomes the default. deepCopy keeps the rest of the address, so the label shows the new
        // default.
        server.user(PHONE).getAsJsonArray("_receivers").get(0).getAsJsonObject().addProperty("isDefault", false);
        JsonObject other = server.user(PHONE).getAsJsonArray("_receivers").get(0).getAsJsonObject().deepCopy();
        other.addProperty("id", 2);
        other.addProperty("address", "西安路88号");
        other.addProperty("isDefault", true);
        server.user(PHONE).getAsJsonArray("_receivers").add(other);
        open(1);
        assertEquals("辽宁省大连市中山区西安路88号", text(R.id.tv_address));
        // Picking the other saved receiver in the popup sets the label and closes the popup.
        tap(tap(R.id.ll_address), "辽宁省大连市中山区人民路1号");
        assertEquals("辽宁省大连市中山区人民路1号", text(R.id.tv_address));
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void favouriteNeedsLoginAndTogglesOnTheServer() {
        open(1);
        click(R.id.ivCollection);
        // While logged out, the favourite icon raises a dialog whose positive button opens the
        // login screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未登陆", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        login();
        // The favourite list holds the product id 1, and a second click removes it again.
        click(R.id.ivCollection);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[1]", server.user(PHONE).getAsJsonArray("_fav").toString());
        click(R.id.ivCollection);
        assertEquals(0, server.user(PHONE).getAsJsonArray("_fav").size());

        // With the network off, the click shows the network toast.
        network(false);
        click(R.id.ivCollection);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // The icon stays clickable after a failure, so it can be tried again.
        assertTrue(detail.findViewById(R.id.ivCollection).isClickable());
        open(1);
        click(R.id.ivCollection);
        assertEquals(0, server.user(PHONE).getAsJsonArray("_fav").size());
    }

    @Test
    public void specificationValuesAreMarkedInAnyOrderAndTheStockFollowsTheChoice() {
        // Adds a second specification and puts its value 10 ahead of the existing values on
        // products 1 and 2. Their values then come in a different order from the specifications,
        // and marking must still find each one.
        server.list("specifications").add(JsonParser.parseString("{id:2,name:'产地',validSpecificationValues:[{id:10,name:'国产'}]}"));
        for (long id : new long[]{1, 2}) {
            JsonArray values = JsonParser.parseString("[{id:10,name:'国产'}]").getAsJsonArray();
            values.addAll(server.product(id).getAsJsonArray("specificationValues"));
            server.product(id).add("specificationValues", values);
        }
        // With product 2 out of stock, the stock label shows the out-of-stock text.
        server.product(2).addProperty("availableStock", 0);
        open(2);
        assertEquals("无货，", text(R.id.tv_stock));
        View sku = tap(R.id.ll_selection_specification);
        assertTrue(Ui.find(sku, "国产").isSelected());
        assertTrue(Ui.find(sku, "1L×6").isSelected());
        // Switching to 250ml×12, which is product 1 with stock, empties the stock label.
        tap(sku, "250ml×12");
        assertEquals("", text(R.id.tv_stock));
    }

    @Test
    public void shareOpensTheChooserWithTheProductLink() {
        open(1);
        click(R.id.ivShare);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT. Its text is the product name, a
        // slogan line and a link carrying productId.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("纯牛奶\n无物不销,无处不售\nhttps://www.mall.example/yyyshopping/webshop/productDetails.jhtml?productId=1",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
