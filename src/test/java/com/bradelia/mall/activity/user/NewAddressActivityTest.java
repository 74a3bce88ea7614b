/*
 * Walks through adding an address from the address list. The area comes from a three-level popup
 * fed by the server, and the street comes from a POI search screen. HostPoiSearch replaces AMap's
 * PoiSearch so that no network search runs; the test delivers the results through the listener it
 * captured. Each child screen is built from the intent its parent started for result, and returned
 * with receiveResult. The saved receiver is then checked on the server, and in the list after it
 * resumes.
 */
package com.bradelia.mall.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.bean.AddressInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding an address from the address list: the area levels from the server, the street from the POI search. */
@Config(shadows = NewAddressActivityTest.HostPoiSearch.class, instrumentedPackages = "com.amap.api.services")
public class NewAddressActivityTest extends MallTestCase {

    /** The AMap POI search keeps its query and listener; the test answers as AMap's server would. */
    @Implements(PoiSearch.class)
    public static class HostPoiSearch {
        /**
         * Static fields shared by every shadow instance. Each new search overwrites them, so they
         * always hold the latest query and listener.
         */
        static PoiSearch.Query query;
        static PoiSearch.OnPoiSearchListener listener;

        @Implementation
        protected void __constructor__(Context context, PoiSearch.Query query) {
            HostPoiSearch.query = query;
        }

        @Implementation
        protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
            HostPoiSearch.listener = listener;
        }

        /**
         * Intentionally empty: nothing is sent, and results arrive only when the test calls the
         * stored listener.
         */
        @Implementation
        protected void searchPOIAsyn() {
        }
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A click, then the main looper's turn (ButterKnife takes the next click only after it). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the popup row showing that name. The idle lets the next level load from the server
     * before the following pick.
     */
    private void pickArea(PopupWindow pop, String name) {
        rowWith(pop.getContentView(), name).performClick();
        idle();
    }

    /**
     * The title serves as both the item id and its title, with 大连市 as the snippet. The address
     * field later shows snippet then title, as 大连市人民路5号.
     */
    private static PoiItem poi(String title, double lat, double lng) {
        return new PoiItem(title, new LatLonPoint(lat, lng), title, "大连市");
    }

    @Test
    public void addsAnAddressChosenThroughTheAreaAndStreetPickers() {
        login();
        ActivityController<AddressManagementActivity> controller = Robolectric.buildActivity(AddressManagementActivity.class).setup();
        AddressManagementActivity list = controller.get();
        idle();
        click(list, R.id.add_new_address);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        assertEquals("新增地址", text(add, R.id.top_title));

        // Submit checks the name first, then the area. Tapping the address field before picking an
        // area is refused as well.
        click(add, R.id.submit);
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.consignee, "赵六");
        click(add, R.id.submit);
        assertEquals("请选择区域！", ShadowToast.getTextOfLatestToast());
        click(add, R.id.address);
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());

        // The area popup also shows a dim view behind it. Three picks fill province, city and
        // district, close the popup and hide the dim view.
        click(add, R.id.area_click);
        idle();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, add.findViewById(R.id.view).getVisibility());
        pickArea(pop, "辽宁省");
        pickArea(pop, "大连市");
        pickArea(pop, "中山区");
        assertEquals("辽宁省大连市中山区", text(add, R.id.area_name));
        assertFalse(pop.isShowing());
        assertEquals(View.GONE, add.findViewById(R.id.view).getVisibility());

        click(add, R.id.address);
        Intent searchIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectAddressActivity search = Robolectric.buildActivity(SelectAddressActivity.class, searchIntent).setup().get();
        click(search, R.id.tv_search);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // Typing alone starts a search; no tap on tv_search is needed. The shadow has captured the
        // query by then.
        type(search, R.id.et_key, "路");
        assertEquals("路", HostPoiSearch.query.getQueryString());
        ArrayList<PoiItem> found = new ArrayList<>();
        found.add(poi("西安路88号", 38.903, 121.593));
        found.add(poi("人民路5号", 38.92, 121.65));
        // Answers with code 1000 and the two POIs, after which their rows appear in the result
        // list.
        HostPoiSearch.listener.onPoiSearched(PoiResult.createPagedResult(HostPoiSearch.query, null, null, null, 30, 1, found), 1000);
        View results = search.findViewById(R.id.mRecyclerView);
        rowWith(results, "西安路88号").performClick();
        // 西安路88号 is refused as outside delivery, and the screen stays open. 人民路5号 is accepted and
        // finishes the search with its result.
        assertEquals("该地址不在配送范围", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        rowWith(results, "人民路5号").performClick();
        assertTrue(search.isFinishing());

        shadowOf(add).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("大连市人民路5号", text(add, R.id.address));
        type(add, R.id.house_number, "3号楼");
        // A seven-digit phone fails the format check before anything is sent.
        type(add, R.id.phone, "1390013");
        click(add, R.id.submit);
        assertEquals("请正确输入手机号！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.phone, "13900139000");
        click(add, R.id.submit);
        idle();

        JsonArray receivers = server.user(PHONE).getAsJsonArray("_receivers");
        // The user had one receiver already, so the new one is the second.
        assertEquals(2, receivers.size());
        JsonObject saved = receivers.get(1).getAsJsonObject();
        assertEquals("赵六", saved.get("consignee").getAsString());
        // The three picks become area ids 1,2,3. The location is stored as longitude then
        // latitude: 121.65,38.92.
        assertEquals("1,2,3", saved.get("areaids").getAsString());
        assertEquals("121.65,38.92", saved.get("location").getAsString());
        assertFalse(saved.get("isDefault").getAsBoolean());
        assertTrue(add.isFinishing());
        assertEquals("赵六", ((AddressInfo) shadowOf(add).getResultIntent().getSerializableExtra("AddressInfo")).getConsignee());

        // The list receives the new address, and pause then resume makes it reload from the
        // server, where the new row shows 赵六.
        shadowOf(list).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        controller.pause().resume();
        idle();
        assertFalse(list.isFinishing());
        assertTrue(rowWith(list.findViewById(R.id.mRecyclerView), "赵六") != null);
    }
}
