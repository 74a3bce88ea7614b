/*
 * Tests recharging the wallet with a preset card through each payment channel. UPPayAssistEx.paid
 * and PayTask.paid decide whether the payment SDK classes report success or a cancel. recharge()
 * is the shared path: pick a channel, pick a card, submit. result() then waits for the payment
 * result screen that WeChat and Alipay lead to. Those flags and AppContext's pay result are static
 * and outlive a test, so they are reset in a finally block and after each test.
 */
package com.bradelia.mall.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentResultActivity;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.bean.PayResultInfo;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurseDepositCardActivityTest extends MallTestCase {

    /**
     * Replaces the static pay result so one test's recharge amount cannot show up in the next
     * test.
     */
    @After
    public void forgetTheRecharge() {
        AppContext.payResultInfo = new PayResultInfo();
    }

    private PurseDepositCardActivity open() {
        login();
        PurseDepositCardActivity deposit = Robolectric.setupActivity(PurseDepositCardActivity.class);
        idle();
        return deposit;
    }

    /** Chooses the channel, then the card, and submits. */
    private void recharge(PurseDepositCardActivity deposit, int channel, int card) {
        // Idling first lets the card list finish loading before a channel is chosen.
        idle();
        deposit.findViewById(channel).performClick();
        idle();
        RecyclerView cards = (RecyclerView) deposit.findViewById(R.id.mr_depositcard);
        cards.scrollToPosition(card);
        idle();
        // Picking a card is what makes submit clickable, which the next lines check before tapping
        // it.
        cards.findViewHolderForAdapterPosition(card).itemView.performClick();
        View submit = deposit.findViewById(R.id.activity_deposit_card_submit);
        assertTrue(submit.isClickable());
        submit.performClick();
        idle();
    }

    /** The payment result screen the channel opened (Alipay answers from its own thread). */
    private PaymentResultActivity result(Activity from, String status) throws InterruptedException {
        Intent intent = null;
        // Polls up to 500 times with a 10 ms sleep, about five seconds, because the Alipay reply
        // comes from another thread. Each pass idles so the main-thread work queued by that reply
        // can run.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            idle();
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(status, intent.getStringExtra("payStatus"));
        // The result screen is built from the started intent so the test can watch what it does
        // next.
        return Robolectric.buildActivity(PaymentResultActivity.class, intent).setup().get();
    }

    @Test
    public void theCardsListAndEveryChannelComesBackUnpaid() throws Exception {
        PurseDepositCardActivity deposit = open();
        RecyclerView cards = (RecyclerView) deposit.findViewById(R.id.mr_depositcard);
        // Three preset cards are listed; the second shows 300 along with its bonus text.
        assertEquals(3, cards.getAdapter().getItemCount());
        List<String> card = texts(cards.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(card.toString(), card.contains("300") && card.contains("充300元送20元"));

        // The UnionPay row reports a cancel with a toast and opens no screen.
        recharge(deposit, R.id.ll_pay_yinlian, 1);
        assertEquals(" 支付已取消！ ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(deposit).getNextStartedActivity());
        // WeChat and Alipay instead open the result screen with status Cancel, which toasts and
        // then finishes without starting anything.
        for (int channel : new int[]{R.id.weixin_pay, R.id.ali_pay}) {
            recharge(deposit, channel, 0);
            PaymentResultActivity shown = result(deposit, "Cancel");
            assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
            assertTrue(shown.isFinishing());
            assertNull(shadowOf(shown).getNextStartedActivity());
        }
        // No cancelled recharge changes the seeded balance of 500.
        assertEquals(500, server.user(PHONE).get("_balance").getAsInt());
    }

    @Test
    public void aFailedWeChatRequestClosesTheDialogAndSaysSo() {
        PurseDepositCardActivity deposit = open();
        // With the server stopped, the WeChat order request fails. The progress dialog must close,
        // and some toast must say so.
        server.stop();
        recharge(deposit, R.id.weixin_pay, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidRechargeShowsTheAmountWithItsAward() throws Exception {
        PurseDepositCardActivity deposit = open();
        // Both flags are set so the UnionPay and Alipay classes report success. They are static,
        // so finally clears them even if an assertion fails.
        UPPayAssistEx.paid = true;
        PayTask.paid = true;
        try {
            recharge(deposit, R.id.unionpay_check, 1);
            PurseDeposticSuccessActivity success = Robolectric.buildActivity(PurseDeposticSuccessActivity.class,
                    started(deposit, PurseDeposticSuccessActivity.class)).setup().get();
            // The 300 card plus its 20 award gives 320.0.
            assertEquals("320.0元", text(success, R.id.tv_price));
            success.findViewById(R.id.tv_goback_pursehome).performClick();
            assertTrue(success.isFinishing());

            // With status Success, the Alipay result screen starts the success screen and
            // finishes. The shared pay result then holds the third card's amount with its award.
            recharge(deposit, R.id.ali_pay_check, 2);
            PaymentResultActivity shown = result(deposit, "Success");
            started(shown, PurseDeposticSuccessActivity.class);
            assertTrue(shown.isFinishing());
            assertEquals("550.0", app().payResultInfo.getPrice());
        } finally {
            UPPayAssistEx.paid = false;
            PayTask.paid = false;
        }
    }

    @Test
    public void submittedScreenLeadsBackToTheWallet() {
        // nothing in the app opens it
        login();
        PurseSubmitSuccessActivity submitted = Robolectric.setupActivity(PurseSubmitSuccessActivity.class);
        assertEquals("完成", text(submitted, R.id.top_title_right));
        // Both the title bar's right button and the go-home button lead to the wallet home.
        submitted.findViewById(R.id.top_title_right).performClick();
        started(submitted, PurseHomeActivity.class);
        idle();
        submitted.findViewById(R.id.tv_gotohome).performClick();
        started(submitted, PurseHomeActivity.class);
    }
}
