/*
 * Tests the three pay password screens: set, change and forgotten. They share one flow: request an
 * SMS code, type the password twice on a pop-up keypad, submit. fillAndSubmit() runs that flow
 * through two failing submits before the good one. It takes six view ids in a fixed order: masked
 * phone, code button, code field, first password, second password, submit. The stored password is
 * read back from the server's user record to prove what was saved.
 */
package com.bradelia.mall.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay password screens: SMS code, the 6-digit keypad, the RSA-sent password the server then holds. */
public class PursePasswordTest extends MallTestCase {

    /** Taps the field, then the pop-up keypad's keys: digits, and x for 删除. */
    private void keypad(Activity activity, int field, String keys) {
        activity.findViewById(field).performClick();
        idle();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        GridView grid = (GridView) pop.getContentView().findViewById(R.id.gv_keyboard);
        for (char c : keys.toCharArray()) {
            // Keys '1' to '9' are grid positions 0 to 8, '0' is 10 and x is 11. So "65439x21"
            // types 6, 5, 4, 3 and 9, deletes the 9, then adds 2 and 1, giving 654321.
            int position = c == 'x' ? 11 : c == '0' ? 10 : c - '1';
            grid.performItemClick(null, position, position);
        }
        // The keypad is expected to be closed once all the keys are in.
        assertFalse(pop.isShowing());
    }

    private String payPassword() {
        // The stored value is a JSON string whose text form keeps its quotes, so they are
        // stripped. A missing value reads as "null".
        return String.valueOf(server.user(PHONE).get("_pay")).replace("\"", "");
    }

    /** Asks for the code, submits with mismatched passwords, then with a wrong code, then with the one sent. */
    private void fillAndSubmit(Activity screen, int[] ids) {
        idle();
        assertEquals("138****8000", text(screen, ids[0]));
        screen.findViewById(ids[1]).performClick();
        idle();
        ((EditText) screen.findViewById(ids[2])).setText("000000");
        keypad(screen, ids[3], "65439x21");
        assertEquals("654321", text(screen, ids[3]));
        // Only the last digit differs from the first entry, so the screen reports a mismatch.
        keypad(screen, ids[4], "654320");
        screen.findViewById(ids[5]).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("两次输入的密码不"));

        keypad(screen, ids[4], "654321");
        screen.findViewById(ids[5]).performClick();
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code neither closes the screen nor changes the stored password.
        assertFalse(screen.isFinishing());
        assertFalse(payPassword().equals("654321"));

        ((EditText) screen.findViewById(ids[2])).setText(server.smsCode(PHONE));
        screen.findViewById(ids[5]).performClick();
        idle();
        assertEquals("654321", payPassword());
        assertTrue(screen.isFinishing());
    }

    /**
     * The set and change screens share these view ids; the forgotten-password screen has its own.
     */
    private static final int[] SET = {R.id.tv_setpsd_phonenum, R.id.bt_getcaptcha, R.id.et_setpw_captcha,
            R.id.et_first_setpw, R.id.et_second_setpw, R.id.bt_setpw_submit};

    /**
     * Reaches the screen the way a user would and returns the intent so the caller can build it.
     * With no password set, the home row opens set-password directly and row is not used.
     * Otherwise it goes through the service screen and taps row.
     */
    private Intent fromHome(int row, Class<?> screen) {
        PurseHomeActivity home = Robolectric.setupActivity(PurseHomeActivity.class);
        idle();
        home.findViewById(R.id.ll_pursepsd_service).performClick();
        if (screen == PurseSetPasswordActivity.class) {
            return started(home, screen);
        }
        PurseServiceActivity service = Robolectric.buildActivity(PurseServiceActivity.class,
                started(home, PurseServiceActivity.class)).setup().get();
        service.findViewById(row).performClick();
        return started(service, screen);
    }

    @Test
    public void setPayPasswordFromTheWalletHome() {
        login();
        server.user(PHONE).remove("_pay");
        // 0 is passed because the row id is ignored on the set-password path.
        Intent intent = fromHome(0, PurseSetPasswordActivity.class);
        PurseSetPasswordActivity set = Robolectric.buildActivity(PurseSetPasswordActivity.class, intent).setup().get();
        assertEquals("设置密码", text(set, R.id.top_title));
        fillAndSubmit(set, SET);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePayPassword() {
        login();
        Intent intent = fromHome(R.id.tv_changepsd, PurseReSetPasswordActivity.class);
        PurseReSetPasswordActivity reset = Robolectric.buildActivity(PurseReSetPasswordActivity.class, intent).setup().get();
        assertEquals("修改密码", text(reset, R.id.top_title));
        fillAndSubmit(reset, SET);
    }

    @Test
    public void forgottenPayPasswordIsReplaced() {
        login();
        Intent intent = fromHome(R.id.tv_forgetpsd, PurseFindPasswordActivity.class);
        PurseFindPasswordActivity find = Robolectric.buildActivity(PurseFindPasswordActivity.class, intent).setup().get();
        assertEquals("忘记密码", text(find, R.id.top_title));
        fillAndSubmit(find, new int[]{R.id.tv_findpsd_phonenum, R.id.bt_findfw_getcaptcha, R.id.et_findpw_captcha,
                R.id.et_first_findpw, R.id.et_second_findpw, R.id.bt_findpw_submit});
    }

    @Test
    public void submittingWithoutTheServersKeySaysSo() {
        login();
        Intent intent = fromHome(R.id.tv_forgetpsd, PurseFindPasswordActivity.class);
        // The server stops after the screen was reached but before it is built. Its setup requests
        // fail, so submit toasts a network error.
        server.stop();
        PurseFindPasswordActivity find = Robolectric.buildActivity(PurseFindPasswordActivity.class, intent).setup().get();
        idle();
        find.findViewById(R.id.bt_findpw_submit).performClick();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}
