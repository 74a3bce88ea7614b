/*
 * Drives the main screen's home tab and the screens it opens against the fake server of the base
 * test case. It covers product and promotion tiles, the banner, paged recommendations, category
 * tiles, text, voice and QR search, buying a scanned product with payment, and the web activity
 * page, banner, category and news pages. The `main` field holds whichever activity a test is
 * driving; `start`, `open` and some tests replace it, and `tap`, `text` and `assertOpensStore` act
 * on it. Sticky EventBus events are dropped after each test so none carry into the next.
 */
package com.bradelia.mall.activity.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradelia.mall.MainActivity;
import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommodityDetailActivity;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.activity.classification.CommoditySearchActivity;
import com.bradelia.mall.activity.order.SelfOrderDetailsActivity;
import com.bradelia.mall.activity.store.SearchActivity;
import com.bradelia.mall.activity.store.CommodityDetailsActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.activity.user.coupon.ConsumerCenterActivity;
import com.bradelia.mall.bean.CategoryInfo;
import com.bradelia.mall.bean.HomeExtensionInfo;
import com.bradelia.mall.bean.StoreInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewHomeTest extends MallTestCase {

    /**
     * The activity under test. `start` sets it to MainActivity, while later tests set it to other
     * screens.
     */
    private android.app.Activity main;

    @After
    public void dropStickyEvents() {
        // Sticky events stay in the default EventBus across tests, so they are removed here to
        // keep one test's posts out of the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private View start() {
        // The home fragment is looked up by its tag "首页" once setup has finished and `idle()` has
        // been called.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return tab("首页");
    }

    private View tab(String name) {
        // Fragments are found by their tab tag; an unknown tag makes `findFragmentByTag` return
        // null and this line throw NullPointerException.
        return ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(name).getView();
    }

    private Intent tap(View view) {
        view.performClick();
        idle();
        // Null when the click started nothing, which tests compare against to show that no screen
        // opened.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Compares class names only, so an intent without a component throws NullPointerException
     * rather than failing the assertion.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void salesStripAndRecommendationsOpenTheProduct() {
        View home = start();
        GridView sales = (GridView) home.findViewById(R.id.diary_gridview);
        assertEquals(3, sales.getAdapter().getCount());
        // Builds the row at position 1 straight from the adapter, which lets its text be checked
        // without laying out the grid.
        View rice = sales.getAdapter().getView(1, null, sales);
        assertEquals("东北大米", ((TextView) rice.findViewById(R.id.good_title)).getText().toString());
        assertEquals("￥39.90", ((TextView) rice.findViewById(R.id.price)).getText().toString());
        // Clicks position 1 with id 1, the row just built, which opens product 3.
        sales.performItemClick(rice, 1, 1);
        assertEquals(3L, shadowOf(main).getNextStartedActivity().getLongExtra("ProductId", 0));

        Ui.click(home, "伊利纯牛奶 1L×6");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertOpens(CommodityDetailActivity.class, detail);
        assertEquals(2L, detail.getLongExtra("ProductId", 0));

        // "More" opens the product list with the extra more=more and promotionId=2, the same
        // intent the sort test in the list tests uses.
        Intent more = tap(home.findViewById(R.id.tv_recommendMore));
        assertOpens(CommoditySearchActivity.class, more);
        assertEquals("more", more.getStringExtra("more"));
        assertEquals(2L, more.getLongExtra("promotionId", 0));
    }

    @Test
    public void recommendationsLoadTheNextPageAtTheBottom() {
        JsonArray products = server.products();
        for (int i = 0; i < 20; i++) {
            // Twenty copies of the product at index 5, with ids 100 to 119, add a page of
            // recommendations behind the first.
            JsonObject p = products.get(5).getAsJsonObject().deepCopy();
            p.addProperty("id", 100 + i);
            p.addProperty("fullName", "推荐商品" + i);
            products.add(p);
        }
        View home = start();
        BaseQuickAdapter recommend = (BaseQuickAdapter) ((RecyclerView) home.findViewById(R.id.mRecyclerView)).getAdapter();
        assertEquals(21, recommend.getData().size());

        ScrollView scroll = (ScrollView) home.findViewById(R.id.scrollView);
        network(false);
        scroll.scrollTo(0, 100000);
        idle();
        // Offline, reaching the bottom fails the page request and the list keeps its 21 items.
        assertEquals(21, recommend.getData().size());
        network(true);
        // `scrollTo` to the position the view is already at reports no scroll, so the view goes
        // back to the top first to reach the bottom again.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        idle();
        assertEquals(24, recommend.getData().size());
        assertTrue(Ui.texts(home).contains("推荐商品19"));

        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        idle();
        // A third reach of the bottom adds nothing, since the 24 already shown are all there are.
        assertEquals(24, recommend.getData().size());
    }

    @Test
    public void tilesAndBannerOpenTheirPages() {
        View home = start();
        // The meat tile opens a list with searchKey=promotion and id 1; the fourth tile opens the
        // web page of its URL.
        Intent promotion = tap(home.findViewById(R.id.iv_meat));
        assertOpens(CommoditySearchActivity.class, promotion);
        assertEquals("promotion", promotion.getStringExtra("searchKey"));
        assertEquals(1L, promotion.getLongExtra("id", 0));

        Intent page = tap(home.findViewById(R.id.fourth));
        assertOpens(ActivePageWebView.class, page);
        assertEquals("http://cdn.example/a/2.html", page.getStringExtra("URL"));

        // The banner's pager is the first child of the banner view. Its first page opens a web URL
        // and its second opens something carrying id 1.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_splash_pager)).getChildAt(0);
        assertEquals("http://cdn.example/a/1.html", tap(banner.getChildAt(0)).getStringExtra("URL"));
        assertEquals(1L, tap(banner.getChildAt(1)).getLongExtra("id", 0));
    }

    @Test
    public void tilesAndMoreWithoutTheirDataOpenNothing() {
        JsonArray blocks = server.list("home");
        // Cuts block 1's tiles down to the first two and removes the promotions of block 5's first
        // entry, so the flavoured tile and "more" have no data behind them.
        JsonArray tiles = blocks.get(1).getAsJsonObject().getAsJsonArray("shippingExtensions");
        while (tiles.size() > 2) {
            tiles.remove(2);
        }
        blocks.get(5).getAsJsonObject().getAsJsonArray("shippingExtensions").get(0).getAsJsonObject().remove("promotions");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View home = start();
        // With that data missing, both taps must start no activity.
        assertEquals(null, tap(home.findViewById(R.id.iv_flavoured)));
        assertEquals(null, tap(home.findViewById(R.id.tv_recommendMore)));
    }

    @Test
    public void categoryTilesOpenTheCategoryTabAtThatCategory() {
        View home = start();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // A category tile switches the tab host to tab 1 and shows that category's subcategories.
        tap(home.findViewById(R.id.iv_female_special));
        assertEquals(1, tabs.getCurrentTab());
        View categories = tab("分类");
        assertTrue(Ui.texts(categories).containsAll(Arrays.asList("水果", "苹果", "车厘子")));

        // Going back to tab 0 and tapping a second tile must replace the category shown, so 苹果
        // from the first tile is gone.
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        tap(tab("首页").findViewById(R.id.iv_grain_oil));
        assertEquals(1, tabs.getCurrentTab());
        categories = tab("分类");
        // The list of texts is passed as the message so a failure prints what the tab showed.
        assertTrue(Ui.texts(categories).toString(), Ui.texts(categories).containsAll(Arrays.asList("粮油", "大米")));
        assertTrue(!Ui.texts(categories).contains("苹果"));
    }

    @Test
    public void searchBoxOpensTheKeywordListAndKeepsTheHistory() {
        View home = start();
        Intent intent = tap(home.findViewById(R.id.search));
        assertOpens(SearchActivity.class, intent);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        // An empty search stays on the screen and only shows a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("牛奶");
        search.findViewById(R.id.tv_search).performClick();
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals("keyWord", list.getStringExtra("searchKey"));
        assertEquals("牛奶", list.getStringExtra("key"));
        // A search with text starts the list with searchKey=keyWord and the typed key, then
        // finishes the search screen.
        assertTrue(search.isFinishing());

        CommoditySearchActivity found = Robolectric.buildActivity(CommoditySearchActivity.class, list).setup().get();
        idle();
        assertTrue(Ui.texts(found.findViewById(R.id.mRecyclerView)).containsAll(Arrays.asList("纯牛奶", "￥39.90", "￥59.90")));

        // A new search screen built from the same intent must list 牛奶 in its history and search it
        // again when clicked.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        Ui.click(search.findViewById(R.id.history_list), "牛奶");
        assertEquals("牛奶", shadowOf(search).getNextStartedActivity().getStringExtra("key"));
    }

    @Test
    public void voiceSearchOpensTheListOfWhatWasSaid() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = tap(start().findViewById(R.id.iv_speech));
        assertOpens(SpeechActivity.class, intent);
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, intent).setup().get();
        // Six seconds without speech leaves the screen showing its "not recognized" title.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("未能识别您说的话\n请点击话筒重说", ((TextView) speech.findViewById(R.id.title)).getText().toString());

        speech.findViewById(R.id.iv_microphone).performClick();
        SpeechRecognizer.hear("大米");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The recognized phrase opens the list with searchKey=keyWord, and the speech screen
        // finishes.
        Intent list = shadowOf(speech).getNextStartedActivity();
        assertOpens(CommoditySearchActivity.class, list);
        assertEquals("keyWord", list.getStringExtra("searchKey"));
        assertEquals("大米", list.getStringExtra("key"));
        assertTrue(speech.isFinishing());
    }

    @Test
    public void voiceSearchAsksForTheMicrophoneAgainAndTakesTheWholePhrase() {
        ReflectionHelpers.setStaticField(SpeechActivity.class, "mIat", null); // as in a fresh start
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, new Intent(app(), SpeechActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(speech).getLastRequestedPermission();
        // The first microphone request is denied. Clicking the microphone must then ask again, and
        // the grant is passed in the form of that second request.
        speech.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        speech.findViewById(R.id.iv_microphone).performClick();
        asked = shadowOf(speech).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        speech.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Two fragments handed to the recognizer are joined into one key, "东北大米".
        SpeechRecognizer.hear("东北", "大米");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("东北大米", shadowOf(speech).getNextStartedActivity().getStringExtra("key"));
    }

    @Test
    public void scanNeedsLoginAndTheCameraThenOpensTheScannedProduct() throws Exception {
        // Storage was granted on an earlier start, so the camera is what the scan asks for.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View home = start();
        // Scanning without a login opens the login screen first.
        assertOpens(LoginActivity.class, tap(home.findViewById(R.id.iv_code)));

        login();
        tap(home.findViewById(R.id.iv_code));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // The third permission in the request is denied, so the scan shows a toast and opens
        // nothing.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("请授权调用摄像头和文件读写权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        Intent intent = tap(home.findViewById(R.id.iv_code));
        assertOpens(CaptureActivity.class, intent);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // A blank 64×64 frame with no code decodes to false and opens nothing.
        assertTrue(!capture.decodeFrame(new byte[64 * 64], 64, 64));
        // A URL whose query has productId=3 opens the promotion detail screen with productId 3.
        assertTrue(capture.decodeFrame(Frames.qr("https://www.mall.example/p?productId=3"), Frames.SIZE, Frames.SIZE));
        Intent product = shadowOf(capture).getNextStartedActivity();
        assertOpens(PromotionDetailsActivity.class, product);
        assertEquals(3L, product.getLongExtra("productId", 0));
    }

    @Test
    public void scannedProductIsBoughtAtTheLimitPriceFirst() throws Exception {
        login();
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        // A code holding just "3" also leads to the promotion detail screen, whose intent is
        // reused below to open it twice.
        capture.decodeFrame(Frames.qr("3"), Frames.SIZE, Frames.SIZE);
        Intent product = shadowOf(capture).getNextStartedActivity();
        main = Robolectric.buildActivity(PromotionDetailsActivity.class, product).setup().get();
        idle();
        assertEquals("东北大米", text(R.id.name));
        assertEquals("￥39.90", text(R.id.total));
        tap(main.findViewById(R.id.plus));
        tap(main.findViewById(R.id.plus));
        tap(main.findViewById(R.id.plus));
        tap(main.findViewById(R.id.reduce));
        assertEquals("3", text(R.id.number));
        // Three taps of plus and one of reduce take the quantity from 1 to 3. 129.70 is two at
        // 39.90 plus one at the 49.90 charged once the limit is used up.
        assertEquals("￥129.70", text(R.id.total));

        Intent pay = tap(main.findViewById(R.id.to_buy));
        // The newest server order is taken to be the one just placed, with the quantity and amount
        // shown on screen.
        JsonObject order = server.orders().get(server.orders().size() - 1);
        assertEquals(3, order.get("quantity").getAsInt());
        assertEquals(129.7, order.get("amount").getAsDouble(), 0.001);
        assertOpens(PaymentActivity.class, pay);
        assertEquals(order.get("id").getAsInt(), pay.getIntExtra("orderId", 0));

        // A cancelled payment starts nothing. Buying again reuses the same order instead of
        // creating a second one, so the server still holds one order.
        main.sendBroadcast(new Intent("payResult").putExtra("status", "Cancel"));
        shadowOf(getMainLooper()).idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(order.get("id").getAsInt(), tap(main.findViewById(R.id.to_buy)).getIntExtra("orderId", 0));
        assertEquals(1, server.orders().size());
        PaymentActivity cashier = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        idle();
        payWithPassword(cashier, "123456");
        // Once the cashier is paid, a success broadcast opens the order details. Those details
        // show the order's take code.
        main.sendBroadcast(new Intent("payResult").putExtra("status", "Success"));
        shadowOf(getMainLooper()).idle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertOpens(SelfOrderDetailsActivity.class, detail);
        assertEquals(order.get("id").getAsInt(), detail.getIntExtra("orderId", 0));
        android.app.Activity paid = Robolectric.buildActivity(SelfOrderDetailsActivity.class, detail).setup().get();
        idle();
        assertEquals("提货码：" + order.get("takeCode").getAsString(), text(paid, R.id.take_code));

        // the limit price was used up by this order: the next purchase is at the full price
        main = Robolectric.buildActivity(PromotionDetailsActivity.class, product).setup().get();
        idle();
        // The second visit shows that no items are left at the limit price, so one item costs the
        // full 49.90.
        assertEquals("(此价格您还可以购买0件)", text(R.id.limited_customer));
        assertEquals("￥49.90", text(R.id.total));
        tap(main.findViewById(R.id.to_buy));
        assertEquals(49.9, server.orders().get(1).get("amount").getAsDouble(), 0.001);

        // payment left, one more bag: the new quantity is ordered, not the old order paid
        tap(main.findViewById(R.id.plus));
        // A changed quantity places a new order, index 2 with quantity 2, rather than paying the
        // unpaid order at index 1.
        Intent again = tap(main.findViewById(R.id.to_buy));
        assertEquals(2, server.orders().get(2).get("quantity").getAsInt());
        assertEquals(server.orders().get(2).get("id").getAsInt(), again.getIntExtra("orderId", 0));
    }

    @Test
    public void activityPageBridgeOpensTheAppsScreens() {
        Intent intent = new Intent(app(), ActivePageWebView.class).putExtra("URL", "http://cdn.example/a/2.html");
        main = Robolectric.buildActivity(ActivePageWebView.class, intent).setup().get();
        WebView web = (WebView) main.findViewById(R.id.wv_activepage);
        assertEquals("http://cdn.example/a/2.html", shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript bridge is registered under the name "app". Each call below is
        // followed by running the main looper before its result is checked.
        ActivePageWebView.JavaScriptInterface bridge = (ActivePageWebView.JavaScriptInterface) shadowOf(web).getJavascriptInterface("app");
        bridge.activty(3);
        shadowOf(getMainLooper()).idle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertOpens(CommodityDetailActivity.class, detail);
        assertEquals(3L, detail.getLongExtra("ProductId", 0));
        // A category id from the page opens the list with searchKey=productCategory and that id as
        // a long.
        bridge.productCategoryId(21);
        shadowOf(getMainLooper()).idle();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals("productCategory", category.getStringExtra("searchKey"));
        assertEquals(21L, category.getLongExtra("id", 0));
        bridge.pickUpCouponsCenter();
        shadowOf(getMainLooper()).idle();
        assertOpens(ConsumerCenterActivity.class, shadowOf(main).getNextStartedActivity());
        bridge.finshBack();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * Gson parses leniently, which accepts the unquoted names and single-quoted strings. The two
     * stores are 800 and 4250 away.
     */
    private static final String STORES = "[{id:1,name:'羊羊羊超市人民路店',distance:800,vendors:[]},"
            + "{id:2,name:'羊羊羊超市西安路店',distance:4250,vendors:[]}]";

    private <T extends android.app.Activity> void open(Class<T> screen, String extra, Serializable value) {
        // Replaces `main` with a new screen whose intent carries one serializable extra.
        main = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra(extra, value)).setup().get();
    }

    private void assertOpensStore(long id, String name) {
        // Clicks the row with the given name and expects the store screen with that store's
        // StoreInfo id.
        Ui.click(main.findViewById(R.id.mRecyclerView), name);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertOpens(CommodityDetailsActivity.class, store);
        assertEquals(id, ((StoreInfo) store.getSerializableExtra("StoreInfo")).getId());
    }

    @Test
    public void bannerPageShowsOneStoreUntilAskedForMoreAndOpensTheStore() {
        open(BannerDetailActivity.class, "HomeExtensionInfo", new Gson().fromJson("{ad:{title:'周末特惠'},extension:{ad:{path:'http://cdn.example/h/b3.jpg'},"
                + "ad1:{path:'http://cdn.example/h/b4.jpg'},extensionMarkets:" + STORES + "}}", HomeExtensionInfo.class));
        assertEquals("周末特惠", text(R.id.top_title));
        List<String> shown = Ui.texts(main.findViewById(R.id.mRecyclerView));
        // The banner page shows only the first store until loadMore is tapped. That tap hides
        // loadMore and lists the second store.
        assertTrue(shown.toString(), shown.contains("羊羊羊超市人民路店") && !shown.contains("羊羊羊超市西安路店"));
        tap(main.findViewById(R.id.loadMore));
        assertEquals(View.GONE, main.findViewById(R.id.loadMore).getVisibility());
        assertOpensStore(2, "羊羊羊超市西安路店");

        // Without any extensionMarkets, loadMore must still hide itself when tapped.
        open(BannerDetailActivity.class, "HomeExtensionInfo", new Gson().fromJson("{ad:{title:'周末特惠'},extension:{ad:{path:'http://cdn.example/h/b3.jpg'},"
                + "ad1:{path:'http://cdn.example/h/b4.jpg'}}}", HomeExtensionInfo.class));
        tap(main.findViewById(R.id.loadMore));
        assertEquals(View.GONE, main.findViewById(R.id.loadMore).getVisibility());
    }

    @Test
    public void categoryPageListsAllItsStoresAndOpensTheStore() {
        open(CategoryActivity.class, "CategoryInfo", new Gson().fromJson("{ad:{title:'生鲜门店',path:'http://cdn.example/h/c1.jpg'},"
                + "homeCategoryMarkets:" + STORES + "}", CategoryInfo.class));
        assertEquals("生鲜门店", text(R.id.top_title));
        List<String> shown = Ui.texts(main.findViewById(R.id.mRecyclerView));
        // Distances under a kilometre show in metres ("800", "m"); 4250 shows as "4.3" and "km",
        // rounded to one decimal.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("羊羊羊超市人民路店", "800", "m", "羊羊羊超市西安路店", "4.3", "km")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_end).getVisibility());
        assertOpensStore(1, "羊羊羊超市人民路店");
    }

    @Test
    public void newsPageLoadsTheArticle() {
        main = Robolectric.buildActivity(BradeliaNewsWebActivity.class, new Intent(app(), BradeliaNewsWebActivity.class)
                .putExtra("newsId", 7).putExtra("title", "公司新闻")).setup().get();
        assertEquals("公司新闻", text(R.id.top_title));
        String url = shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl();
        // The news id from the intent ends up as the query of the URL the web view loads.
        assertTrue(url, url.endsWith("/yyyshopping/app/himillnews/webview.jhtml?newsId=7"));
        tap(main.findViewById(R.id.back));
        assertTrue(main.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsTheHomeFromTheServer() throws Exception {
        View home = start();
        BaseQuickAdapter recommend = (BaseQuickAdapter) ((RecyclerView) home.findViewById(R.id.mRecyclerView)).getAdapter();
        int before = recommend.getData().size();
        JsonObject added = server.products().get(5).getAsJsonObject().deepCopy();
        added.addProperty("id", 100);
        added.addProperty("fullName", "新到商品");
        server.products().add(added);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.mSwipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A press at y=0, moves every 100 pixels down to 800, and a release at 800 make a pull
        // long enough to start the spinner.
        for (int y = 0; y <= 800; y += 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(refresh.isRefreshing());
        // The reload starts when the spinner (the layout's second child) has settled, which a drawn frame reports and
        // Robolectric draws none.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(refresh.getChildAt(1));
        idle();
        // The reload brings in the one product added to the server, then turns the spinner off.
        assertEquals(before + 1, recommend.getData().size());
        assertTrue(Ui.texts(home).contains("新到商品"));
        assertFalse(refresh.isRefreshing());
    }

    private String text(int id) {
        // Reads the text of a TextView in `main`, whichever screen `main` holds at the time.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
