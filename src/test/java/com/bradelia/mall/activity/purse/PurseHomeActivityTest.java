/*
 * Tests the wallet home. Its balance and password status come from the user detail the test server
 * returns, and its rows open the recharge, bill, state and password screens. The password row
 * branches on that status: it opens set-password when none is set, and the password service screen
 * otherwise. The home reloads the detail when it resumes, so a change on the server shows without
 * rebuilding the screen.
 */
package com.bradelia.mall.activity.purse;

import android.app.Activity;
import android.content.Intent;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.bean.UserInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurseHomeActivityTest extends MallTestCase {

    /**
     * Idling after each click lets requests and started screens settle before the next check.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void homeShowsTheServersBalanceAndOpensItsScreens() {
        login();
        PurseHomeActivity home = Robolectric.setupActivity(PurseHomeActivity.class);
        idle();
        // The seeded balance of 500 shows in two places, in two formats.
        assertEquals("500.00元", text(home, R.id.tv_kyye));
        assertNull(home.getSupportActionBar());
        assertEquals("账户余额:500.00元", text(home, R.id.tv_zhye));
        assertEquals("已设置", text(home, R.id.tv_shezhimima));

        click(home, R.id.ll_recharge);
        started(home, PurseDepositCardActivity.class);
        click(home, R.id.ll_bill);
        started(home, PurseBillActivity.class);
        click(home, R.id.tv_purse_state);
        started(home, PurseStateActivity.class);
        click(home, R.id.ll_pursepsd_service);
        // The service screen is built from the intent the home started, so its own rows can be
        // tried.
        PurseServiceActivity service = Robolectric.buildActivity(PurseServiceActivity.class,
                started(home, PurseServiceActivity.class)).setup().get();
        assertEquals("密码服务", text(service, R.id.top_title));
        click(service, R.id.tv_changepsd);
        started(service, PurseReSetPasswordActivity.class);
        click(service, R.id.tv_forgetpsd);
        started(service, PurseFindPasswordActivity.class);
        click(service, R.id.iv_back);
        assertTrue(service.isFinishing());
        click(home, R.id.iv_back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutAPayPasswordTheRowOpensSetPasswordUntilOneIsSet() {
        login();
        // Dropping the stored pay password makes the server's detail report none set.
        server.user(PHONE).remove("_pay");
        ActivityController<PurseHomeActivity> controller = Robolectric.buildActivity(PurseHomeActivity.class).setup();
        PurseHomeActivity home = controller.get();
        idle();
        assertEquals("未设置", text(home, R.id.tv_shezhimima));
        click(home, R.id.ll_pursepsd_service);
        started(home, PurseSetPasswordActivity.class);

        // back from the set-password screen: the home reloads
        server.user(PHONE).addProperty("_pay", "123456");
        // Pausing and resuming through the controller makes the same home instance fetch the
        // detail again.
        controller.pause().resume();
        idle();
        assertEquals("已设置", text(home, R.id.tv_shezhimima));
        click(home, R.id.ll_pursepsd_service);
        started(home, PurseServiceActivity.class);
    }

    @Test
    public void aRefusedDetailShowsTheServersMessage() {
        // The server does not know user id 999, so it refuses the detail and the toast carries its
        // message.
        app().setUserInfo(new Gson().fromJson("{\"userid\": 999, \"mobile\": \"13900000000\"}", UserInfo.class));
        PurseHomeActivity home = Robolectric.setupActivity(PurseHomeActivity.class);
        idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.ll_pursepsd_service).performClick();
        // Without a loaded detail, the password row opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
