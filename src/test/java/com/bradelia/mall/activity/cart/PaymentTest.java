/*
 * Checks the cashier screen end to end against the test server, for each channel. Each test logs
 * in and seeds a one-line cart. It opens order confirmation, presses pay and builds the cashier
 * from the intent that confirmation started, so the cashier works on the order that checkout just
 * created. Assertions read both the screens and the server's user record (balance, order payment
 * status) to see what each channel really changed. The text and layout helpers come from the cart
 * test. The static PayTask.paid flag is set only inside a try whose finally clears it again.
 */
package com.bradelia.mall.activity.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.purse.PurseDepositCardActivity;
import com.bradelia.mall.activity.purse.PurseSetPasswordActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.bradelia.mall.activity.cart.ShoppingCartTest.layout;
import static com.bradelia.mall.activity.cart.ShoppingCartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends MallTestCase {

    /** Checks out milk x2 (79.80 + 10.00 freight) the way the cart does and opens the cashier it starts. */
    private PaymentActivity checkout() {
        login();
        // The cart is written onto the server user before the confirm screen is built, so that
        // screen's first load already sees it.
        server.user(PHONE).add("_cart", JsonParser.parseString("[{id:101,quantity:2,selected:true,_product:1}]"));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
        // Lets the confirm screen finish loading before pay is pressed, so the click acts on a
        // filled-in order.
        idle();
        confirm.findViewById(R.id.pay).performClick();
        idle();
        // getNextStartedActivity hands back the intent the confirm screen started, so the cashier
        // gets the same extras it would get in the app.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        idle();
        return pay;
    }

    private JsonObject order() {
        // Each test checks out once, so the first order on the server is the one being paid.
        return server.orders().get(0);
    }

    private double balance() {
        // The balance is read from the server rather than the screen, so the assertions check what
        // was really charged.
        return server.user(PHONE).get("_balance").getAsDouble();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    /** The result screen the cashier (or the channel it handed to) opened, started as it was. */
    private PaymentResultActivity result(PaymentActivity pay) {
        // Polls for up to five seconds of wall-clock time and idles on each round, because a
        // channel may start the result screen later, from a callback, instead of at once.
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; ) {
            idle();
            intent = shadowOf(pay).getNextStartedActivity();
        }
        // Makes sure the started screen is the result screen before building it from that same
        // intent.
        assertEquals(PaymentResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentResultActivity.class, intent).setup().get();
    }

    @Test
    public void walletPaysTheOrderWithTheRightPasswordOnly() {
        PaymentActivity pay = checkout();
        assertEquals("黑米收银台", text(pay, R.id.top_title));
        assertNull(pay.getSupportActionBar());
        // The seeded balance of 500 covers the total, which is why the wallet is preselected.
        assertEquals("89.80元", text(pay, R.id.price));
        assertEquals("可用余额:500.00元", text(pay, R.id.tv_yu_e));
        assertEquals("黑米钱包：", text(pay, R.id.method));
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_heimipay)).isChecked());

        // A wrong password closes the pad but leaves both the balance and the order as they were.
        PopupWindow pad = payWithPassword(pay, "654321");
        assertFalse(pad.isShowing());
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(500, balance(), 0.001);
        assertEquals("unpaid", order().get("paymentStatus").getAsString());

        payWithPassword(pay, "123456");
        // 500.00 − 89.80 = 410.20 left after the wallet pays the whole order.
        assertEquals(410.2, balance(), 0.001);
        assertEquals("paid", order().get("paymentStatus").getAsString());
        assertTrue(pay.isFinishing());
        PaymentResultActivity result = result(pay);
        assertEquals("支付成功", text(result, R.id.tv_result));
        assertEquals(order().get("externalSn").getAsString(), text(result, R.id.order_num));
        assertEquals("2件", text(result, R.id.good_num));
        assertEquals("辽宁省大连市中山区人民路1号1单元101", text(result, R.id.address));

        result.findViewById(R.id.iv_back).performClick();
        // Pressing back sends two broadcasts in this order, a paySuccess action and then one whose
        // status extra is Success. Indexing from the end skips broadcasts sent earlier in the
        // test.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("paySuccess", sent.get(sent.size() - 2).getAction());
        assertEquals("Success", sent.get(sent.size() - 1).getStringExtra("status"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void walletAndUnionPayTogetherWhenTheBalanceIsShort() {
        // A balance of 50 is short of the 89.80 total. The combined group then shows, and union
        // pay is the default method.
        server.user(PHONE).addProperty("_balance", 50);
        PaymentActivity pay = checkout();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_group).getVisibility());
        assertEquals("银联支付：", text(pay, R.id.method));
        // Tapping the wallet row adds the wallet: it pays its whole 50.00, and 89.80 − 50.00 =
        // 39.80 is left for the other channel.
        click(pay.findViewById(R.id.rl_top));
        assertEquals("黑米钱包+银联支付：", text(pay, R.id.method));
        assertEquals("支付¥50.00", text(pay, R.id.tv_heimizhifu_jine));
        assertEquals("支付¥39.80", text(pay, R.id.tv_qitazhifu));

        payWithPassword(pay, "123456");
        // Only the wallet leg completes: the balance drops to 0, the order turns partialPayment
        // with 39.80 still payable, and the unpaid union leg ends on the cancelled result.
        assertEquals(0, balance(), 0.001);
        assertEquals("partialPayment", order().get("paymentStatus").getAsString());
        assertEquals(39.8, order().get("amountPayable").getAsDouble(), 0.001);
        PaymentResultActivity result = result(pay);
        assertEquals("支付已取消", text(result, R.id.tv_result));
        assertEquals("您的订单在24小时内未支付将被取消，请尽快完成订单！", text(result, R.id.content));
    }

    @Test
    public void channelsThatAreNotPaidSaySoOnTheResultScreen() {
        PaymentActivity pay = checkout();
        // With the full balance, tapping the wallet row unchecks it and leaves union pay alone.
        click(pay.findViewById(R.id.rl_top));
        assertEquals("银联支付：", text(pay, R.id.method));
        click(pay.findViewById(R.id.to_pay));
        assertEquals("支付已取消", text(result(pay), R.id.tv_result));

        // The method list is laid out first so that view holders exist for positions 1 and 2.
        RecyclerView methods = (RecyclerView) layout(pay.getWindow().getDecorView()).findViewById(R.id.mRecyclerView);
        click(methods.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("微信支付：", text(pay, R.id.method));
        click(pay.findViewById(R.id.to_pay));
        assertEquals("支付已取消", text(result(pay), R.id.tv_result));

        click(methods.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("支付宝支付：", text(pay, R.id.method));
        // The flag is set only around this click, so only the Alipay leg reads as paid. The
        // finally clears it even if the assertion fails.
        PayTask.paid = true;
        try {
            click(pay.findViewById(R.id.to_pay));
            assertEquals("支付成功", text(result(pay), R.id.tv_result));
        } finally {
            PayTask.paid = false;
        }
        // Third-party channels leave the wallet balance untouched.
        assertEquals(500, balance(), 0.001);
    }

    @Test
    public void walletNeedsAPayPasswordAndABalance() {
        // Without a pay password, paying by wallet raises a dialog whose positive button opens the
        // set-password screen.
        server.user(PHONE).remove("_pay");
        PaymentActivity pay = checkout();
        click(pay.findViewById(R.id.to_pay));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有设置支付密码,请设置", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PurseSetPasswordActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // The cashier is rebuilt from the same intent with a zero balance. The wallet is not
        // preselected, and tapping it offers the deposit screen.
        server.user(PHONE).addProperty("_balance", 0);
        pay = Robolectric.buildActivity(PaymentActivity.class, pay.getIntent()).setup().get();
        idle();
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_heimipay)).isChecked());
        click(pay.findViewById(R.id.rl_top));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("黑米钱包账户余额为0,请充值", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PurseDepositCardActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // Neither prompt removes the order created at checkout.
        assertNotNull(order());
    }
}
