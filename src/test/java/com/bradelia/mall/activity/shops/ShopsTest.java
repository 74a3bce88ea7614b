/*
 * Tests shop browsing, and voice search through SpeechActivity, which is fed words with
 * SpeechRecognizer.hear. A screen's product list is read from its adapter by products(). Voice
 * search routes by the extras it was opened with. With a shop flag it opens the shop list, and
 * from a shop it opens the in-shop search. When the in-shop search starts it for a result, it
 * returns the words instead.
 */
package com.bradelia.mall.activity.shops;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.home.SpeechActivity;
import com.bradelia.mall.activity.home.Ui;
import com.bradelia.mall.bean.ProductListItemInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopsTest extends MallTestCase {

    /**
     * Builds the screen up to resumed, then idles so its requests have been answered.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static List<Long> products(Activity shop) {
        List<Long> ids = new ArrayList<>();
        // Collects product ids in the adapter's order.
        for (Object item : ((BaseQuickAdapter) ((RecyclerView) shop.findViewById(R.id.mRecyclerView)).getAdapter()).getData()) {
            ids.add(((ProductListItemInfo) item).getId());
        }
        return ids;
    }

    /** Voice search as a shop screen asks it (its extras), once the words were heard. */
    private SpeechActivity hear(String words, Intent intent) {
        // The audio permission is granted first so the speech screen can listen.
        shadowOf(app()).grantPermissions(RECORD_AUDIO);
        // setClass retargets the caller's intent, so its extras reach SpeechActivity unchanged.
        SpeechActivity speech = open(SpeechActivity.class, intent.setClass(app(), SpeechActivity.class));
        SpeechRecognizer.hear(words);
        // Running the main looper one second ahead lets delayed work after the words run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return speech;
    }

    /** What SpeechActivity started for the words. */
    private Intent say(String words, Intent intent) {
        return shadowOf(hear(words, intent)).getNextStartedActivity();
    }

    @Test
    public void shopListsItsProductsAndAddsThemToTheCart() {
        BusinessShopActivity shop = open(BusinessShopActivity.class, new Intent(app(), BusinessShopActivity.class)
                .putExtra("shopId", "2").putExtra("shopname", "鲜果铺"));
        // The title comes from the shopname extra.
        assertEquals("鲜果铺", shop.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(4L, 5L), products(shop));
        Ui.click(shop.findViewById(R.id.mRecyclerView), "红富士苹果");
        // Tapping a product opens its detail with that product's id.
        assertEquals(4L, shadowOf(shop).getNextStartedActivity().getLongExtra("ProductId", 0));

        login();
        // Adding to the cart needs a logged-in user, so login comes first.
        shop.findViewById(R.id.add_cart).performClick();
        idle();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.user(PHONE).getAsJsonArray("_cart").get(0).getAsJsonObject().get("_product").getAsInt());
    }

    /** Taps the microphone in the screen's title bar. */
    private static void tapSpeech(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        // The microphone is found by its content description, and exactly one view may match.
        screen.getWindow().getDecorView().findViewsWithText(found, "语音搜索", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void voiceSearchFindsTheShopsAndSearchesInsideAShop() {
        // The shop extra sends the words to the shop list, passed on as key.
        Intent intent = say("苹果", new Intent().putExtra("shop", "shop"));
        assertEquals("苹果", intent.getStringExtra("key"));
        ShopsListActivity shops = open(ShopsListActivity.class, intent);
        Ui.clickItem((ListView) shops.findViewById(R.id.list), "鲜果铺");
        intent = shadowOf(shops).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("shopId"));
        BusinessShopActivity shop = open(BusinessShopActivity.class, intent);
        assertEquals(Arrays.asList(4L, 5L), products(shop));

        tapSpeech(shop);
        // The shop's microphone starts SpeechActivity, and reusing that intent keeps the search
        // inside this shop. The words match only product 5.
        intent = say("车厘子", started(shop, SpeechActivity.class));
        assertEquals(InShopCommodityActivity.class.getName(), intent.getComponent().getClassName());
        InShopCommodityActivity inShop = open(InShopCommodityActivity.class, intent);
        assertEquals(Arrays.asList(5L), products(inShop));

        tapSpeech(inShop);
        // The in-shop search starts speech for a result rather than opening a new screen.
        intent = shadowOf(inShop).getNextStartedActivityForResult().intent;
        SpeechActivity speech = hear("苹果", intent);
        // Result code 101 and the finishing speech screen show that the words were returned.
        assertEquals(101, shadowOf(speech).getResultCode());
        assertTrue(speech.isFinishing());
        // The result is delivered by hand. The screen then searches with the new words, updating
        // both its title and its list.
        shadowOf(inShop).receiveResult(intent, 101, shadowOf(speech).getResultIntent());
        idle();
        assertEquals("苹果", inShop.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(4L), products(inShop));
    }
}
