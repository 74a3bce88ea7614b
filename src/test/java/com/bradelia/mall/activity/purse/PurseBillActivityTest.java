/*
 * Drives the wallet bill screen against the test server. Each test seeds bill records for the
 * logged-in user, opens the screen and reads rows from each tab's list. All reads go through
 * list(), which finds the RecyclerView in a tab's pager page, and row(), which scrolls a position
 * into view before reading its texts. Reading the row just past the last loaded one asks for the
 * next page. So several checks read that row twice: once to trigger the load, then again after
 * idling to see what came back.
 */
package com.bradelia.mall.activity.purse;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.purse.adapter.PurseBillAdapter;
import com.bradelia.mall.activity.purse.adapter.PurseBillVgAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PurseBillActivityTest extends MallTestCase {

    /**
     * Tabs are numbered 0 to 2 in tab order. The page's view must already exist, because the list
     * is searched inside getView().
     */
    private RecyclerView list(PurseBillActivity bill, int tab) {
        ViewPager pager = (ViewPager) bill.findViewById(R.id.bill_viewpager);
        return (RecyclerView) ((PurseBillVgAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Scrolling and idling first lets the list lay out a holder for the position. A position that
     * has not been laid out has no holder to read.
     */
    private List<String> row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void tabsListTheRecordsByTypeWithAHeaderPerMonthAcrossPages() {
        login();
        // 20 payments in December 2023 after the seed recharge of 500 in November 2023
        JsonArray bills = server.user(PHONE).getAsJsonArray("_bills");
        for (int i = 0; i < 20; i++) {
            JsonObject payment = new JsonObject();
            // Each payment is a minute after the one before, so the test expects all 20 under one
            // month header.
            payment.addProperty("createDate", 1702000000000L + i * 60000L);
            payment.addProperty("type", "memberPayment");
            payment.addProperty("debit", 28.5);
            bills.add(payment);
        }
        PurseBillActivity bill = Robolectric.setupActivity(PurseBillActivity.class);
        idle();
        TabLayout tabs = (TabLayout) bill.findViewById(R.id.bill_tab);
        assertEquals("全部 充值 消费", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        RecyclerView all = list(bill, 0);
        List<String> first = row(all, 0);
        assertTrue(first.toString(), first.contains("以下是您账号的12月账单") && first.contains("用户消费") && first.contains("-28.50"));
        // The month header shows only on a month's first row, so the second payment has none.
        assertFalse(row(all, 1).contains("以下是您账号的12月账单"));
        // Page one holds the 20 payments at positions 0 to 19, so position 20 is the load-more
        // row. The second read finds the seed recharge there, under its own month's header.
        row(all, 20); // the load-more row asks for page 2
        List<String> last = row(all, 20);
        assertTrue(last.toString(), last.contains("以下是您账号的11月账单") && last.contains("用户充值") && last.contains("+500.00"));

        RecyclerView recharges = list(bill, 1);
        // The recharge tab holds only the seed recharge.
        assertEquals(1, ((PurseBillAdapter) recharges.getAdapter()).getData().size());
        assertTrue(row(recharges, 0).contains("用户充值"));

        // Selecting the third tab and idling gets its page built and loaded before its list is
        // read.
        tabs.getTabAt(2).select();
        idle();
        RecyclerView payments = list(bill, 2);
        assertEquals(20, ((PurseBillAdapter) payments.getAdapter()).getData().size());
        assertTrue(row(payments, 0).contains("用户消费"));
    }

    private void addBills(String type, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject bill = new JsonObject();
            bill.addProperty("createDate", 1702000000000L + i * 60000L);
            bill.addProperty("type", type);
            bill.addProperty("debit", 10);
            server.user(PHONE).getAsJsonArray("_bills").add(bill);
        }
    }

    @Test
    public void aFailedRequestStopsTheSpinnerAndIsRetriedAndAnEmptyPageEndsTheList() {
        login();
        addBills("memberPayment", 20);
        // 20 payments, 19 recharges and the seeded recharge make 40 bills. With 20 rows a page,
        // the all tab needs a second page, while the recharge and payment tabs each fill exactly
        // one page.
        addBills("memberRecharge", 19);
        // full first pages: 40 bills in all, 20 recharges, 20 payments
        PurseBillActivity bill = Robolectric.setupActivity(PurseBillActivity.class);
        ((TabLayout) bill.findViewById(R.id.bill_tab)).getTabAt(2).select();
        idle();
        // With the network off, every refresh below fails.
        network(false);
        for (int tab = 0; tab < 3; tab++) {
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) list(bill, tab).getParent();
            // setRefreshing(true) only shows the spinner and does not call the listener. So the
            // listener is taken from the private field by reflection and fired by hand, acting as
            // a pull-down.
            refresh.setRefreshing(true);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            idle();
            // A failed refresh must still clear the spinner on every tab.
            assertFalse(refresh.isRefreshing());
        }
        RecyclerView all = list(bill, 0);
        row(all, 20);
        // Page 2 fails while offline, and the load-more row turns into a retry row.
        assertTrue(row(all, 20).contains("加载失败，点击重试"));
        network(true);
        all.findViewHolderForAdapterPosition(20).itemView.performClick(); // retries page 2
        idle();
        // All 40 seeded bills are present once the retried page 2 arrives.
        assertEquals(40, ((PurseBillAdapter) all.getAdapter()).getData().size());
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = list(bill, tab);
            // The last item is the load-more row. Reading it asks for a page that comes back
            // empty: page 3 for the all tab, page 2 for the others. That empty page ends the list.
            int end = list.getAdapter().getItemCount() - 1;
            row(list, end); // the next page is empty
            assertTrue(row(list, end).contains("没有更多了"));
        }
    }
}
