/*
 * Robolectric test of TkChoosOrderActivity opened with a merchant parsed from JSON. It checks the
 * category list and the two-dish rows of the right-hand grid, then the cart count and cart panel.
 * It also covers the dish picture pop-up, the highlighting of a chosen category, and the checkout
 * and back buttons. The shop field is set by open() and read by every helper, so open() must be
 * called first.
 */
package com.bradelia.mall.activity.takeout;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.bean.TakeawayBannerInfos;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TkChoosOrderActivityTest extends MallTestCase {

    private TkChoosOrderActivity shop;

    /** As the takeaway home opens it: the merchant from its list under "merchantList". */
    private void open() {
        // Gson builds the merchant from JSON with only an id, shopName and insidePhoto set, and it
        // is passed under "merchantList".
        TakeawayBannerInfos.TwMerchantInfo merchant = new Gson().fromJson(
                "{\"id\": 1, \"shopName\": \"老街川菜馆\", \"insidePhoto\": \"http://cdn.example/t/1i.jpg\"}",
                TakeawayBannerInfos.TwMerchantInfo.class);
        shop = Robolectric.buildActivity(TkChoosOrderActivity.class,
                new Intent(app(), TkChoosOrderActivity.class).putExtra("merchantList", merchant)).setup().get();
        idle();
    }

    private View dish(int row, boolean left) {
        RecyclerView dishes = (RecyclerView) shop.findViewById(R.id.right_review);
        dishes.scrollToPosition(row);
        idle();
        // Each grid row holds two cells, left_dish and right_dish; `left` picks one.
        return dishes.findViewHolderForAdapterPosition(row).itemView.findViewById(left ? R.id.left_dish : R.id.right_dish);
    }

    private void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    private int visibility(int id) {
        return shop.findViewById(id).getVisibility();
    }

    @Test
    public void dishesByCategoryGoIntoTheCartAndOnToTheOrder() {
        open();
        assertEquals("老街川菜馆", text(shop, R.id.tv_shopname));
        ListView categories = (ListView) shop.findViewById(R.id.left_listview);
        assertEquals("[热菜, 主食, 轻食]", texts(categories).toString());
        // a new category starts a new row: 主食 has one dish and an empty place beside it
        assertEquals(3, ((RecyclerView) shop.findViewById(R.id.right_review)).getAdapter().getItemCount());
        List<String> first = texts(dish(1, true));
        assertTrue(first.toString(), first.contains("鲅鱼水饺") && first.contains("￥32.00"));
        // The empty place is INVISIBLE rather than GONE, so it still takes up its half of the row.
        assertEquals(View.INVISIBLE, dish(1, false).getVisibility());

        // the cart opens only with something in it
        click(shop.getWindow().getDecorView(), R.id.iv_tk_cart);
        // Tapping the cart with nothing in it leaves the panel GONE.
        assertEquals(View.GONE, visibility(R.id.ll_popupwindow));
        click(dish(0, true), R.id.plus);
        click(dish(0, true), R.id.plus);
        click(dish(0, true), R.id.minus);
        click(dish(1, true), R.id.plus);
        click(dish(2, true), R.id.minus);
        // Worked count: row 0 gets +1 +1 −1 = 1, row 1 gets +1 = 1, and the minus on row 2 starts
        // from 0 and stays there. The total is 1 + 1 + 0 = 2, so a minus at zero neither goes
        // negative nor lowers the total.
        assertEquals("2", text(shop, R.id.count));
        assertEquals("1", ((TextView) dish(0, true).findViewById(R.id.number)).getText().toString());
        click(shop.getWindow().getDecorView(), R.id.iv_tk_cart);
        assertEquals(View.VISIBLE, visibility(R.id.ll_popupwindow));
        assertEquals(View.VISIBLE, visibility(R.id.view_beijing));
        // Tapping the backdrop closes the cart panel and hides the backdrop with it.
        click(shop.getWindow().getDecorView(), R.id.view_beijing);
        assertEquals(View.GONE, visibility(R.id.ll_popupwindow));
        assertEquals(View.GONE, visibility(R.id.view_beijing));

        // a dish's picture opens its pop-up
        click(dish(0, false), R.id.img);
        PopupWindow cai = shadowOf(app()).getLatestPopupWindow();
        assertTrue(cai.isShowing() && visibility(R.id.view_beijing) == View.VISIBLE);
        click(cai.getContentView(), R.id.cancel);
        assertFalse(cai.isShowing());
        assertEquals(View.GONE, visibility(R.id.view_beijing));

        // Position 2 with id 2 selects 轻食, whose label must turn Color.RED.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        idle();
        assertEquals(Color.RED, ((TextView) categories.getChildAt(2)).getCurrentTextColor());

        // The checkout button starts TKMakeOrderActivity, and back finishes the shop.
        click(shop.getWindow().getDecorView(), R.id.btn_goto_makeorder);
        started(shop, TKMakeOrderActivity.class);
        click(shop.getWindow().getDecorView(), R.id.back);
        assertTrue(shop.isFinishing());
    }
}
