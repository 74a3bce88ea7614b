/*
 * Tests the 会员中心 tab inside MainActivity against the test server. openTab starts MainActivity,
 * keeps its controller and switches to the fifth tab. click then returns whatever screen a tap
 * started. serverOrder places orders straight through the server's HTTP endpoint so that order
 * counts have data. The tests cover the logged-in figures, the logged-out prompts, every menu
 * target, the member badge surviving a second MainActivity, and the portrait flows: camera,
 * permission requests and gallery pick.
 */
package com.bradelia.mall.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.bradelia.mall.MainActivity;
import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.order.MallOrderTabActivity;
import com.bradelia.mall.activity.order.OrderTabActivity;
import com.bradelia.mall.activity.purse.PurseHomeActivity;
import com.bradelia.mall.activity.user.coupon.MyCouponActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 会员中心 tab, hosted by MainActivity as the app does. */
public class UserFragmentTest extends MallTestCase {

    /**
     * Kept so that tests can pause, resume or destroy the MainActivity from the latest openTab.
     */
    private ActivityController<MainActivity> controller;

    /** FileProvider keeps the storage folder of the first test for the process; each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static sCache by reflection and empties it. The next lookup
        // then rebuilds the roots for this test's storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private MainActivity openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        return main;
    }

    /** Clicks a view and gives the screen it started (ButterKnife lets the next click through after an idle). */
    private Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started nothing, so callers that read its component fail on a
        // NullPointerException.
        return shadowOf(main).getNextStartedActivity();
    }

    /** An order of the known user on the server (a pick-up order, unpaid), as the app's scan-and-buy makes it. */
    private JsonObject serverOrder() throws IOException {
        // Posts a scan order for user 1, product 1, quantity 1, and closes the response. The
        // server's newest order is returned as a live JsonObject, so edits to it are what the app
        // sees.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/yyyshopping/app/cart/order/scanOrder.jhtml")
                .post(new FormBody.Builder().add("userId", "1").add("productId", "1").add("quantity", "1").build())
                .build()).execute().close();
        return server.orders().get(server.orders().size() - 1);
    }

    @Test
    public void loggedInShowsTheServersCountsAndBalance() throws IOException {
        login();
        serverOrder();
        JsonObject shipped = serverOrder();
        // Two orders give one unpaid order, counted in paying_count, and one paid and shipped,
        // counted as in transit. Nothing awaits sending, so sending_count stays hidden.
        shipped.addProperty("paymentStatus", "paid");
        shipped.addProperty("shippingStatus", "shipped");
        MainActivity main = openTab();
        // The phone 13800138000 (as masked here) is shown with its middle four digits replaced.
        assertEquals("138****8000", text(main, R.id.vUserText));
        assertEquals("普通会员", text(main, R.id.membership_level));
        assertEquals("120", text(main, R.id.tv_integral));
        assertEquals("1", text(main, R.id.tv_coupon_count));
        assertEquals("￥500.00", text(main, R.id.availablebalance));
        assertEquals("1", text(main, R.id.paying_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.paying_count).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sending_count).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.transiting_count).getVisibility());
    }

    @Test
    public void theMemberBadgeOfANewTabKeepsItsFramesAfterTheOldTabIsGone() {
        openTab();
        // The first MainActivity is destroyed before a second opens. The second's badge frames
        // must still hold bitmaps that are not recycled.
        controller.pause().stop().destroy();
        MainActivity main = openTab();
        AnimationDrawable badge = (AnimationDrawable) ((ImageView) main.findViewById(R.id.membership_privileges)).getDrawable();
        for (int i = 0; i < badge.getNumberOfFrames(); i++) {
            assertFalse(((BitmapDrawable) badge.getFrame(i)).getBitmap().isRecycled());
        }
    }

    @Test
    public void loggedOutPromptsLoginAndLogoutComesBackToThePrompt() {
        MainActivity main = openTab();
        assertEquals("点击登录", text(main, R.id.vUserText));
        assertEquals("0", text(main, R.id.tv_coupon_count));
        // Every entry here opens LoginActivity while no one is logged in.
        int[] needLogin = {R.id.vUserText, R.id.vUserHeader, R.id.account_management, R.id.changyong, R.id.shouchang,
                R.id.paying, R.id.ll_sending, R.id.ll_transiting, R.id.finished, R.id.machine, R.id.ll_coupon, R.id.purse};
        for (int id : needLogin) {
            assertEquals(LoginActivity.class.getName(), click(main, id).getComponent().getClassName());
        }

        login();
        // Resuming makes the tab reload for the user who just logged in, so the coupon count
        // becomes 1.
        controller.pause().resume();
        idle();
        assertEquals("1", text(main, R.id.tv_coupon_count));
        Intent intent = click(main, R.id.account_management);
        AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class, intent).setup().get();
        assertEquals(PHONE, text(account, R.id.account));
        // Logging out finishes the account screen and clears the user. After resuming, the tab
        // returns to its logged-out values.
        account.findViewById(R.id.logout).performClick();
        assertTrue(account.isFinishing());
        assertNull(app().getUserInfo());
        controller.pause().resume();
        idle();
        assertEquals("点击登录", text(main, R.id.vUserText));
        assertEquals("0", text(main, R.id.tv_coupon_count));
        assertEquals("￥0", text(main, R.id.availablebalance));
        assertEquals("", text(main, R.id.membership_level));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        login();
        MainActivity main = openTab();
        // A Class entry names the screen the tap must open. An Integer entry means
        // MallOrderTabActivity with that value as its "type" extra, 1 to 4 in menu order.
        Object[][] entries = {
                {R.id.account_management, AccountManagementActivity.class}, {R.id.changyong, AddressManagementActivity.class},
                {R.id.shouchang, CollectionTabActivity.class}, {R.id.game, GamesActivity.class},
                {R.id.about, AboutActivity.class}, {R.id.kefu_center, CustomServiceActivity.class},
                {R.id.cooperation, CooperationActivity.class}, {R.id.machine, OrderTabActivity.class},
                {R.id.ll_coupon, MyCouponActivity.class}, {R.id.purse, PurseHomeActivity.class},
                {R.id.membership_privileges, WebViewTwoActivity.class},
                {R.id.paying, 1}, {R.id.ll_sending, 2}, {R.id.ll_transiting, 3}, {R.id.finished, 4}};
        for (Object[] entry : entries) {
            Intent intent = click(main, (Integer) entry[0]);
            if (entry[1] instanceof Class) {
                assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(MallOrderTabActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(entry[1], intent.getIntExtra("type", 0));
            }
        }
    }

    @Test
    public void portraitFromTheCameraIsCroppedAndUploaded() {
        login();
        MainActivity main = openTab();
        // Granting all three permissions first makes the header tap go straight to the
        // camera-or-gallery dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(R.id.vUserHeader).performClick();
        // Item 0 is the camera. Its result carries no data, yet the app still goes on to crop. The
        // crop result returns the bitmap under "data", which the app uploads.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();

        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        String url = server.user(PHONE).get("portraitUrl").getAsString();
        // The uploaded path is stored both on the server and in the app's current user.
        assertTrue(url, url.contains("upload/portrait"));
        assertEquals(url, app().getUserInfo().getPortraitUrl());
    }

    /** The user's answer in the system's permission dialog, for the request the screen made. */
    private void answerPermissions(MainActivity main, int... results) {
        // Under Robolectric, the permission request shows up as an activity started for result. It
        // is answered with the requested names and a result per name, in the same order.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] names = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void portraitAsksForThePermissionsFirstAndTakesAGalleryPick() throws IOException {
        login();
        // Storage was granted at an earlier start; the camera was not.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openTab();
        main.findViewById(R.id.vUserHeader).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All three permissions are requested, even though storage was already granted. Denying
        // the camera gives the toast and no dialog.
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        answerPermissions(main, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("请授权调用摄像头和文件读写权限", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.vUserHeader).performClick();
        // new int[3] is three zeros, which equals PackageManager.PERMISSION_GRANTED, so this time
        // all three are granted and the dialog opens.
        answerPermissions(main, new int[3]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("picked", ".jpg"))));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop input is served through the app's FileProvider authority rather than the raw
        // file URI.
        assertEquals("com.bradelia.mall.fileProvider", crop.getData().getAuthority());
    }
}
