/*
 * Robolectric tests for the Y+MART tab of MainActivity and for the CommodityDetailsActivity screen
 * that a tapped store row opens, run against the fake `server` and the login helpers inherited
 * from MallTestCase. storeTab builds MainActivity and switches to tab 2. openStore also grants
 * location, supplies a fix through HostLocation, checks the order of the list and taps a row. It
 * then builds the started screen from the captured intent and keeps its controller in storeScreen.
 * The tests cover ordering from a vendor, switching vendors while a request is in flight, toggling
 * favourites, and the wait for both the location permission and a fix. Each interaction is
 * followed by idle() before anything is asserted.
 */
package com.bradelia.mall.activity.store;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradelia.mall.HostLocation;
import com.bradelia.mall.MainActivity;
import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.home.Ui;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.activity.order.OrderInfoActivity;
import com.bradelia.mall.activity.order.OrderTabActivity;
import com.bradelia.mall.activity.order.SubmitOrderActivity;
import com.bradelia.mall.activity.order.VendingOrderTest;
import com.bradelia.mall.activity.user.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers HostLocation as a shadow and has Robolectric instrument the com.amap.api.location
 * package, so the shadow can act on that package's classes.
 */
@Config(shadows = HostLocation.class, instrumentedPackages = "com.amap.api.location")
public class StoreTest extends MallTestCase {

    /**
     * Set by every storeTab call; openStore and answer() read started activities and permission
     * requests from it, so storeTab must run before either.
     */
    private MainActivity main;
    /**
     * Kept as a controller, not just the activity, so vendorListSwitchesTheGoods can drive the
     * store screen through pause, stop and destroy.
     */
    private ActivityController<CommodityDetailsActivity> storeScreen;

    /** MainActivity showing its Y+MART tab (storage was granted on an earlier start); the tab's view. */
    private View storeTab() {
        // Storage is granted before setup(), so the only request the tab leaves open is for
        // location; storesWaitForTheLocationPermissionAndAFix relies on that through
        // getLastRequestedPermission.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        idle();
        // The fragment is looked up by its tag; getView() is only non-null once the tab switch has
        // taken effect, which is why idle() comes first.
        return main.getSupportFragmentManager().findFragmentByTag("Y+MART").getView();
    }

    /** The Y+MART tab after a fix at the 人民路 store; answers the store page the tapped row opens. */
    private CommodityDetailsActivity openStore(String name) {
        // Location is granted before the tab is built, so the tab does not wait on a permission
        // answer and the fix alone fills the list.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        View stores = storeTab();
        HostLocation.fix(38.9213, 121.6447);
        idle();
        List<String> shown = Ui.texts(stores);
        // The failure message prints the whole list; an indexOf of -1 means the store name is
        // missing.
        assertTrue(shown.toString(), shown.indexOf("羊羊羊超市人民路店") >= 0);
        // For this fix, 人民路 must be listed above 西安路.
        assertTrue(shown.indexOf("羊羊羊超市人民路店") < shown.indexOf("羊羊羊超市西安路店"));
        // The distance unit appears as its own text entry in the list.
        assertTrue(shown.contains("km"));
        Ui.click(stores, name);
        // getNextStartedActivity consumes the intent the row tap started, so the store screen gets
        // exactly the extras the tap put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        storeScreen = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup();
        idle();
        return storeScreen.get();
    }

    @Test
    public void nearbyStoreShowsEachVendorsGoodsAndOrdersFromThatVendor() {
        // Opens the second store in the list, so the vendor and address checked below belong to
        // 西安路, not to the first store.
        CommodityDetailsActivity store = openStore("羊羊羊超市西安路店");
        assertEquals("羊羊羊超市西安路店", ((TextView) store.findViewById(R.id.store_name)).getText().toString());
        assertEquals("本店所有商品均可在售货机现场取货，欢迎光临！", ((TextView) store.findViewById(R.id.gonggao_text)).getText().toString());
        ListView goods = (ListView) store.findViewById(R.id.right_listview);
        Ui.clickItem(goods, "纯牛奶");
        // While logged out, tapping a good must start LoginActivity. After login() the same tap
        // must reach SubmitOrderActivity.
        started(store, LoginActivity.class);
        login();
        Ui.clickItem(goods, "纯牛奶");
        Intent intent = started(store, SubmitOrderActivity.class);

        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        submit.findViewById(R.id.pay_layout).performClick();
        idle();
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // Takes the first order the server recorded. The same JsonObject is read again after
        // payment, where its paymentStatus is expected to have changed to "paid".
        JsonObject order = server.orders().get(0);
        assertEquals(3, order.get("_vendor").getAsInt());
        assertEquals("西安路88号入口", order.get("address").getAsString());
        assertEquals(1, order.get("_user").getAsInt());

        // the user's 售货机订单 → 待付款 lists it, and its 去支付 pays it
        OrderTabActivity tabs = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
        idle();
        // Page 1 of the order tabs is the unpaid list; row 0 must be the order just placed.
        View unpaid = VendingOrderTest.page(tabs, 1);
        View row = row(unpaid, R.id.mRecyclerView, 0);
        assertEquals("纯牛奶", ((TextView) row.findViewById(R.id.commodity_name)).getText().toString());
        // The row is tapped through touchRow on the RecyclerView rather than with performClick.
        touchRow(unpaid.findViewById(R.id.mRecyclerView), row);
        intent = started(tabs, OrderInfoActivity.class);
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        idle();
        info.findViewById(R.id.tv_to_pay).performClick();
        // The payment screen is built from the intent that 去支付 started from the order info screen.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, started(info, PaymentActivity.class)).setup().get();
        idle();
        assertEquals("59.90元", text(pay, R.id.price));
        payWithPassword(pay, "123456");
        assertEquals("paid", order.get("paymentStatus").getAsString());
    }

