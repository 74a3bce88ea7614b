/*
 * Covers 我的抵值券, whose three tabs list the user's unused, used and expired codes from the server.
 * page selects a tab as a user would, then finds the MyCouponFragment whose argument matches that
 * tab. The tests add or mark codes on the server before open, so the first load reflects them.
 */
package com.bradelia.mall.activity.user;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommoditySearchActivity;
import com.bradelia.mall.activity.user.coupon.ConsumerCenterActivity;
import com.bradelia.mall.activity.user.coupon.MyCouponActivity;
import com.bradelia.mall.activity.user.coupon.MyCouponFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的抵值券: three tabs of the user's coupons (unused, used, expired) from the server. */
public class MyCouponActivityTest extends MallTestCase {

    private MyCouponActivity open() {
        login();
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        idle();
        return coupons;
    }

    /** The page of tab i (0 unused, 1 used, 2 expired), chosen as the user does. */
    private View page(MyCouponActivity coupons, int i) {
        ((TabLayout) coupons.findViewById(R.id.tab)).getTabAt(i).select();
        idle();
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCouponFragment && f.getArguments().getInt(MyCouponFragment.ORDER_FRAGMENT) == i + 1) {
                return f.getView();
            }
        }
        throw new AssertionError("tab " + i + " not shown");
    }

    private View row(View page, int i) {
        return row(page, R.id.mRecyclerView, i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void unusedCouponOpensTheSearchOfItsGoods() {
        // Adds the piece coupon and a copy of the user's first code pointing at it, so the unused
        // tab holds two rows: 满50元可用 worth 5, and 满3件可用 worth 8.
        ConsumerCenterActivityTest.addPieceCoupon(server);
        JsonObject code = server.user(PHONE).getAsJsonArray("_codes").get(0).getAsJsonObject().deepCopy();
        code.addProperty("_coupon", 3);
        server.user(PHONE).getAsJsonArray("_codes").add(code);
        MyCouponActivity coupons = open();
        assertEquals("我的抵值券", ((TextView) coupons.findViewById(R.id.top_title)).getText().toString());
        TabLayout tabs = (TabLayout) coupons.findViewById(R.id.tab);
        assertEquals("未使用", tabs.getTabAt(0).getText().toString());
        assertEquals("已过期", tabs.getTabAt(2).getText().toString());

        View unused = page(coupons, 0);
        View row = row(unused, 0);
        assertEquals("满50减5元", text(row, R.id.name));
        assertEquals("满50元可用", text(row, R.id.start_amount));
        assertEquals("5", text(row, R.id.worth_price));
        assertEquals("立即使用", text(row, R.id.coupon_button));
        assertEquals(View.GONE, unused.findViewById(R.id.emptyView).getVisibility());
        assertEquals("满3件可用", text(row(unused, 1), R.id.start_amount));
        assertEquals("8", text(row(unused, 1), R.id.worth_price));

        row.findViewById(R.id.coupon_button).performClick();
        Intent search = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CommoditySearchActivity.class.getName(), search.getComponent().getClassName());
        // 立即使用 opens the goods search in coupon mode, carrying the id of the coupon in row 0.
        assertEquals("coupon", search.getStringExtra("searchKey"));
        assertEquals(1L, search.getLongExtra("id", 0));

        coupons.findViewById(R.id.top_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsumerCenterActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usedCouponMovesToTheUsedTabAndEmptyTabsLinkToTheCouponCentreOnlyWhenUnused() {
        // Edits the user's only code in place (no copy), so it moves from the unused tab to the
        // used one.
        JsonObject code = server.user(PHONE).getAsJsonArray("_codes").get(0).getAsJsonObject();
        code.addProperty("used", true);
        MyCouponActivity coupons = open();

        View used = page(coupons, 1);
        assertEquals("满50减5元", text(row(used, 0), R.id.name));
        assertEquals("已使用", text(row(used, 0), R.id.coupon_button));

        View expired = page(coupons, 2);
        // The empty expired tab hides the link to the coupon centre. The empty unused tab shows
        // it, and tapping it opens the centre.
        assertEquals(View.VISIBLE, expired.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.consumer).getVisibility());

        View unused = page(coupons, 0);
        assertEquals(View.VISIBLE, unused.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.VISIBLE, unused.findViewById(R.id.consumer).getVisibility());
        unused.findViewById(R.id.consumer).performClick();
        assertEquals(ConsumerCenterActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }
}
