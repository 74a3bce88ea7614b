/*
 * Robolectric test of TKMakeOrderActivity started with no extras. It checks the ten-row list, the
 * bottom pop-ups for send time and payment with their shaded backdrop, and the trip to the remarks
 * screen and back. It also checks that the address row leads to LoginActivity when logged out, and
 * that back finishes the screen.
 */
package com.bradelia.mall.activity.takeout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TKMakeOrderActivityTest extends MallTestCase {

    /** Opens a bottom pop-up from the row and closes it with its button; the backdrop follows it. */
    private void popUp(TKMakeOrderActivity order, int row, String title) {
        order.findViewById(row).performClick();
        idle();
        // getLatestPopupWindow returns the most recent pop-up for the whole application, so it is
        // read right after the row click that shows it.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(texts(pop.getContentView()).contains(title));
        // view_beijing acts as the backdrop: visible while the pop-up is showing, GONE once cancel
        // closes it.
        assertEquals(View.VISIBLE, order.findViewById(R.id.view_beijing).getVisibility());
        pop.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(pop.isShowing());
        assertEquals(View.GONE, order.findViewById(R.id.view_beijing).getVisibility());
    }

    @Test
    public void sendTimeAndPaymentPopUpsRemarksAndAddress() {
        // TkChoosOrderActivity's 去结算 opens it with no extras
        TKMakeOrderActivity order = Robolectric.setupActivity(TKMakeOrderActivity.class);
        // Without extras the order list still holds 10 rows.
        assertEquals(10, ((RecyclerView) order.findViewById(R.id.re_makeorder)).getAdapter().getItemCount());
        popUp(order, R.id.ll_sendtime, "选择送达时间");
        popUp(order, R.id.pay, "选择支付方式");

        order.findViewById(R.id.ll_makeorder).performClick();
        TKOrderRemarksActivity remarks = Robolectric.buildActivity(TKOrderRemarksActivity.class,
                started(order, TKOrderRemarksActivity.class)).setup().get();
        remarks.findViewById(R.id.back).performClick();
        assertTrue(remarks.isFinishing());
        idle();
        order.findViewById(R.id.ll_gotoadress).performClick();
        // With no user logged in, the address row must start LoginActivity.
        started(order, LoginActivity.class);
        idle();
        order.findViewById(R.id.back).performClick();
        assertTrue(order.isFinishing());
    }
}
