/*
 * Exercises the product list screen (CommoditySearchActivity) against the fake server the base
 * test case provides: how it is reached from the category tab, its sort buttons, paging and retry,
 * the brand and shop filters, the add-to-cart and shop links, and searching again by text or
 * voice. Each test opens the screen with `open`, which stores it in `list`. Later helpers read
 * that field: `shown` reads the adapter's product ids, `tap` clicks a view and returns the next
 * started activity, and `answer` feeds a child screen's result back. A second `open` replaces the
 * screen the helpers act on.
 */
package com.bradelia.mall.activity.classification;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradelia.mall.MainActivity;
import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.home.SpeechActivity;
import com.bradelia.mall.activity.home.Ui;
import com.bradelia.mall.activity.shops.BusinessShopActivity;
import com.bradelia.mall.activity.store.SearchActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.bean.BrandInfo;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.ProductListItemInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommoditySearchActivityTest extends MallTestCase {

    /**
     * The screen under test, set by `open` and read by every other helper, so a test must call
     * `open` before them.
     */
    private CommoditySearchActivity list;

    private void open(Intent intent) {
        // `setup()` takes the activity through create, start and resume before `idle()` is called,
        // so the first page request is answered before any assertion reads the list.
        list = Robolectric.buildActivity(CommoditySearchActivity.class, intent).setup().get();
        idle();
    }

    /**
     * Builds the screen's intent from extras given as name/value pairs, e.g. `search("searchKey",
     * "keyWord", "key", "牛奶")` puts searchKey=keyWord and key=牛奶. An odd count makes `extras[i +
     * 1]` throw ArrayIndexOutOfBoundsException.
     */
    private Intent search(String... extras) {
        Intent intent = new Intent(app(), CommoditySearchActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The listed products' ids, in the list's order. */
    private List<Long> shown() {
        List<Long> ids = new ArrayList<>();
        // Every adapter item is cast to ProductListItemInfo, so any other item type in the list
        // fails the test with a ClassCastException.
        for (Object item : ((BaseQuickAdapter) ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter()).getData()) {
            ids.add(((ProductListItemInfo) item).getId());
        }
        return ids;
    }

    /**
     * Returns null when the click started no activity, which lets a caller check that nothing
     * opened.
     */
    private Intent tap(int id) {
        list.findViewById(id).performClick();
        idle();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Answers the screen the list started for a result with what that screen answered. */
    private void answer(Intent request, android.app.Activity screen) {
        // The child screen's result code and result intent are handed to the list as if the child
        // had finished, so the list's result handling runs without a real activity stack.
        shadowOf(list).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void categoryTabOpensTheListOfTheTappedCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("分类").getView();
        assertTrue(Ui.texts(tab).containsAll(Arrays.asList("食品", "生鲜", "日用", "乳品", "牛奶", "粮油", "大米")));
        Ui.clickItem((ListView) tab.findViewById(R.id.left_listview), "日用");
        idle();
        assertTrue(Ui.texts(tab).containsAll(Arrays.asList("清洁", "洗衣液")));
        // Choosing 日用 on the left replaces the right-hand list, so the 大米 entry from the first
        // category must be gone.
        assertTrue(!Ui.texts(tab).contains("大米"));

        Ui.click(tab.findViewById(R.id.right_listview), "洗衣液");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The category tab opens the list with searchKey=productCategory and the tapped
        // subcategory's id, and the list then shows that subcategory's name in its search box.
        assertEquals("productCategory", intent.getStringExtra("searchKey"));
        assertEquals(311L, intent.getLongExtra("id", 0));
        open(intent);
        assertEquals("洗衣液", ((TextView) list.findViewById(R.id.tvSearch)).getText().toString());
        assertEquals(Arrays.asList(6L), shown());
    }

    @Test
    public void sortsBySalesAndTogglesThePriceOrder() {
        // `putExtra` returns the intent, so the promotion id is added to the one `search` built.
        open(search("more", "more").putExtra("promotionId", 2L));
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L), shown());
        tap(R.id.tv_sales);
        // Sorting by sales reorders the same four products.
        assertEquals(Arrays.asList(4L, 1L, 2L, 6L), shown());
        tap(R.id.price);
        assertEquals(Arrays.asList(4L, 6L, 1L, 2L), shown());
        // A second tap on price reverses the first price order exactly: 4, 6, 1, 2 becomes 2, 1,
        // 6, 4.
        tap(R.id.price);
        assertEquals(Arrays.asList(2L, 1L, 6L, 4L), shown());
        // The "together" sort brings back the order the list opened with.
        tap(R.id.tv_together);
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L), shown());
    }

    /** Opens the search for 牛奶 with 21 more milks on the server: 23 in all, 20 on page 1. */
    private RecyclerView openTwoPagesOfMilk() {
        // The copies get ids 100 to 120 and _sales values 0 to 20. Together with the two milks
        // already on the server that makes 23, so page 2 holds 3 items.
        for (int i = 0; i < 21; i++) {
            JsonObject milk = server.product(1).deepCopy();
            milk.addProperty("id", 100 + i);
            milk.addProperty("_sales", i);
            server.products().add(milk);
        }
        open(search("searchKey", "keyWord", "key", "牛奶"));
        assertEquals(20, shown().size());
        return (RecyclerView) list.findViewById(R.id.mRecyclerView);
    }

    /** Scrolls the list to its end, which shows the load-more footer. */
    private void scrollToEnd(RecyclerView rows) {
        // Scrolling to the last adapter position, which is the footer, and laying the view out
        // lets the list see it has reached the end and ask for the next page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layout(rows);
        idle();
    }

    @Test
    public void aSortAfterScrollingToTheEndShowsPageOneOfTheNewOrder() {
        RecyclerView rows = openTwoPagesOfMilk();
        scrollToEnd(rows);
        // 20 from page 1 plus 3 from page 2 gives 23.
        assertEquals(23, shown().size());

        tap(R.id.tv_sales);
        // A new sort drops page 2 and shows page 1 only. Id 120 is third because it is the copy
        // with the largest _sales value, 20.
        assertEquals(20, shown().size());
        assertEquals(Arrays.asList(1L, 2L, 120L), shown().subList(0, 3));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetryAndAFailedRefreshStopsItsSpinner() {
        RecyclerView rows = openTwoPagesOfMilk();
        network(false);
        scrollToEnd(rows);
        // With the network down the page 2 request fails, so only page 1's 20 products stay in the
        // list.
        assertEquals(20, shown().size());
        network(true);
        layout(rows);
        // Adapter position 20 is the row after the 20 products, the load-more footer; clicking it
        // after a failure asks for page 2 again.
        rows.findViewHolderForAdapterPosition(20).itemView.performClick();
        layout(rows);
        idle();
        assertEquals(23, shown().size());

        network(false);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.findViewById(R.id.mSwipeRefreshLayout);
        refresh.setRefreshing(true);
        // `setRefreshing(true)` only shows the spinner and does not call the refresh listener, so
        // the listener is read out of the layout and called directly to start a reload that will
        // fail.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        idle();
        // The failed reload must turn the spinner off, or it would spin forever.
        assertFalse(refresh.isRefreshing());
    }

    /** The names in the shop (or brand) picker that the filter tab's list offers, once it has loaded. */
    private List<String> picker(int row, String extra) {
        list.findViewById(R.id.tv_dropDownMenu_tab).performClick();
        idle();
        // The filter tab leaves no dialog showing once its data has loaded, so the picker row is
        // clicked only after the filter lists are in place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        List<String> names = new ArrayList<>();
        // The picker is started for a result with its choices as a serializable list extra. Items
        // are read as BrandInfo or else as OrderInfo.BusMerchantsBean, so any other type throws
        // ClassCastException.
        for (Object item : (List<?>) shadowOf(list).getNextStartedActivityForResult().intent.getSerializableExtra(extra)) {
            names.add(item instanceof BrandInfo ? ((BrandInfo) item).getName() : ((OrderInfo.BusMerchantsBean) item).getShopName());
        }
        return names;
    }

    @Test
    public void promotionAndCouponListsShowTheirGoodsAndLoadTheirFilters() {
        // A subPromotion list with id 2 and a coupon list with id 2 each show their own products
        // and load their own shop or brand choices.
        open(search("searchKey", "subPromotion").putExtra("id", 2L));
        assertEquals(Arrays.asList(4L), shown());
        assertEquals(Arrays.asList("商城自营", "鲜果铺"), picker(R.id.rl_business_shop, "busInfo"));

        open(search("searchKey", "coupon").putExtra("id", 2L));
        assertEquals(Arrays.asList(1L, 2L), shown());
        assertEquals(Arrays.asList("全部", "伊利"), picker(R.id.rl_brand, "brandInfo"));
    }

    @Test
    public void brandAndShopFiltersNarrowTheListUntilCleared() {
        // The category 食品 with id 1 starts with three products, the count the cleared filters must
        // restore.
        open(search("searchKey", "productCategory", "key", "食品").putExtra("id", 1L));
        assertEquals(3, shown().size());
        list.findViewById(R.id.tv_dropDownMenu_tab).performClick();
        idle();
        // The popup's content view is kept and reused on later opens of the filter tab, which
        // holds only while the screen keeps the same popup.
        View filters = shadowOf(app()).getLatestPopupWindow().getContentView();

        filters.findViewById(R.id.rl_brand).performClick();
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        SelectBrandActivity brands = Robolectric.buildActivity(SelectBrandActivity.class, request).setup().get();
        Ui.clickItem((ListView) brands.findViewById(R.id.list), "伊利");
        // Returning the brand picker's answer writes the chosen brand into the popup, but the list
        // changes only once tv_enter is clicked.
        answer(request, brands);
        assertEquals("伊利", ((TextView) filters.findViewById(R.id.tv_all_brand)).getText().toString());
        filters.findViewById(R.id.tv_enter).performClick();
        idle();
        assertEquals(Arrays.asList(1L, 2L), shown());

        list.findViewById(R.id.tv_dropDownMenu_tab).performClick();
        idle();
        filters.findViewById(R.id.rl_business_shop).performClick();
        request = shadowOf(list).getNextStartedActivityForResult().intent;
        SelectBuinessShopActivity shops = Robolectric.buildActivity(SelectBuinessShopActivity.class, request).setup().get();
        Ui.clickItem((ListView) shops.findViewById(R.id.list), "粮油专营店");
        answer(request, shops);
        filters.findViewById(R.id.tv_enter).performClick();
        idle();
        // Brand 伊利 together with shop 粮油专营店 matches nothing, so the list is empty and the noSearch
        // view is shown.
        assertEquals(0, shown().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.noSearch).getVisibility());

        list.findViewById(R.id.tv_dropDownMenu_tab).performClick();
        idle();
        // tv_clear resets both filters; tv_enter then reloads the full category.
        filters.findViewById(R.id.tv_clear).performClick();
        filters.findViewById(R.id.tv_enter).performClick();
        idle();
        assertEquals(3, shown().size());
    }

    @Test
    public void addToCartNeedsLoginThenCountsOnTheServer() {
        open(search("searchKey", "keyWord", "key", "大米"));
        // The row's shop link opens that product's shop, passing its id as the string "1".
        list.findViewById(R.id.to_shop).performClick();
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(BusinessShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shopId"));

        View item = list.findViewById(R.id.add_cart);
        item.performClick();
        // Without a login the cart button opens the login screen instead of adding.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        login();
        item.performClick();
        idle();
        // A further second of looper time passes before the server's cart is read, so work the
        // click posted with a delay has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, server.user(PHONE).getAsJsonArray("_cart").size());
        // The count view shows 1 after one add.
        assertEquals("1", ((TextView) list.findViewById(R.id.count)).getText().toString());

        Ui.click(list.findViewById(R.id.mRecyclerView), "东北大米");
        assertEquals(3L, shadowOf(list).getNextStartedActivity().getLongExtra("ProductId", 0));
    }

    @Test
    public void searchingAgainByTextOrVoiceReplacesTheKeyword() {
        // Granting the microphone first lets the microphone button open the speech screen.
        shadowOf(app()).grantPermissions(RECORD_AUDIO);
        open(search("searchKey", "keyWord", "key", "牛奶"));
        assertEquals(2, shown().size());

        list.findViewById(R.id.tvSearch).performClick();
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
        ((EditText) again.findViewById(R.id.et_search)).setText("苹果");
        again.findViewById(R.id.tv_search).performClick();
        // The search screen's answer replaces the keyword: 苹果 shows product 4 where 牛奶 showed two
        // products.
        answer(request, again);
        assertEquals("苹果", ((TextView) list.findViewById(R.id.tvSearch)).getText().toString());
        assertEquals(Arrays.asList(4L), shown());

        list.findViewById(R.id.microPhone).performClick();
        request = shadowOf(list).getNextStartedActivityForResult().intent;
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, request).setup().get();
        SpeechRecognizer.hear("大米");
        // After the recognizer is handed 大米, a second of looper time lets the speech screen set
        // its result before that result is passed back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        answer(request, speech);
        assertEquals("大米", ((TextView) list.findViewById(R.id.tvSearch)).getText().toString());
        assertEquals(Arrays.asList(3L), shown());
    }
}
