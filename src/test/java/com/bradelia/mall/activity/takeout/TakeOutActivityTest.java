/*
 * Robolectric tests for the takeaway section. They cover TakeOutActivity as a host whose home,
 * order and mine tabs are fragments shown one at a time. They also cover the screens those tabs
 * open, the collection and help screens, and the customer-service chat. open() starts the host
 * with an AddressInfo extra, for a logged-out user. row() scrolls a RecyclerView so the holder for
 * a position exists before it is read. shop() reads the merchant that a started
 * TkChoosOrderActivity intent carries.
 */
package com.bradelia.mall.activity.takeout;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.TakeawayBannerInfos;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeOutActivityTest extends MallTestCase {

    /** As NewHome opens it after a location fix, for a logged-out user, on an Android that refuses the device id. */
    private TakeOutActivity open() {
        // READ_PHONE_STATE is granted at application level, but the TelephonyManager shadow still
        // refuses the phone-state calls, so the host has to cope with that refusal even though the
        // permission check passes.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        AddressInfo address = new AddressInfo();
        // The location is a comma-separated string holding the same two numbers as StoreTest's
        // fix, in the opposite order.
        address.setLocation("121.6447,38.9213");
        address.setAddress("人民路1号");
        TakeOutActivity host = Robolectric.buildActivity(TakeOutActivity.class,
                new Intent(app(), TakeOutActivity.class).putExtra("addressInfo", address)).setup().get();
        idle();
        return host;
    }

    private View row(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        idle();
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    private String shop(Intent intent) {
        // The "merchantList" extra holds a single serialized TwMerchantInfo, which is why the cast
        // works.
        return ((TakeawayBannerInfos.TwMerchantInfo) intent.getSerializableExtra("merchantList")).getShopName();
    }

    @Test
    public void homeShowsTheAddressTheMerchantsAndOpensAShop() {
        TakeOutActivity host = open();
        View home = host.getSupportFragmentManager().findFragmentById(R.id.content_layout).getView();
        assertEquals("送至:人民路1号", ((TextView) home.findViewById(R.id.address)).getText().toString());
        View merchants = home.findViewById(R.id.review_first);
        assertEquals(3, ((RecyclerView) merchants).getAdapter().getItemCount());
        // Three merchants are listed, with 轻食沙拉 at position 2.
        assertTrue(texts(row(merchants, 2)).contains("轻食沙拉"));

        row(merchants, 1).performClick();
        assertEquals("海鲜水饺", shop(started(host, TkChoosOrderActivity.class)));
        // The im_third_chooseOrder image opens the same merchant as row 2.
        home.findViewById(R.id.im_third_chooseOrder).performClick();
        assertEquals("轻食沙拉", shop(started(host, TkChoosOrderActivity.class)));

        // The ViewPager is the first child of the banner container. Its first page opens
        // TKHappyFamilyOrderActivity, whose first row is 老街川菜馆.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_splash_pager2)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent intent = started(host, TKHappyFamilyOrderActivity.class);
        TKHappyFamilyOrderActivity family = Robolectric.buildActivity(TKHappyFamilyOrderActivity.class, intent).setup().get();
        idle();
        assertEquals("老街川菜馆", texts(row(family.findViewById(R.id.re_activity), 0)).get(0));
        family.findViewById(R.id.iv_back).performClick();
        assertTrue(family.isFinishing());

        // idle() lets the family screen's finish settle before back is tapped on the home
        // fragment.
        idle();
        home.findViewById(R.id.back).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void tabsShowOneFragmentAtATimeAndOpenTheirScreens() {
        TakeOutActivity host = open();
        Fragment home = host.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        host.findViewById(R.id.ll_order).performClick();
        idle();
        List<Fragment> tabs = host.getSupportFragmentManager().getFragments();
        // The newest fragment in the manager's list is taken as the tab just added; switching
        // hides the old one rather than removing it, so `home` keeps its instance.
        Fragment orders = tabs.get(tabs.size() - 1);
        assertTrue(orders instanceof TakeOutOrderFragment && home.isHidden() && orders.isVisible());
        int red = host.getResources().getColor(R.color.tk_red);
        // The selected tab's label turns tk_red.
        assertEquals(red, ((TextView) host.findViewById(R.id.tv_order)).getCurrentTextColor());
        View list = orders.getView().findViewById(R.id.review_tk_orderfragment);
        assertEquals(10, ((RecyclerView) list).getAdapter().getItemCount());
        // The order row's ll_goto_orderdetails opens TKOrderDetailsActivity, which lists 10 rows.
        row(list, 0).findViewById(R.id.ll_goto_orderdetails).performClick();
        TKOrderDetailsActivity details = Robolectric.buildActivity(TKOrderDetailsActivity.class,
                started(host, TKOrderDetailsActivity.class)).setup().get();
        assertEquals(10, ((RecyclerView) details.findViewById(R.id.re_orderdetails)).getAdapter().getItemCount());
        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());

        host.findViewById(R.id.ll_mine).performClick();
        idle();
        tabs = host.getSupportFragmentManager().getFragments();
        Fragment mine = tabs.get(tabs.size() - 1);
        assertTrue(mine instanceof TakeOutMineFragment && orders.isHidden() && mine.isVisible());
        // Parallel arrays: row i must open screens[i]. ll_gotoaddress leads to LoginActivity
        // because no user is logged in.
        int[] rows = {R.id.ll_collection, R.id.ll_help, R.id.ll_Cuser, R.id.ll_gotoaddress};
        Class<?>[] screens = {TKCollectionActivity.class, TKHelpActivity.class, TKCusSerActivity.class, LoginActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.getView().findViewById(rows[i]).performClick();
            idle();
            started(host, screens[i]);
        }

        host.findViewById(R.id.ll_home).performClick();
        idle();
        // Home is the same fragment instance as at the start, shown again, while the mine fragment
        // is hidden.
        assertTrue(home.isVisible() && mine.isHidden());
        assertEquals(red, ((TextView) host.findViewById(R.id.tv_home)).getCurrentTextColor());
    }

    @Test
    public void mineScreensShowTheirRowsAndGoBack() {
        TKCollectionActivity collection = Robolectric.setupActivity(TKCollectionActivity.class);
        // The collection screen lists 3 rows, and each screen's back control finishes it.
        assertEquals(3, ((RecyclerView) collection.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        collection.findViewById(R.id.back).performClick();
        assertTrue(collection.isFinishing());
        idle();
        TKHelpActivity help = Robolectric.setupActivity(TKHelpActivity.class);
        assertTrue(texts(help.findViewById(android.R.id.content)).contains("帮助中心"));
        help.findViewById(R.id.iv_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void customerServiceChatAddsWhatIsSent() {
        TKCusSerActivity chat = Robolectric.setupActivity(TKCusSerActivity.class);
        RecyclerView talk = (RecyclerView) chat.findViewById(R.id.lv_talk);
        // The chat starts with 4 messages, and sending with an empty input adds none.
        assertEquals(4, talk.getAdapter().getItemCount());
        chat.findViewById(R.id.sv_send).performClick();
        idle();
        assertEquals(4, talk.getAdapter().getItemCount());

        TextView input = (TextView) chat.findViewById(R.id.editText);
        input.setText("几点送到？");
        chat.findViewById(R.id.sv_send).performClick();
        idle();
        // A non-empty send appends one message (4 to 5) and clears the input. The new text lands
        // at index 4, after 新年快乐！ at index 3.
        assertEquals(5, talk.getAdapter().getItemCount());
        assertEquals("", input.getText().toString());
        assertTrue(texts(row(talk, 4)).contains("几点送到？"));
        assertTrue(texts(row(talk, 3)).contains("新年快乐！"));
    }
}
