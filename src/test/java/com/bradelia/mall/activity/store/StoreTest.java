package com.bradelia.mall.activity.store;

import android.Manifest;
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
import com.bradelia.mall.activity.order.SubmitOrderActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = HostLocation.class, instrumentedPackages = "com.amap.api.location")
public class StoreTest extends MallTestCase {

    private MainActivity main;

    /** MainActivity showing its Y+MART tab (storage was granted on an earlier start); the tab's view. */
    private View storeTab() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("Y+MART").getView();
    }

    /** The Y+MART tab after a fix at the 人民路 store; answers the store page the tapped row opens. */
    private CommodityDetailsActivity openStore(String name) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        View stores = storeTab();
        HostLocation.fix(38.9213, 121.6447);
        idle();
        List<String> shown = Ui.texts(stores);
        assertTrue(shown.toString(), shown.indexOf("羊羊羊超市人民路店") >= 0);
        assertTrue(shown.indexOf("羊羊羊超市人民路店") < shown.indexOf("羊羊羊超市西安路店"));
        assertTrue(shown.contains("km"));
        Ui.click(stores, name);
        Intent intent = shadowOf(main).getNextStartedActivity();
        CommodityDetailsActivity store = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        idle();
        return store;
    }

    @Test
    public void nearbyStoreShowsEachVendorsGoodsAndOrdersFromThatVendor() {
        CommodityDetailsActivity store = openStore("羊羊羊超市西安路店");
        assertEquals("羊羊羊超市西安路店", ((TextView) store.findViewById(R.id.store_name)).getText().toString());
        assertEquals("本店所有商品均可在售货机现场取货，欢迎光临！", ((TextView) store.findViewById(R.id.gonggao_text)).getText().toString());
        ListView goods = (ListView) store.findViewById(R.id.right_listview);
        Ui.clickItem(goods, "纯牛奶");
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), intent.getComponent().getClassName());

        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        submit.findViewById(R.id.pay_layout).performClick();
        idle();
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.orders().get(0);
        assertEquals(3, order.get("_vendor").getAsInt());
        assertEquals("西安路88号入口", order.get("address").getAsString());
    }

    @Test
    public void vendorListSwitchesTheGoods() {
        CommodityDetailsActivity store = openStore("羊羊羊超市人民路店");
        ListView goods = (ListView) store.findViewById(R.id.right_listview);
        List<String> shown = Ui.texts(goods);
        assertTrue(shown.toString(), shown.contains("红富士苹果") && !shown.contains("东北大米"));
        Ui.clickItem((ListView) store.findViewById(R.id.left_listview), "2号售货机");
        idle();
        shown = Ui.texts(goods);
        assertTrue(shown.toString(), shown.contains("东北大米") && !shown.contains("红富士苹果"));
    }

    @Test
    public void favouritingAStoreNeedsLoginAndTogglesOnTheServer() {
        CommodityDetailsActivity store = openStore("羊羊羊超市人民路店");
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
        assertEquals("[1]", server.user(PHONE).getAsJsonArray("_favMarkets").toString());
        store.findViewById(R.id.ivCollection).performClick();
        idle();
        assertEquals(0, server.user(PHONE).getAsJsonArray("_favMarkets").size());
    }

    @Test
    public void storesWaitForTheLocationPermissionAndAFix() {
        View stores = storeTab();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(asked.requestedPermissions));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("禁止授权部分功能将无法使用", ShadowToast.getTextOfLatestToast());

        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        HostLocation.fail(12);
        idle();
        assertEquals("定位失败...", ShadowToast.getTextOfLatestToast());
        assertTrue(!Ui.texts(stores).contains("羊羊羊超市人民路店"));
        HostLocation.fix(38.9213, 121.6447);
        idle();
        assertTrue(Ui.texts(stores).contains("羊羊羊超市人民路店"));
    }
}
