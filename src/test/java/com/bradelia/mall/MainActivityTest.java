package com.bradelia.mall;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bradelia.mall.activity.classification.ClassificationFragment;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.server.MallServer;
import com.bradelia.mall.utils.UpdateDownService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends MallTestCase {

    /**
     * The labels in tab order; index i is compared with getChildTabViewAt(i).
     */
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
            // The message is the tab's label, and the check holds both ways: tab 1 must be green
            // and every other tab must not be.
            assertEquals(TABS[i], i == 1, color == green);
        }
    }

    @Test
    public void offersANewerVersionAtMostEveryTwelveHours() throws IOException {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(main).getNextStartedService();
        // Other services may be started before the update service, so their intents are skipped
        // until its class is reached.
        while (!download.getComponent().getClassName().equals(UpdateDownService.class.getName())) {
            download = shadowOf(main).getNextStartedService();
        }
        assertEquals("https://shop.example/yyyshopping/app/version/bradelia.apk", download.getStringExtra("downloadUrl"));

        // The archive is reported as signed with INSTALLED, the same signature as the app, so it
        // is accepted and an installer is started.
        Intent installer = download(download, INSTALLED);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.bradelia.mall.fileProvider/files/BRADELIA/download/sqh.apk", installer.getDataString());
        // The flags are compared as a whole, so exactly these two must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags());
        assertArrayEquals(served(), Files.readAllBytes(apk().toPath()));

        // The old dialog is cleared, so any dialog found after the second start comes from that
        // start; it must not offer version 1.1 again.
        ShadowAlertDialog.reset();
        start();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again == null || !"发现新版本 1.1".equals(String.valueOf(shadowOf(again).getTitle())));
    }

    @Test
    public void deletesAnUpdateSignedByAnother() {
        Intent download = new Intent(app(), UpdateDownService.class).putExtra("downloadUrl", "https://shop.example/yyyshopping/app/version/bradelia.apk");
        // 0b0b differs from INSTALLED, so no installer starts (null), the check-failed toast shows
        // and the file is removed.
        assertNull(download(download, new Signature("0b0b")));
        assertEquals("安装包校验失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(apk().exists());
    }

    private static final Signature INSTALLED = new Signature("0a0a");

    private File apk() {
        return new File(app().getFilesDir(), "BRADELIA/download/sqh.apk");
    }

    private static byte[] served() throws IOException {
        try (InputStream in = MallServer.class.getResourceAsStream("/mall-server/bradelia.apk")) {
            return in.readAllBytes();
        }
    }

    /**
     * Runs the update service with the offer's intent, the host's package manager knowing the app as signed with
     * INSTALLED and the downloaded archive as signed with signedWith; the installer it started, or null.
     */
    private Intent download(Intent intent, Signature signedWith) {
        // The shadow package manager plays the device: the installed app is given INSTALLED, and
        // the archive path is given a package with the same name but signed with signedWith.
        ShadowPackageManager host = shadowOf(app().getPackageManager());
        host.getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{INSTALLED};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{signedWith};
        host.setPackageArchiveInfo(apk().getAbsolutePath(), archive);
        // Killed mid-download, the service is started again with this intent, never with none.
        assertEquals(Service.START_REDELIVER_INTENT, Robolectric.buildService(UpdateDownService.class, intent).create().get().onStartCommand(intent, 0, 1));
        // onStartCommand only starts the work; idle() then waits for the download and the
        // signature check before the started activity is read.
        idle();
        // Null when the service started no activity.
        return shadowOf(app()).getNextStartedActivity();
    }

    private void setCart(int quantity) {
        JsonArray cart = new JsonArray();
        // A quantity of zero or less leaves the cart empty.
        if (quantity > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("id", 1);
            item.addProperty("quantity", quantity);
            item.addProperty("selected", true);
            item.addProperty("_product", 1);
            cart.add(item);
        }
        server.user(PHONE).add("_cart", cart);
        // Set back to -1, as startServer does before each test, after the server's cart has
        // changed.
        AppContext.cartQuantity = -1;
    }

    @Test
    public void cartBadgeShowsTheCountOnTheServer() {
        TextView badge = (TextView) tabs(start()).getChildTabViewAt(3).findViewById(R.id.count);
        // Before login the cart tab's badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        login();
        setCart(3);
        MainActivity main = start();
        badge = (TextView) tabs(main).getChildTabViewAt(3).findViewById(R.id.count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // 120 is over 99, so the badge shows 99+. The changeQuantity broadcast makes the open
        // screen read the count again, and idle waits for that request.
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
