/*
 * Drives LoginActivity and the register and password-change screens it starts, all against the
 * test server. Child screens are built from the intent login started for result, and their results
 * are handed back with receiveResult. This mirrors the real return path, so login's own result
 * handling runs. Each request-making step is followed by idle, which lets the server call finish
 * before the test asserts.
 */
package com.bradelia.mall.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends MallTestCase {

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginKeepsTheUserAndAnswers10001() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.vUserEdit, PHONE);
        type(login, R.id.vPawEdit, "123456");
        login.findViewById(R.id.vLoginBtn).performClick();
        idle();

        assertEquals(PHONE, app().getUserInfo().getMobile());
        // A successful login ends the screen with result code 10001 and the UserInfo extra, and
        // the app keeps the same user.
        assertEquals(10001, shadowOf(login).getResultCode());
        assertEquals(PHONE, ((UserInfo) shadowOf(login).getResultIntent().getSerializableExtra("UserInfo")).getMobile());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordOrPhoneIsRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Seven digits are rejected before any request is sent, which is why no idle is needed
        // before reading the toast.
        type(login, R.id.vUserEdit, "1380013");
        login.findViewById(R.id.vLoginBtn).performClick();
        assertEquals("请正确输入手机号！", ShadowToast.getTextOfLatestToast());

        type(login, R.id.vUserEdit, PHONE);
        type(login, R.id.vPawEdit, "654321");
        login.findViewById(R.id.vLoginBtn).performClick();
        idle();
        // A wrong password keeps no user and stays on the screen. The toast's wording is not
        // pinned, only that one appeared.
        assertNull(app().getUserInfo());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertTrue(!login.isFinishing());
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.vRegBtn).performClick();
        // The intent started for result doubles as the request key that receiveResult matches
        // later.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        type(register, R.id.et_phone, "13900139000");
        register.findViewById(R.id.bt_getcode).performClick();
        idle();
        // The code is read from the server after bt_getcode's request has run, so the idle above
        // must come first.
        type(register, R.id.et_code, server.smsCode("13900139000"));
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.bt_submit).performClick();
        idle();
        assertEquals(10008, shadowOf(register).getResultCode());

        // Returning register's 10008 result makes the login screen sign the new account in.
        shadowOf(login).receiveResult(intent, 10008, shadowOf(register).getResultIntent());
        idle();
        assertEquals("13900139000", app().getUserInfo().getMobile());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.vFindPaw).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();

        type(change, R.id.et_phone, PHONE);
        change.findViewById(R.id.bt_getcode).performClick();
        idle();
        // A wrong code is refused, so the screen sets no result and the result code stays 0.
        type(change, R.id.et_code, "000000");
        type(change, R.id.et_password, "newpass1");
        change.findViewById(R.id.bt_submit).performClick();
        idle();
        assertEquals(0, shadowOf(change).getResultCode());

        // Resubmitting with the server's real code succeeds. Forwarding that result lets login
        // sign in with the changed password.
        type(change, R.id.et_code, server.smsCode(PHONE));
        change.findViewById(R.id.bt_submit).performClick();
        idle();
        shadowOf(login).receiveResult(intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        idle();
        assertEquals(PHONE, app().getUserInfo().getMobile());
    }
}
