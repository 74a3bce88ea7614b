/*
 * Exercises the 我的收藏 screen against the test server. open seeds the logged-in user's "_fav"
 * product ids and "_favMarkets" shop ids before the activity starts, so the first load already
 * returns them. tab and list reach each fragment's RecyclerView, and touch sends real down and up
 * events so the rows' own tap and long-press handling runs. Every removal goes through
 * confirmDelete, and each test then checks the server's copy of the list as well as the screen.
 */
package com.bradelia.mall.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommodityDetailActivity;
import com.bradelia.mall.activity.store.CommodityDetailsActivity;
import com.bradelia.mall.bean.StoreInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 我的收藏: the shops tab then the goods tab, each listing the server's favourites. */
public class CollectionTabActivityTest extends MallTestCase {

    /**
     * The favourites are written after login and before setup builds the fragments, because the
     * fragments request their lists during setup and idle lets those requests finish; seeding
     * later would leave the first load empty.
     */
    private CollectionTabActivity open(String fav, String favMarkets) {
        login();
        server.user(PHONE).add("_fav", JsonParser.parseString(fav));
        server.user(PHONE).add("_favMarkets", JsonParser.parseString(favMarkets));
        CollectionTabActivity tabs = Robolectric.buildActivity(CollectionTabActivity.class).setup().get();
        idle();
        return tabs;
    }

    /**
     * Looks the fragment up by type rather than by tab position. Both fragments are attached by
     * the time open returns, since the test reads the shop tab's empty view while the goods tab is
     * showing. If no fragment of that type is attached, this throws an AssertionError.
     */
    private View tab(CollectionTabActivity tabs, Class<?> type) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private RecyclerView list(View tab) {
        return (RecyclerView) layout(tab.findViewById(R.id.mRecyclerView));
    }

    /**
     * The row index counts the RecyclerView's attached children, not adapter positions, so it only
     * holds while every row fits on screen.
     */
    private String name(View tab, int row) {
        return ((TextView) list(tab).getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    /** A tap, or a press held past the long-press time, on a row, as the finger would. */
    private void touch(View tab, int row, boolean hold) {
        RecyclerView list = list(tab);
        View child = list.getChildAt(row);
        // Presses 10 px inside the row's left edge at its vertical middle, so the point lands on
        // the row and not between rows. The up event uses the same point, so the gesture is never
        // read as a drag.
        float x = child.getLeft() + 10;
        float y = child.getTop() + child.getHeight() / 2f;
        // Both events carry this down time, as a real gesture does. The up event's own time is
        // read after the optional hold, so a held press really spans the long-press timeout.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // Running the main looper one second forward fires the long-press callback posted on
            // ACTION_DOWN. Without the hold, the up event arrives first and the gesture counts as
            // a plain tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Checks the prompt text before accepting it. The idle afterwards lets the delete request and
     * the list reload finish before the caller asserts.
     */
    private void confirmDelete() {
        assertEquals("确认要删除该收藏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void goodsTabOpensAProductAndRemovesOneOnLongPress() {
        // Products 1 and 3 appear in that order: row 0 is 纯牛奶 and row 1 is 东北大米, whose tap below
        // sends ProductId 3. The empty shop list makes the shop tab show its empty view.
        CollectionTabActivity tabs = open("[1,3]", "[]");
        assertEquals("我的收藏", ((TextView) tabs.findViewById(R.id.topTitle)).getText().toString());
        TabLayout tabLayout = (TabLayout) tabs.findViewById(R.id.tab);
        assertEquals("店铺", tabLayout.getTabAt(0).getText().toString());
        assertEquals("商品", tabLayout.getTabAt(1).getText().toString());

        View goods = tab(tabs, CollectionGoodsFragment.class);
        assertEquals("纯牛奶", name(goods, 0));
        assertEquals("东北大米", name(goods, 1));
        assertEquals("￥49.90", ((TextView) list(goods).getChildAt(1).findViewById(R.id.price)).getText().toString());
        assertEquals(View.VISIBLE, tab(tabs, CollectionShopFragment.class).findViewById(R.id.emptyView).getVisibility());

        touch(goods, 1, false);
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3L, detail.getLongExtra("ProductId", 0));

        // Holding row 0 removes product 1. The server's list drops from [1,3] to [3], and 东北大米
        // moves up to row 0.
        touch(goods, 0, true);
        confirmDelete();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("[3]", server.user(PHONE).get("_fav").toString());
        assertEquals("东北大米", name(goods, 0));
    }

    @Test
    public void shopsTabOpensAShopAndRemovesItOnLongPress() {
        CollectionTabActivity tabs = open("[]", "[1]");
        View shops = tab(tabs, CollectionShopFragment.class);
        assertEquals("羊羊羊超市人民路店", name(shops, 0));
        assertEquals(View.GONE, shops.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.VISIBLE, tab(tabs, CollectionGoodsFragment.class).findViewById(R.id.emptyView).getVisibility());

        touch(shops, 0, false);
        Intent store = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1L, ((StoreInfo) store.getSerializableExtra("StoreInfo")).getId());
        // Row 1 is the list's footer. Neither a hold nor a tap on it may open a dialog or a
        // screen. The shop screen's intent was already taken at the start of the earlier tap, so a
        // null here means nothing new started.
        touch(shops, 1, true); // the end footer under the shop
        touch(shops, 1, false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(tabs).getNextStartedActivity());

        touch(shops, 0, true);
        confirmDelete();
        assertEquals(new JsonArray(), server.user(PHONE).get("_favMarkets"));
        assertEquals(View.VISIBLE, shops.findViewById(R.id.emptyView).getVisibility());

        // With the server stopped, the refresh request fails. The listener is called through its
        // field because setRefreshing alone does not invoke it. The failure must still clear the
        // spinner.
        server.stop();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) shops.findViewById(R.id.mSwipeRefreshLayout);
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        idle();
        assertFalse(refresh.isRefreshing());
    }
}