    @Test
    public void vendorListSwitchesTheGoods() {
        CommodityDetailsActivity store = openStore("羊羊羊超市人民路店");
        ListView goods = (ListView) store.findViewById(R.id.right_listview);
        List<String> shown = Ui.texts(goods);
        // The first vendor's goods are shown by default; rice belongs only to the second vendor.
        assertTrue(shown.toString(), shown.contains("红富士苹果") && !shown.contains("东北大米"));
        Ui.clickItem((ListView) store.findViewById(R.id.left_listview), "2号售货机");
        idle();
        shown = Ui.texts(goods);
        assertTrue(shown.toString(), shown.contains("东北大米") && !shown.contains("红富士苹果"));

        // the store is closed while the next vendor's goods are on their way
        server.hold();
        // server.hold() above keeps this request unanswered. The screen is then destroyed, and
        // server.answer() releases the late response. The test has no assert here: it passes as
        // long as handling that response after destroy throws nothing.
        Ui.clickItem((ListView) store.findViewById(R.id.left_listview), "1号售货机");
        storeScreen.pause().stop().destroy();
        server.answer();
        idle();
    }

    @Test
    public void favouritingAStoreNeedsLoginAndTogglesOnTheServer() {
        CommodityDetailsActivity store = openStore("羊羊羊超市人民路店");
        // Logged out, the favourite icon shows a dialog, and its positive button leads to
        // LoginActivity.
        store.findViewById(R.id.ivCollection).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        login();
        store.findViewById(R.id.ivCollection).performClick();
        idle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // After login the first tap adds market 1 to the user's favourites on the server, and the
        // second tap empties the list again.
        assertEquals("[1]", server.user(PHONE).getAsJsonArray("_favMarkets").toString());
        store.findViewById(R.id.ivCollection).performClick();
        idle();
        assertEquals(0, server.user(PHONE).getAsJsonArray("_favMarkets").size());
    }

    @Test
    public void loggedInUsersStoreListMarksTheirFavourites() {
        login();
        JsonArray favourites = new JsonArray();
        favourites.add(1);
        // The favourite is seeded on the server before the store opens. A single tap then has to
        // remove it rather than add it, which shows the screen loaded the existing favourite.
        server.user(PHONE).add("_favMarkets", favourites);
        CommodityDetailsActivity store = openStore("羊羊羊超市人民路店");
        store.findViewById(R.id.ivCollection).performClick();
        idle();
        assertEquals(0, server.user(PHONE).getAsJsonArray("_favMarkets").size());
    }

    /** Answers the app's open permission request as the system's dialog does, one result for each permission. */
    private void answer(int result) {
        // Robolectric's ShadowActivity records requestPermissions as a started-for-result intent;
        // the names asked for are read from the platform's permission-request extra.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[asked.length];
        // Every asked permission gets the same answer, for example two results of
        // PERMISSION_DENIED for fine and coarse location.
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant, the application's permissions are updated too, so later permission
            // checks agree with the result that is delivered.
            shadowOf(app()).grantPermissions(asked);
        }
        // Delivers the answer through the activity-result path with the names and results extras,
        // mirroring the system dialog's reply.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void storesWaitForTheLocationPermissionAndAFix() {
        storeTab();
        // The tab must ask for fine and then coarse location, in that order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("禁止授权部分功能将无法使用", ShadowToast.getTextOfLatestToast());

        // Coming back to the tab asks again.
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        // Leaving for tab 0 and coming back to tab 2 must raise a new permission request, which
        // answer() consumes next.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        idle();
        View stores = main.getSupportFragmentManager().findFragmentByTag("Y+MART").getView();
        answer(PackageManager.PERMISSION_GRANTED);
        // A failed fix must show the failure toast and leave the list without stores; a later
        // successful fix must fill it.
        HostLocation.fail(12);
        idle();
        assertEquals("定位失败...", ShadowToast.getTextOfLatestToast());
        assertTrue(!Ui.texts(stores).contains("羊羊羊超市人民路店"));
        HostLocation.fix(38.9213, 121.6447);
        idle();
        assertTrue(Ui.texts(stores).contains("羊羊羊超市人民路店"));
    }
}
