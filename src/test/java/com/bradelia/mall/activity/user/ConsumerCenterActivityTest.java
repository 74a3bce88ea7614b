/*
 * Checks the 领券中心 list against the server's coupons and the user's claimed codes in "_codes". In
 * the seeded data, the user already holds a code for the first coupon, so row 0 starts as claimed
 * and row 1 as claimable. addPieceCoupon and addLaterCoupon append a third coupon as row 2, before
 * open, so the first load includes it. The tests cover a claim, a refused claim, a dropped
 * connection, a start-time countdown, and that countdown stopping when the screen is destroyed.
 */
package com.bradelia.mall.activity.user;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.coupon.ConsumerCenterActivity;
import com.bradelia.mall.server.MallServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 领券中心: the server's coupons, claimed by the user. */
public class ConsumerCenterActivityTest extends MallTestCase {

    private ConsumerCenterActivity open() {
        login();
        ConsumerCenterActivity center = Robolectric.buildActivity(ConsumerCenterActivity.class).setup().get();
        idle();
        return center;
    }

    /**
     * Searches the whole window for the list, then defers to MallTestCase's row lookup.
     */
    private View row(ConsumerCenterActivity center, int i) {
        return row(center.getWindow().getDecorView(), R.id.mRecyclerView, i);
    }

    private JsonArray codes() {
        return server.user(PHONE).getAsJsonArray("_codes");
    }

    /** Offers the piece coupon 满3件减8元 (id 3) in the coupon centre. */
    static void addPieceCoupon(MallServer server) {
        // deepCopy keeps the edits off coupon 0 itself. Id 3 with useWay fullPiece, startAmount 3
        // and usedAmount 8 is rendered as 满3件可用, worth 8, as row 2 and in MyCouponActivityTest
        // show.
        JsonObject piece = server.coupons().get(0).getAsJsonObject().deepCopy();
        piece.addProperty("id", 3);
        piece.addProperty("useWay", "fullPiece");
        piece.addProperty("startAmount", 3);
        piece.addProperty("usedAmount", 8);
        server.coupons().add(piece);
    }

    @Test
    public void claimingACouponKeepsItOnTheServerAndMarksItClaimed() {
        addPieceCoupon(server);
        ConsumerCenterActivity center = open();
        assertEquals("领券中心", ((TextView) center.findViewById(R.id.top_title)).getText().toString());
        // Row 0 is already held, so its claimed mark shows and its claim button is hidden. Row 1
        // is not, so its button is visible.
        assertEquals("满50减5元", ((TextView) row(center, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row(center, 0).findViewById(R.id.receipt_status).getVisibility());
        assertEquals(View.INVISIBLE, row(center, 0).findViewById(R.id.receipt_progress).getVisibility());
        assertEquals("满200减30元", ((TextView) row(center, 1).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row(center, 1).findViewById(R.id.receipt_progress).getVisibility());
        assertEquals("满3件可用", ((TextView) row(center, 2).findViewById(R.id.start_amount)).getText().toString());

        row(center, 1).findViewById(R.id.receipt_progress).performClick();
        idle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The claim appends a second code pointing at coupon 2. After the list reloads, row 1
        // flips to the claimed state.
        assertEquals(2, codes().size());
        assertEquals(2, codes().get(1).getAsJsonObject().get("_coupon").getAsInt());
        assertEquals(View.VISIBLE, row(center, 1).findViewById(R.id.receipt_status).getVisibility());
        assertEquals(View.INVISIBLE, row(center, 1).findViewById(R.id.receipt_progress).getVisibility());
    }

    @Test
    public void aRefusedClaimSaysItFailed() {
        ConsumerCenterActivity center = open();
        // A copy of the existing code, retargeted at coupon 2, is added behind the screen's back.
        // The screen still offers the claim, but the server refuses it, so the code count stays at
        // 2.
        JsonObject elsewhere = codes().get(0).getAsJsonObject().deepCopy();
        elsewhere.addProperty("_coupon", 2);
        codes().add(elsewhere);

        row(center, 1).findViewById(R.id.receipt_progress).performClick();
        idle();
        assertEquals("领取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, codes().size());

        // Once the server stops, the claim fails on the network. The toast changes, and the
        // loading dialog must be dismissed rather than left open.
        server.stop();
        row(center, 1).findViewById(R.id.receipt_progress).performClick();
        idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Offers a coupon that opens in an hour (row 2). */
    private void addLaterCoupon() {
        JsonObject later = server.coupons().get(1).getAsJsonObject().deepCopy();
        later.addProperty("id", 3);
        // 3600000 ms is one hour, so the coupon opens an hour after this line runs.
        later.addProperty("beginDate", System.currentTimeMillis() + 3600000L);
        server.coupons().add(later);
    }

    @Test
    public void aCouponNotOpenYetCountsDownToItsStart() {
        addLaterCoupon();
        ConsumerCenterActivity center = open();
        View row = row(center, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.receipt_time).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.receipt_progress).getVisibility());
        // A little time passes between seeding and binding, so the remaining time is just under an
        // hour and shows as 00 hours, 59 minutes.
        assertEquals("00", ((TextView) row.findViewById(R.id.hour)).getText().toString());
        assertEquals("59", ((TextView) row.findViewById(R.id.minute)).getText().toString());

        // After the hour runs out on the looper, the countdown hides itself and the claim button
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.receipt_time).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.receipt_progress).getVisibility());
        // The server checks the start against its own copy of beginDate, so that copy is moved to
        // now. Otherwise the claim would still be refused.
        server.coupons().get(2).getAsJsonObject().addProperty("beginDate", System.currentTimeMillis()); // the server's hour passed too
        row.findViewById(R.id.receipt_progress).performClick();
        idle();
        assertEquals(3, codes().get(codes().size() - 1).getAsJsonObject().get("_coupon").getAsInt());
    }

    @Test
    public void aCountdownBoundAgainStopsWithTheScreen() {
        addLaterCoupon();
        login();
        ActivityController<ConsumerCenterActivity> controller = Robolectric.buildActivity(ConsumerCenterActivity.class).setup();
        idle();
        // The claim reloads the list, which binds row 2's countdown a second time. Destroying the
        // screen afterwards must stop that second timer too. If it kept running, the claim button
        // would turn visible after the hour.
        row(controller.get(), 1).findViewById(R.id.receipt_progress).performClick(); // the claim reloads the list
        idle();
        View row = row(controller.get(), 2);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.receipt_progress).getVisibility());
    }
}
