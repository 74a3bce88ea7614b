package com.bradelia.mall.activity.reservations;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bradelia.mall.activity.cart.ShoppingCartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreSaleTest extends MallTestCase {

    private void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void depositBuyCreatesTheReserveOrderAndTheWalletPaysTheDeposit() {
        login();
        Intent intent = new Intent(app(), ReservationCommodityActivity.class).putExtra("productId", 5L);
        ReservationCommodityActivity product = Robolectric.buildActivity(ReservationCommodityActivity.class, intent).setup().get();
        idle();
        assertEquals("1", text(product, R.id.number));
        click(product.findViewById(R.id.plus));
        assertEquals("2", text(product, R.id.number));
        click(product.findViewById(R.id.plus));
        assertEquals("已到达购买上线", ShadowToast.getTextOfLatestToast());
        click(product.findViewById(R.id.rule_layout));
        assertEquals(WebviewRuleActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());

        click(product.findViewById(R.id.to_buy));
        intent = shadowOf(product).getNextStartedActivity();
        assertEquals(5L, intent.getLongExtra("productId", 0));
        assertEquals(2, intent.getIntExtra("quantity", 0));
        PreSaleConfirmOrderActivity confirm = Robolectric.buildActivity(PreSaleConfirmOrderActivity.class, intent).setup().get();
        idle();
        assertEquals("￥40.00", text(confirm, R.id.total_price));
        assertEquals("￥216.00", text(confirm, R.id.discount_price));
        assertEquals("￥40.00", text(confirm, R.id.amount_payable));

        click(confirm.findViewById(R.id.pay));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("预售商品定金不支持退款,同意后可继续下单", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        JsonObject order = server.orders().get(0);
        assertEquals("reserve", order.get("orderType").getAsString());
        assertEquals(2, order.get("quantity").getAsInt());
        intent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(order.get("sn").getAsString(), intent.getStringExtra("sn"));

        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        idle();
        assertEquals("40.00元", text(pay, R.id.price));
        click(pay.findViewById(R.id.to_pay));
        PopupWindow pad = shadowOf(app()).getLatestPopupWindow();
        GridView keys = (GridView) pad.getContentView().findViewById(R.id.gv_keyboard);
        for (int key : new int[]{0, 1, 2, 3, 4, 5}) {
            keys.performItemClick(null, key, key);
        }
        idle();
        assertEquals(460, server.user(PHONE).get("_balance").getAsDouble(), 0.001);
        assertEquals("partialPayment", order.get("paymentStatus").getAsString());
        assertTrue(order.get("depositPaid").getAsBoolean());
        assertTrue(pay.isFinishing());
    }
}
