package com.bradelia.mall;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bradelia.mall.activity.classification.ClassificationFragment;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.utils.UpdateDownService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends MallTestCase {

    private static final String[] TABS = {"首页", "分类", "Y+MART", "购物车", "会员中心"};

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private TabWidget tabs(MainActivity main) {
        return ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
    }

    @Test
    public void startsWithFiveTabsAndTheHomePagesProducts() {
        MainActivity main = start();
        TabWidget tabs = tabs(main);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(TABS[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
        }
        List<String> shown = texts(main.findViewById(R.id.realtabcontent));
        assertTrue(shown.toString(), shown.contains("伊利纯牛奶 250ml×12"));
        assertTrue(shown.contains("为你推荐"));
        assertTrue(main.getSupportActionBar() != null);
    }

    @Test
    public void choosingATabHighlightsExactlyThatTab() {
        MainActivity main = start();
        TabWidget tabs = tabs(main);
        tabs.getChildTabViewAt(1).performClick();
        idle();
        assertEquals("分类", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("分类") instanceof ClassificationFragment);
        int green = main.getResources().getColor(R.color.green_500);
        for (int i = 0; i < TABS.length; i++) {
            int color = ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getCurrentTextColor();
            assertEquals(TABS[i], i == 1, color == green);
        }
    }

    @Test
    public void offersANewerVersionAtMostEveryTwelveHours() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(main).getNextStartedService();
        while (!download.getComponent().getClassName().equals(UpdateDownService.class.getName())) {
            download = shadowOf(main).getNextStartedService();
        }
        assertEquals("https://shop.example/yyyshopping/app/version/bradelia.apk", download.getStringExtra("downloadUrl"));

        ShadowAlertDialog.reset();
        start();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again == null || !"发现新版本 1.1".equals(String.valueOf(shadowOf(again).getTitle())));
    }

    private void setCart(int quantity) {
        JsonArray cart = new JsonArray();
        if (quantity > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("id", 1);
            item.addProperty("quantity", quantity);
            item.addProperty("selected", true);
            item.addProperty("_product", 1);
            cart.add(item);
        }
        server.user(PHONE).add("_cart", cart);
        AppContext.cartQuantity = -1;
    }

    @Test
    public void cartBadgeShowsTheCountOnTheServer() {
        TextView badge = (TextView) tabs(start()).getChildTabViewAt(3).findViewById(R.id.count);
        assertEquals(View.GONE, badge.getVisibility());

        login();
        setCart(3);
        MainActivity main = start();
        badge = (TextView) tabs(main).getChildTabViewAt(3).findViewById(R.id.count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        setCart(120);
        main.sendBroadcast(new Intent("changeQuantity"));
        idle();
        assertEquals("99+", badge.getText().toString());

        setCart(0);
        main.sendBroadcast(new Intent("changeQuantity"));
        idle();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
