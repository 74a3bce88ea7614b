/*
 * Robolectric tests for AddressManagementActivity against the logged-in user's "_receivers" array
 * on the fake server. They cover listing, changing the default, deleting after a confirm dialog,
 * and picker mode chosen by the "type" extra. In picker mode a tapped or edited address goes back
 * in the result intent. receivers() rereads the server on each call, so asserts always see the
 * current state. secondAddress must run before open() so the list loads two rows.
 */
package com.bradelia.mall.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.bean.AddressInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressManagementActivityTest extends MallTestCase {

    private JsonArray receivers() {
        // Gson returns the user's live JsonArray, so add() in secondAddress changes what the
        // server serves.
        return server.user(PHONE).getAsJsonArray("_receivers");
    }

    /** A second address of the known user on the server, not the default. */
    private void secondAddress() {
        // deepCopy keeps the edits below off the first receiver. Without it, the same object would
        // be changed and added twice.
        JsonObject r = receivers().get(0).getAsJsonObject().deepCopy();
        r.addProperty("id", 2);
        r.addProperty("consignee", "李四");
        r.addProperty("isDefault", false);
        receivers().add(r);
    }

    private AddressManagementActivity open(Intent intent) {
        // Every open logs in first; the list is always for the known user.
        login();
        AddressManagementActivity list = Robolectric.buildActivity(AddressManagementActivity.class, intent).setup().get();
        idle();
        return list;
    }

    private View row(Activity a, int i) {
        return row(a.getWindow().getDecorView(), R.id.mRecyclerView, i);
    }

    private String name(Activity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listsTheAddressesSetsTheDefaultAndDeletesAfterConfirming() {
        secondAddress();
        AddressManagementActivity list = open(new Intent());
        assertEquals("地址管理", ((TextView) list.findViewById(R.id.titleText)).getText().toString());
        assertEquals("张三", name(list, 0));
        assertEquals("李四", name(list, 1));
        assertEquals("辽宁省大连市中山区人民路1号1单元101", ((TextView) row(list, 0).findViewById(R.id.tv_address)).getText().toString());

        // Setting row 1 as default flips both flags on the server, so only one address stays
        // default.
        row(list, 1).findViewById(R.id.tv_set_default).performClick();
        idle();
        assertFalse(receivers().get(0).getAsJsonObject().get("isDefault").getAsBoolean());
        assertTrue(receivers().get(1).getAsJsonObject().get("isDefault").getAsBoolean());

        row(list, 0).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除该地址？", shadowOf(confirm).getMessage().toString());
        // The negative button of the confirm dialog cancels the delete, and both addresses remain.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, receivers().size());

        row(list, 0).findViewById(R.id.tv_delete).performClick();
        // Confirming deletes row 0 (张三), leaving 李四 as the only receiver on the server and in the
        // list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, receivers().size());
        assertEquals("李四", receivers().get(0).getAsJsonObject().get("consignee").getAsString());
        assertEquals("李四", name(list, 0));
        assertNull(row(list, 1).findViewById(R.id.tv_name));
        // A plain start answers nothing on back.
        list.findViewById(R.id.backClickLayout).performClick();
        assertTrue(list.isFinishing());
        // Started without "type", back finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }

    private static Intent picker() {
        // Opens picker mode; the screen answers with 22222 as its result code.
        return new Intent().putExtra("type", 22222);
    }

    @Test
    public void pickerAnswersTheTappedAddressOrNothingOnBack() {
        secondAddress();
        AddressManagementActivity list = open(picker());
        row(list, 1).performClick();
        assertTrue(list.isFinishing());
        // Tapping a row in picker mode finishes at once and returns the row's AddressInfo.
        assertEquals(22222, shadowOf(list).getResultCode());
        assertEquals("李四", ((AddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("AddressInfo")).getConsignee());

        AddressManagementActivity back = open(picker());
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        assertEquals(22222, shadowOf(back).getResultCode());
        // Back in picker mode still sets result code 22222, but with no intent.
        assertNull(shadowOf(back).getResultIntent());
    }

    @Test
    public void editingInThePickerSavesOnTheServerAndAnswersTheAddress() {
        secondAddress();
        AddressManagementActivity list = open(picker());
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        // The edit screen is started for result; this intent is passed back in at the end to route
        // NewAddressActivity's answer.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        NewAddressActivity edit = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        // The editor opens with the title 编辑地址 and fields filled from row 1 (李四).
        assertEquals("编辑地址", ((TextView) edit.findViewById(R.id.top_title)).getText().toString());
        assertEquals("李四", ((EditText) edit.findViewById(R.id.consignee)).getText().toString());
        assertEquals("人民路1号", ((TextView) edit.findViewById(R.id.address)).getText().toString());
        idle();
        edit.findViewById(R.id.address).performClick();
        // the street picker keeps to the area's polygon, not to the saved point
        assertEquals("121.62,38.90;121.70,38.90;121.70,38.95;121.62,38.95",
                started(edit, SelectAddressActivity.class).getStringExtra("gPoints"));
        idle();

        ((EditText) edit.findViewById(R.id.consignee)).setText("王五");
        edit.findViewById(R.id.submit).performClick();
        idle();
        JsonObject saved = receivers().get(1).getAsJsonObject();
        assertEquals("王五", saved.get("consignee").getAsString());
        // The saved receiver keeps the area ids "1,2,3" next to the new consignee.
        assertEquals("1,2,3", saved.get("areaids").getAsString());
        // The picker saves the address as the default whatever the box says.
        assertTrue(saved.get("isDefault").getAsBoolean());
        assertEquals(22222, shadowOf(edit).getResultCode());

        // Handing the editor's result back makes the list finish with code 22222 and the edited
        // address (王五).
        shadowOf(list).receiveResult(intent, 22222, shadowOf(edit).getResultIntent());
        assertTrue(list.isFinishing());
        assertEquals(22222, shadowOf(list).getResultCode());
        assertEquals("王五", ((AddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("AddressInfo")).getConsignee());
    }
}
