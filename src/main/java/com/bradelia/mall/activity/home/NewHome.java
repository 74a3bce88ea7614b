/*
 * Drives the shop's home tab. One POST fetches a list of typed home blocks, which are filed into
 * six fields by page type and drawn as a banner, two image grids, a horizontal sale strip and a
 * paged three-column recommend list. Every image-slot tap follows one rule: look up the shipping
 * extension at the slot's index, then open the category tab, a web page or a promotion search. The
 * recommend list pages through pageNumber and canLoad; MyScrollView's bottom event advances it and
 * pull-to-refresh resets it. The location service, registered in onStart and released in onStop
 * and onDestroy, leads to TakeOutActivity with either the raw fix or the user's nearest saved
 * address, while camera and storage permissions gate CaptureActivity.
 */
package com.bradelia.mall.activity.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.MainActivity;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommodityDetailActivity;
import com.bradelia.mall.activity.classification.CommoditySearchActivity;
import com.bradelia.mall.activity.home.adapter.NewHomeListAdapter;
import com.bradelia.mall.activity.store.SearchActivity;
import com.bradelia.mall.activity.takeout.TakeOutActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.app.LocationService;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.base.BaseLoadMoreView;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.ClassFicationEvent;
import com.bradelia.mall.bean.HomeInfo;
import com.bradelia.mall.bean.ProductListItemInfo;
import com.bradelia.mall.bean.ShippingExtensionInfo;
import com.bradelia.mall.manager.FullyGridLayoutManager;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.MapJsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.utils.Utils;
import com.bradelia.mall.widget.MyScrollView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewHome extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult tells the
     * camera/storage request (128) from the location request (129) by them.
     */
    private final int SDK_PERMISSION_REQUEST = 128;
    private final int SDK_LOCATION_PERMISSION_REQUEST = 129;
    @BindView(R.id.banner_splash_pager)
    BGABanner bannerSplashPager;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.iv_overseas)
    SimpleDraweeView overseas;
    @BindView(R.id.iv_grain_oil)
    SimpleDraweeView grainOil;
    @BindView(R.id.iv_female_special)
    SimpleDraweeView femaleSpecial;
    @BindView(R.id.iv_recreations_time)
    SimpleDraweeView recreationsTime;
    @BindView(R.id.iv_meat)
    SimpleDraweeView meat;
    @BindView(R.id.iv_cleanliness)
    SimpleDraweeView cleanliness;
    @BindView(R.id.iv_sex_toy)
    SimpleDraweeView sexToy;
    @BindView(R.id.iv_flavoured)
    SimpleDraweeView flavoured;
    @BindView(R.id.diary_gridview)
    GridView diary_gridview;
    @BindView(R.id.first)
    SimpleDraweeView first;
    @BindView(R.id.second)
    SimpleDraweeView second;
    @BindView(R.id.third)
    SimpleDraweeView third;
    @BindView(R.id.fourth)
    SimpleDraweeView fourth;
    @BindView(R.id.life_first)
    SimpleDraweeView lifeFirst;
    @BindView(R.id.life_second)
    SimpleDraweeView lifeSecond;
    @BindView(R.id.life_third)
    SimpleDraweeView lifeThird;
    @BindView(R.id.life_fourth)
    SimpleDraweeView lifeFourth;
    @BindView(R.id.life_fifth)
    SimpleDraweeView lifeFifth;
    @BindView(R.id.life_sixth)
    SimpleDraweeView lifeSixth;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.tv_recommendMore)
    TextView recommendMore;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so every instance of this fragment shares it; showData clears it before each refill
     * and hands it to the banner.
     */
    private static List<String> bannerImages = new ArrayList<>();
    /**
     * Taken from the application in each onStart, then used by the listener lifecycle and by both
     * permission paths.
     */
    private LocationService locationService;
    /**
     * Cached top of the inline search bar, recomputed on every scroll event.
     */
    private int searchLayoutTop;
    /**
     * Products of the sale strip. getSales replaces it wholesale, and GridViewAdapter and the
     * strip's click listener read it directly, so it must be set before setGridView runs.
     */
    private ArrayList<ProductListItemInfo> saleList;
    /**
     * Backing list of homeListAdapter; the adapter is built on this same instance, so it is
     * changed in place and never reassigned.
     */
    private ArrayList<ProductListItemInfo> recommendList = new ArrayList<>();
    /**
     * The six home blocks, filled by page type in getHomeOnfo. Any may stay null if the response
     * lacks that type, and each click handler checks before indexing into it.
     */
    private HomeInfo firstImage;
    private HomeInfo secondCatogory;
    private HomeInfo thirdSales;
    private HomeInfo fouthLife;
    private HomeInfo fifthHealth;
    private HomeInfo sixthRecommend;
    private NewHomeListAdapter homeListAdapter;
    /**
     * The last page requested of the recommend list, starting at 1; a pageSize of 21 fills seven
     * full rows of the three-column grid.
     */
    private int pageNumber = 1;
    private int pageSize = 21;
    /**
     * updateData clears this once a page comes back short, which stops onScrollBottomListener from
     * asking for more until a full page sets it again.
     */
    private boolean canLoad = true;

    // 声明定位回调监听器
    private AMapLocationListener mListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            // The dialog was opened when the service started; closing it first means every
            // outcome, failure included, clears it.
            progressDialogDismiss();

            if (aMapLocation != null) {
                // LOCATION_SUCCESS is the only code treated as a usable fix; every other error
                // code, like a null fix, ends in the same toast.
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    if (getApplication().getUserInfo() == null) {
                        AddressInfo addressInfo = new AddressInfo();
                        // Written longitude first, the same order setNearestAddress parses when it
                        // splits saved locations.
                        addressInfo.setLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                        addressInfo.setAddress(aMapLocation.getAddress());
                        Intent intent = new Intent(getActivity(), TakeOutActivity.class);
                        intent.putExtra("addressInfo", addressInfo);
                        startActivity(intent);
                    } else {
                        getAddresslist(aMapLocation);
                    }
                    locationService.stop();
                } else {
                    getApplication().showToast("定位失败...");
                }
            } else {
                getApplication().showToast("定位失败...");
            }
        }
    };

    /**
     * Slot 0 of secondCatogory. The extension type picks the target: "category" switches to the
     * category tab, "activity" opens the web page. Anything else, including a missing extension or
     * a null type, falls back to the promotion id that showData stored in the view's tag. The size
     * check keeps get(0) in range; the seven handlers below repeat this for indexes 1 to 7.
     */
    @OnClick(R.id.iv_overseas)
    void overseasClick() {
        String extensionType = "";
        if (secondCatogory != null && secondCatogory.getShippingExtensions() != null && secondCatogory.getShippingExtensions().size() > 0) {
            extensionType = secondCatogory.getShippingExtensions().get(0).getExtensionType();
        }
        if (extensionType != null && extensionType.equals("category")) {
            toClassFication(0, secondCatogory);
        } else if (extensionType != null && extensionType.equals("activity")) {
            toActivityPage(secondCatogory, 0);
        } else {
            // The tag is set only when the extension had a promotion, so with no tag the tap does
            // nothing.
            if (overseas.getTag() != null) {
                toSearch((Long) overseas.getTag());
            }

        }
    }

    /**
     * Slot 1 of secondCatogory, routed as in overseasClick; size() > 1 guarantees index 1 exists.
     */
    @OnClick(R.id.iv_grain_oil)
    void grainOilClick() {
        String extensionType = "";
        if (secondCatogory != null && secondCatogory.getShippingExtensions() != null && secondCatogory.getShippingExtensions().size() > 1) {
            extensionType = secondCatogory.getShippingExtensions().get(1).getExtensionType();
        }
        if (extensionType != null && extensionType.equals("category")) {
            toClassFication(1, secondCatogory);
        } else if (extensionType != null && extensionType.equals("activity")) {
            toActivityPage(secondCatogory, 1);
        } else {
            if (grainOil.getTag() != null) {
                toSearch((Long) grainOil.getTag());
            }
        }

    }

    /**
     * Slot 2 of secondCatogory, routed as in overseasClick.
     */
    @OnClick(R.id.iv_female_special)
    void femaleSpecialClick() {
        String extensionType = "";
        if (secondCatogory != null && secondCatogory.getShippingExtensions() != null && secondCatogory.getShippingExtensions().size() > 2) {
            extensionType = secondCatogory.getShippingExtensions().get(2).getExtensionType();
        }
        if (extensionType != null && extensionType.equals("category")) {
            toClassFication(2, secondCatogory);
        } else if (extensionType != null && extensionType.equals("activity")) {
            toActivityPage(secondCatogory, 2);
        } else {
            if (femaleSpecial.getTag() != null) {
                toSearch((Long) femaleSpecial.getTag());
            }
        }

    }

    /**
     * Slot 3 of secondCatogory, routed as in overseasClick.
     */
    @OnClick(R.id.iv_recreations_time)
    void recreationsTimeClick() {
        String extensionType = "";
        if (secondCatogory != null && secondCatogory.getShippingExtensions() != null && secondCatogory.getShippingExtensions().size() > 3) {
            extensionType = secondCatogory.getShippingExtensions().get(3).getExtensionType();
        }
        if (extensionType != null && extensionType.equals("category")) {
            toClassFication(3, secondCatogory);
        } else if (extensionType != null && extensionType.equals("activity")) {
            toActivityPage(secondCatogory, 3);
        } else {
            if (recreationsTime.getTag() != null) {
                toSearch((Long) recreationsTime.getTag());
            }
        }

    }

    /**
     * Slot 4 of secondCatogory, routed as in overseasClick.
     */
    @OnClick(R.id.iv_meat)
    void meatClick() {
        String extensionType = "";
        if (secondCatogory != null && secondCatogory.getShippingExtensions() != null && secondCatogory.getShippingExtensions().size() > 4) {
            extensionType = secondCatogory.getShippingExtensions().get(4).getExtensionType();
        }
        if (extensionType != null && extensionType.equals("category")) {
            toClassFication(4, secondCatogory);
        } else if (extensionType != null && extensionType.equals("activity")) {
            toActivityPage(secondCatogory, 4);
        } else {
            if (meat.getTag() != null) {
                toSearch((Long) meat.getTag());
            }
        }

    }

    /**
     * Slot 5 of secondCatogory, routed as in overseasClick.
     */
    @OnClick(R.id.iv_cleanliness)
    void cleanlinessClick() {
        String extensionType = "";
        if (secondCatogory != null && secondCatogory.getShippingExtensions() != null && secondCatogory.getShippingExtensions().size() > 5) {
            extensionType = secondCatogory.getShippingExtensions().get(5).getExtensionType();
        }
        if (extensionType != null && extensionType.equals("category")) {
            toClassFication(5, secondCatogory);
        } else if (extensionType != null && extensionType.equals("activity")) {
            toActivityPage(secondCatogory, 5);
        } else {
            if (cleanliness.getTag() != null) {
                toSearch((Long) cleanliness.getTag());
            }
        }

    }

    /**
     * Slot 6 of secondCatogory, routed as in overseasClick.
     */
    @OnClick(R.id.iv_sex_toy)
    void sexToyClick() {
        String extensionType = "";
        if (secondCatogory != null && secondCatogory.getShippingExtensions() != null && secondCatogory.getShippingExtensions().size() > 6) {
            extensionType = secondCatogory.getShippingExtensions().get(6).getExtensionType();
        }
        if (extensionType != null && extensionType.equals("category")) {
            toClassFication(6, secondCatogory);
        } else if (extensionType != null && extensionType.equals("activity")) {
            toActivityPage(secondCatogory, 6);
        } else {
            if (sexToy.getTag() != null) {
                toSearch((Long) sexToy.getTag());
            }
        }

    }

    /**
     * Slot 7 of secondCatogory, the last of the eight filled by showData.
     */
    @OnClick(R.id.iv_flavoured)
    void flavouredClick() {
        String extensionType = "";
        if (secondCatogory != null && secondCatogory.getShippingExtensions() != null && secondCatogory.getShippingExtensions().size() > 7) {
            extensionType = secondCatogory.getShippingExtensions().get(7).getExtensionType();
        }
        if (extensionType != null && extensionType.equals("category")) {
            toClassFication(7, secondCatogory);
        } else if (extensionType != null && extensionType.equals("activity")) {
            toActivityPage(secondCatogory, 7);
        } else {
            if (flavoured.getTag() != null) {
                toSearch((Long) flavoured.getTag());
            }
        }

    }

    /**
     * Starts location once every needed permission is held. On Android 6.0 and later it gathers
     * only the ones not yet granted among fine location, coarse location and phone state. If any
     * are missing it asks under code 129 and onRequestPermissionsResult starts the service;
     * otherwise it starts at once. Below 6.0 it starts directly. mListener closes the progress
     * dialog shown here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getLocationPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 表示6.0及以上
            ArrayList<String> permissions = new ArrayList<>();
            if (getActivity().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.ACCESS_FINE_LOCATION");
            }
            if (getActivity().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.ACCESS_COARSE_LOCATION");
            }
            if (getActivity().checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.READ_PHONE_STATE");
            }
            if (permissions.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_LOCATION_PERMISSION_REQUEST);
            } else {
                //说明权限都已经通过，可以做你想做的事情去
                locationService.start();
                showProgressDialog("");
            }
        } else {
            locationService.start();
            showProgressDialog("");
        }
    }

    /**
     * Posts a sticky ClassFicationEvent for the extension at index type, then switches
     * MainActivity to its category tab. Grade 0 sends only the category id; grade 1 also sends the
     * parent category; any other grade posts nothing, but the tab still changes. The event is
     * sticky, so a subscriber that registers after the tab switch still receives it. Callers must
     * make sure index type exists.
     */
    public void toClassFication(int type, HomeInfo classData) {
        int grade = classData.getShippingExtensions().get(type).getGrade();
        if (!String.valueOf(grade).equals(null)) {
            if (grade == 0) {
                int categoryId = classData.getShippingExtensions().get(type).getProductCategoryId();
                if (!String.valueOf(categoryId).equals(null)) {
                    EventBus.getDefault().postSticky(new ClassFicationEvent(true, false, categoryId, ""));
                }
            } else if (grade == 1) {
                int categoryId = classData.getShippingExtensions().get(type).getProductCategoryId();
                String parentCategory = classData.getShippingExtensions().get(type).getParentCategory();
                if (!parentCategory.equals(null) && !String.valueOf(categoryId).equals(null)) {
                    EventBus.getDefault().postSticky(new ClassFicationEvent(true, true, categoryId, parentCategory));
                }
            }
        }

        // The host activity must be MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) getActivity();
        activity.changeTab();
    }

    /**
     * Opens ActivePageWebView with the extension's activity URL under the "URL" key; callers
     * guarantee index i exists.
     */
    public void toActivityPage(HomeInfo eachData, int i) {
        String url = eachData.getShippingExtensions().get(i).getActivityUrl();
        Intent intent = new Intent(getActivity(), ActivePageWebView.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /**
     * The fouthLife slots 0 to 3 test "activity" before "category", the reverse of the
     * secondCatogory handlers. Both tests are exact matches, so the routing comes out the same.
     */
    @OnClick(R.id.first)
    void firstClick() {
        String fouExtensionType = "";
        if (fouthLife != null && fouthLife.getShippingExtensions() != null && fouthLife.getShippingExtensions().size() > 0) {
            fouExtensionType = fouthLife.getShippingExtensions().get(0).getExtensionType();
        }
        if (fouExtensionType != null && fouExtensionType.equals("activity")) {
            toActivityPage(fouthLife, 0);
        } else if (fouExtensionType != null && fouExtensionType.equals("category")) {
            toClassFication(0, fouthLife);
        } else {
            if (first.getTag() != null) {
                toSearch((Long) first.getTag());
            }
        }

    }

    /**
     * Slot 1 of fouthLife, routed as in firstClick.
     */
    @OnClick(R.id.second)
    void secondClick() {
        String fouExtensionType = "";
        if (fouthLife != null && fouthLife.getShippingExtensions() != null && fouthLife.getShippingExtensions().size() > 1) {
            fouExtensionType = fouthLife.getShippingExtensions().get(1).getExtensionType();
        }
        if (fouExtensionType != null && fouExtensionType.equals("activity")) {
            toActivityPage(fouthLife, 1);
        } else if (fouExtensionType != null && fouExtensionType.equals("category")) {
            toClassFication(1, fouthLife);
        } else {
            if (second.getTag() != null) {
                toSearch((Long) second.getTag());
            }
        }

    }

    /**
     * Slot 2 of fouthLife, routed as in firstClick.
     */
    @OnClick(R.id.third)
    void thirdClick() {
        String fouExtensionType = "";
        if (fouthLife != null && fouthLife.getShippingExtensions() != null && fouthLife.getShippingExtensions().size() > 2) {
            fouExtensionType = fouthLife.getShippingExtensions().get(2).getExtensionType();
        }
        if (fouExtensionType != null && fouExtensionType.equals("activity")) {
            toActivityPage(fouthLife, 2);
        } else if (fouExtensionType != null && fouExtensionType.equals("category")) {
            toClassFication(2, fouthLife);
        } else {
            if (third.getTag() != null) {
                toSearch((Long) third.getTag());
            }
        }

    }

    /**
     * Slot 3 of fouthLife, the last of the four filled by showData.
     */
    @OnClick(R.id.fourth)
    void fourthClick() {
        String fouExtensionType = "";
        if (fouthLife != null && fouthLife.getShippingExtensions() != null && fouthLife.getShippingExtensions().size() > 3) {
            fouExtensionType = fouthLife.getShippingExtensions().get(3).getExtensionType();
        }
        if (fouExtensionType != null && fouExtensionType.equals("activity")) {
            toActivityPage(fouthLife, 3);
        } else if (fouExtensionType != null && fouExtensionType.equals("category")) {
            toClassFication(3, fouthLife);
        } else {
            if (fourth.getTag() != null) {
                toSearch((Long) fourth.getTag());
            }
        }

    }

    /**
     * The fifthHealth slots 0 to 5 use the same routing; each handler's size check (> index) keeps
     * the lookup in range.
     */
    @OnClick(R.id.life_first)
    void lifeFirstClick() {
        String fifthExtensionType = "";
        if (fifthHealth != null && fifthHealth.getShippingExtensions() != null && fifthHealth.getShippingExtensions().size() > 0) {
            fifthExtensionType = fifthHealth.getShippingExtensions().get(0).getExtensionType();
        }
        if (fifthExtensionType != null && fifthExtensionType.equals("activity")) {
            toActivityPage(fifthHealth, 0);
        } else if (fifthExtensionType != null && fifthExtensionType.equals("category")) {
            toClassFication(0, fifthHealth);
        } else {
            if (lifeFirst.getTag() != null) {
                toSearch((Long) lifeFirst.getTag());
            }
        }

    }

    /**
     * Slot 1 of fifthHealth, routed as in lifeFirstClick.
     */
    @OnClick(R.id.life_second)
    void lifeSecondClick() {
        String fifthExtensionType = "";
        if (fifthHealth != null && fifthHealth.getShippingExtensions() != null && fifthHealth.getShippingExtensions().size() > 1) {
            fifthExtensionType = fifthHealth.getShippingExtensions().get(1).getExtensionType();
        }
        if (fifthExtensionType != null && fifthExtensionType.equals("activity")) {
            toActivityPage(fifthHealth, 1);
        } else if (fifthExtensionType != null && fifthExtensionType.equals("category")) {
            toClassFication(1, fifthHealth);
        } else {
            if (lifeSecond.getTag() != null) {
                toSearch((Long) lifeSecond.getTag());
            }
        }

    }

    /**
     * Slot 2 of fifthHealth, routed as in lifeFirstClick.
     */
    @OnClick(R.id.life_third)
    void lifeThirdClick() {
        String fifthExtensionType = "";
        if (fifthHealth != null && fifthHealth.getShippingExtensions() != null && fifthHealth.getShippingExtensions().size() > 2) {
            fifthExtensionType = fifthHealth.getShippingExtensions().get(2).getExtensionType();
        }
        if (fifthExtensionType != null && fifthExtensionType.equals("activity")) {
            toActivityPage(fifthHealth, 2);
        } else if (fifthExtensionType != null && fifthExtensionType.equals("category")) {
            toClassFication(2, fifthHealth);
        } else {
            if (lifeThird.getTag() != null) {
                toSearch((Long) lifeThird.getTag());
            }
        }

    }

    /**
     * Slot 3 of fifthHealth, routed as in lifeFirstClick.
     */
    @OnClick(R.id.life_fourth)
    void lifeFourthClick() {
        String fifthExtensionType = "";
        if (fifthHealth != null && fifthHealth.getShippingExtensions() != null && fifthHealth.getShippingExtensions().size() > 3) {
            fifthExtensionType = fifthHealth.getShippingExtensions().get(3).getExtensionType();
        }
        if (fifthExtensionType != null && fifthExtensionType.equals("activity")) {
            toActivityPage(fifthHealth, 3);
        } else if (fifthExtensionType != null && fifthExtensionType.equals("category")) {
            toClassFication(3, fifthHealth);
        } else {
            if (lifeFourth.getTag() != null) {
                toSearch((Long) lifeFourth.getTag());
            }
        }

    }

    /**
     * Slot 4 of fifthHealth, routed as in lifeFirstClick.
     */
    @OnClick(R.id.life_fifth)
    void lifeFifthClick() {
        String fifthExtensionType = "";
        if (fifthHealth != null && fifthHealth.getShippingExtensions() != null && fifthHealth.getShippingExtensions().size() > 4) {
            fifthExtensionType = fifthHealth.getShippingExtensions().get(4).getExtensionType();
        }
        if (fifthExtensionType != null && fifthExtensionType.equals("activity")) {
            toActivityPage(fifthHealth, 4);
        } else if (fifthExtensionType != null && fifthExtensionType.equals("category")) {
            toClassFication(4, fifthHealth);
        } else {
            if (lifeFifth.getTag() != null) {
                toSearch((Long) lifeFifth.getTag());
            }
        }

    }

    /**
     * Slot 5 of fifthHealth, the last of the six filled by showData.
     */
    @OnClick(R.id.life_sixth)
    void lifeSixthClick() {
        String fifthExtensionType = "";
        if (fifthHealth != null && fifthHealth.getShippingExtensions() != null && fifthHealth.getShippingExtensions().size() > 5) {
            fifthExtensionType = fifthHealth.getShippingExtensions().get(5).getExtensionType();
        }
        if (fifthExtensionType != null && fifthExtensionType.equals("activity")) {
            toActivityPage(fifthHealth, 5);
        } else if (fifthExtensionType != null && fifthExtensionType.equals("category")) {
            toClassFication(5, fifthHealth);
        } else {
            if (lifeSixth.getTag() != null) {
                toSearch((Long) lifeSixth.getTag());
            }
        }

    }

    /**
     * The icon and its surrounding layout both open SpeechActivity.
     */
    @OnClick(R.id.iv_speech)
    void ivSpeechClick() {
        Intent intent = new Intent(getActivity(), SpeechActivity.class);
        startActivity(intent);
    }

    /**
     * CaptureActivity needs a logged-in user; a guest is sent to LoginActivity and is never asked
     * for permissions.
     */
    @OnClick(R.id.iv_code)
    void ivCodeClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            getPermissions();
        }
    }

    @OnClick(R.id.layout_speech)
    void layoutSpeechClick() {
        Intent intent = new Intent(getActivity(), SpeechActivity.class);
        startActivity(intent);
    }

    /**
     * Same as ivCodeClick, for the layout around the icon.
     */
    @OnClick(R.id.layout_code)
    void layoutCodeClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            getPermissions();
        }
    }

    /**
     * If any of storage read, storage write or camera is missing, all three are requested together
     * under code 128, even ones already granted, and the answer arrives in
     * onRequestPermissionsResult. With all three held, or below Android 6.0, CaptureActivity opens
     * directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 表示6.0及以上
            ArrayList<String> permissions = new ArrayList<>();
            if (getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED ||
                    getActivity().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED ||
                    getActivity().checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {//有权限没有通过，需要申请
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                permissions.add("android.permission.CAMERA");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                //说明权限都已经通过，可以做你想做的事情去
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Handles both request codes. For 128, every returned entry among the three permissions must
     * be granted; one denial shows a toast instead of opening CaptureActivity. If the arrays come
     * back empty, the loop never clears authorizedSuccess and the screen opens. For 129, only
     * grantResults[0] decides, which is whichever permission came first in the list built by
     * getLocationPermissions. Any other code, or a denied location request, ends in the generic
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            boolean authorizedSuccess = true;
            // The platform returns permissions and grantResults in matching order, so one index
            // walks both.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {//读权限
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {//授权失败
                        authorizedSuccess = false;
                    }
                }
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {//写权限
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {//授权失败
                        authorizedSuccess = false;
                    }
                }
                if (permission.equals("android.permission.CAMERA")) {//相机
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {//授权失败
                        authorizedSuccess = false;
                    }
                }
            }
            if (authorizedSuccess) {//说明权限都已经通过，可以做你想做的事情去
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            } else {//权限通没有不通过
                getApplication().showToast("请授权调用摄像头和文件读写权限");
            }
        } else if (requestCode == SDK_LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //说明权限都已经通过，可以做你想做的事情去
            locationService.start();
            showProgressDialog("");
        } else {
            getApplication().showToast("禁止授权部分功能将无法使用");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sizes the banner to the full display width at a 3:2 ratio; a 1080 px wide display gives 1080
     * × 0.66667 = 720 px high after truncation. It then sets a 6-second autoplay, a Glide image
     * binder and a click delegate. It must run after ButterKnife.bind, and the banner's layout
     * params must be RelativeLayout params or the cast throws.
     */
    private void initBannerView() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerSplashPager.getLayoutParams();
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        lp.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.66667);
        bannerSplashPager.setLayoutParams(lp);
        bannerSplashPager.requestLayout();
        bannerSplashPager.setAutoPlayInterval(6000);
        bannerSplashPager.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each page loads its URL from bannerImages; one drawable covers both loading and
                // failed loads, and no transition animation is played.
                Glide.with(getActivity())
                        .load(model)
                        .placeholder(R.drawable.icon_rectangle_bg)
                        .error(R.drawable.icon_rectangle_bg)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);

            }
        });
        bannerSplashPager.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            // position indexes firstImage's shipping extensions directly. This works because
            // showData adds exactly one banner URL per extension, in the same order. Any exception
            // from a missing extension, type, URL or promotion is swallowed, so a bad entry makes
            // the tap do nothing.
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                try {
                    String firstEt = "";
                    if (firstImage != null) {
                        firstEt = firstImage.getShippingExtensions().get(position).getExtensionType();
                    }
                    if (firstEt != null && firstEt.equals("activity")) {
                        String url = firstImage.getShippingExtensions().get(position).getActivityUrl();
                        Intent intent1 = new Intent(getActivity(), ActivePageWebView.class);
                        intent1.putExtra("URL", url);
                        startActivity(intent1);
                    } else if (firstEt != null && firstEt.equals("category")) {
                        toClassFication(position, firstImage);
                    } else {
                        // Fallback for any other type: the first promotion of that extension goes
                        // to toSearch.
                        long promotionId = firstImage.getShippingExtensions().get(position).getPromotions().get(0).getId();
                        toSearch(promotionId);
                    }
                } catch (Exception e) {
                    return;
                }
            }
        });


    }

    /**
     * Opens CommoditySearchActivity in promotion mode; an id of 0 counts as no promotion and is
     * ignored.
     */
    private void toSearch(long promotionId) {
        if (promotionId != 0) {
            Intent intent = new Intent(getActivity(), CommoditySearchActivity.class);
            intent.putExtra("searchKey", "promotion");
            intent.putExtra("id", promotionId);
            startActivity(intent);
        }
    }

    @Override
    protected void initView(View view) {
        // Must come first: every step below reads a bound field, and each is null until this call.
        ButterKnife.bind(this, view);
        initBannerView();

        // The pinned bar llSearch and the inline bar search both open SearchActivity; onScroll
        // below keeps only one of them visible at a time.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        recommendMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a loaded recommend block with at least one promotion has a list to open;
                // getRecommendList checks the same condition before fetching.
                if (sixthRecommend != null && sixthRecommend.getShippingExtensions() != null && sixthRecommend.getShippingExtensions().size() >= 1 && sixthRecommend.getShippingExtensions().get(0).getPromotions() != null && sixthRecommend.getShippingExtensions().get(0).getPromotions().size() >= 1) {
                    Intent intent = new Intent(getActivity(), CommoditySearchActivity.class);
                    intent.putExtra("more", "more");
                    intent.putExtra("promotionId", sixthRecommend.getShippingExtensions().get(0).getPromotions().get(0).getId());
                    startActivity(intent);
                }
            }
        });

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three columns with vertical scrolling turned off, so the outer MyScrollView does all
        // scrolling and its bottom event, not the RecyclerView's, drives paging. Nested scrolling
        // is disabled for the same reason.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter wraps recommendList itself, so later addAll and clear calls on that list
        // show after notifyDataSetChanged.
        homeListAdapter = new NewHomeListAdapter(R.layout.listitem_recommend, recommendList);
        homeListAdapter.setOnClickItemListener(new NewHomeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(long productId) {
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                intent.putExtra("ProductId", productId);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(homeListAdapter);
        // Looked up again by id; the refresh listener and the load-more view are attached only
        // when it is found.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffce42"), Color.parseColor("#dd5044"), Color.parseColor("#18a05d"));
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // Pull-to-refresh restarts at page 1 and reloads every home block. showData then
                // refetches the recommend list with isRefresh set, which clears the old items once
                // the new page arrives.
                @Override
                public void onRefresh() {
                    pageNumber = 1;
                    mSwipeRefreshLayout.setRefreshing(true);
                    getHomeOnfo();
                }
            });
            BaseLoadMoreView baseLoadMoreView = new BaseLoadMoreView();
            homeListAdapter.setLoadMoreView(baseLoadMoreView);
            homeListAdapter.setOnLoadMoreListener(NewHome.this);
        }
        // The spinner is on from the start, so the first load looks like a refresh; getHomeOnfo's
        // callbacks turn it off.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, 52);
        mSwipeRefreshLayout.setRefreshing(true);
        // Posted so the scroll happens after the first layout pass, leaving the page at its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The top of search is read on every event because it moves as the blocks above it
                // load. With a top of 400 and scrollY 400, the pinned bar appears and the inline
                // one hides; at scrollY 399 it is the other way round.
                searchLayoutTop = search.getTop();
                if (scrollY >= searchLayoutTop) {
                    llSearch.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                } else {
                    llSearch.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                // Three gates stop duplicate page loads: the bottom is reached, the last page was
                // full (canLoad), and no load is in flight. The refresh spinner signals an
                // in-flight load: it is turned on here and off by updateData or onError.
                if (isBottom && canLoad && !mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    // pageNumber advances inside the posted runnable, just before the request that
                    // sends it.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            pageNumber = pageNumber + 1;
                            getRecommendList(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts the first load; everything else on the page follows from getHomeOnfo's success.
     */
    @Override
    protected void initData() {
        getHomeOnfo();
    }

    /**
     * Draws the current block fields. The sale strip is fetched only when thirdSales exists, while
     * getRecommendList is always called and checks its own block. The banner gets one URL per
     * extension. Each image slot is filled in its own try block, so a missing block, extension, ad
     * or promotion leaves only that slot untouched and the rest still fill.
     */
    private void showData() {
        if (thirdSales != null) {
            getSales();
        }

        getRecommendList(true);
        // The banner is rebuilt only when firstImage has an extension list; otherwise it keeps its
        // earlier pages.
        if (firstImage != null && firstImage.getShippingExtensions() != null) {
            bannerImages.clear();
            for (ShippingExtensionInfo shippingExtensionInfo : firstImage.getShippingExtensions()) {
                if (shippingExtensionInfo.getAd() != null) {
                    bannerImages.add(shippingExtensionInfo.getAd().getPath());
                } else {
                    // A fixed URL for extensions without an ad, so banner positions keep lining up
                    // with extension indexes for the click delegate.
                    bannerImages.add("https://www.mall.example/yyyshopping/");
                }
            }
            bannerSplashPager.setData(bannerImages, null);
        }

        // setImageURI runs before setTag, so an extension with an ad but no promotion shows its
        // image while the tag keeps whatever it held before, which is null on the first load.
        try {
            overseas.setImageURI(secondCatogory.getShippingExtensions().get(0).getAd().getPath());
            overseas.setTag(secondCatogory.getShippingExtensions().get(0).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            grainOil.setImageURI(secondCatogory.getShippingExtensions().get(1).getAd().getPath());
            grainOil.setTag(secondCatogory.getShippingExtensions().get(1).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            femaleSpecial.setImageURI(secondCatogory.getShippingExtensions().get(2).getAd().getPath());
            femaleSpecial.setTag(secondCatogory.getShippingExtensions().get(2).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            recreationsTime.setImageURI(secondCatogory.getShippingExtensions().get(3).getAd().getPath());
            recreationsTime.setTag(secondCatogory.getShippingExtensions().get(3).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            meat.setImageURI(secondCatogory.getShippingExtensions().get(4).getAd().getPath());
            meat.setTag(secondCatogory.getShippingExtensions().get(4).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            cleanliness.setImageURI(secondCatogory.getShippingExtensions().get(5).getAd().getPath());
            cleanliness.setTag(secondCatogory.getShippingExtensions().get(5).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            sexToy.setImageURI(secondCatogory.getShippingExtensions().get(6).getAd().getPath());
            sexToy.setTag(secondCatogory.getShippingExtensions().get(6).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            flavoured.setImageURI(secondCatogory.getShippingExtensions().get(7).getAd().getPath());
            flavoured.setTag(secondCatogory.getShippingExtensions().get(7).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        // The four fouthLife slots, indexes 0 to 3, filled the same way.
        try {
            first.setImageURI(fouthLife.getShippingExtensions().get(0).getAd().getPath());
            first.setTag(fouthLife.getShippingExtensions().get(0).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            second.setImageURI(fouthLife.getShippingExtensions().get(1).getAd().getPath());
            second.setTag(fouthLife.getShippingExtensions().get(1).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            third.setImageURI(fouthLife.getShippingExtensions().get(2).getAd().getPath());
            third.setTag(fouthLife.getShippingExtensions().get(2).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            fourth.setImageURI(fouthLife.getShippingExtensions().get(3).getAd().getPath());
            fourth.setTag(fouthLife.getShippingExtensions().get(3).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        // The six fifthHealth slots, indexes 0 to 5, filled the same way.
        try {
            lifeFirst.setImageURI(fifthHealth.getShippingExtensions().get(0).getAd().getPath());
            lifeFirst.setTag(fifthHealth.getShippingExtensions().get(0).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            lifeSecond.setImageURI(fifthHealth.getShippingExtensions().get(1).getAd().getPath());
            lifeSecond.setTag(fifthHealth.getShippingExtensions().get(1).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            lifeThird.setImageURI(fifthHealth.getShippingExtensions().get(2).getAd().getPath());
            lifeThird.setTag(fifthHealth.getShippingExtensions().get(2).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            lifeFourth.setImageURI(fifthHealth.getShippingExtensions().get(3).getAd().getPath());
            lifeFourth.setTag(fifthHealth.getShippingExtensions().get(3).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            lifeFifth.setImageURI(fifthHealth.getShippingExtensions().get(4).getAd().getPath());
            lifeFifth.setTag(fifthHealth.getShippingExtensions().get(4).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
        try {
            lifeSixth.setImageURI(fifthHealth.getShippingExtensions().get(5).getAd().getPath());
            lifeSixth.setTag(fifthHealth.getShippingExtensions().get(5).getPromotions().get(0).getId());
        } catch (Exception ex) {
            // Do nothing...
        }
    }

    /**
     * Fetches page 1 of the user's saved addresses and passes them, with the fix, to
     * setNearestAddress. It repeats the guest check from mListener, so a call without a user opens
     * LoginActivity. On failure it only closes the dialog, and no screen opens.
     */
    public void getAddresslist(final AMapLocation aMapLocation) {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            showProgressDialog("");
            OkGo.<ArrayList<AddressInfo>>get("https://www.mall.example/yyyshopping/app/receiver/list.jhtml")
                    .params("pageNumber", 1)
                    .params("userId", getApplication().getUserInfo().getUserid())
                    .tag(this)
                    .execute(new MapJsonCallBack<ArrayList<AddressInfo>>(new TypeToken<ArrayList<AddressInfo>>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<ArrayList<AddressInfo>> response) {
                            setNearestAddress(response.body(), aMapLocation);
                            progressDialogDismiss();
                        }

                        @Override
                        public void onError(Response<ArrayList<AddressInfo>> response) {
                            response.getException().printStackTrace();
                            progressDialogDismiss();
                        }
                    });
        }
    }

    /**
     * Picks the saved address with the shortest straight-line distance to the fix, measured by
     * AMapUtils.calculateLineDistance. Locations are stored as "longitude,latitude", so index 1 is
     * parsed as latitude and index 0 as longitude. The first entry starts as best, and each later
     * one replaces it only if strictly closer, so ties keep the earlier entry: best at 800 m and
     * next at 300 m, next wins; next at 800 m, best stays. A null or empty list yields an address
     * built from the fix.
     */
    private void setNearestAddress(ArrayList<AddressInfo> addressInfos, AMapLocation aMapLocation) {
        AddressInfo nearestAddressInfo = null;
        if (addressInfos != null && addressInfos.size() > 0) {
            LatLng locationLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            for (int i = 0; i < addressInfos.size(); i++) {
                if (nearestAddressInfo == null) {
                    nearestAddressInfo = addressInfos.get(i);
                } else {
                    String[] coordinate = nearestAddressInfo.getLocation().split(",");
                    LatLng addressLatLng = new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0]));
                    String[] newCoordinate = addressInfos.get(i).getLocation().split(",");
                    LatLng newAddressLatLng = new LatLng(Double.parseDouble(newCoordinate[1]), Double.parseDouble(newCoordinate[0]));
                    if (AMapUtils.calculateLineDistance(locationLatLng, addressLatLng) > AMapUtils.calculateLineDistance(locationLatLng, newAddressLatLng)) {
                        nearestAddressInfo = addressInfos.get(i);
                    }
                }
            }
        } else {
            nearestAddressInfo = new AddressInfo();
            nearestAddressInfo.setLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
            nearestAddressInfo.setAddress(aMapLocation.getAddress());
        }
        Intent intent = new Intent(getActivity(), TakeOutActivity.class);
        intent.putExtra("addressInfo", nearestAddressInfo);
        startActivity(intent);
    }

    /**
     * Unregisters before stopping, so no late fix reaches mListener while the fragment is stopped;
     * onStart registers it again.
     */
    @Override
    public void onStop() {
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    /**
     * Destroys the service instance last fetched in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        locationService.destroyLocation();
    }

    /**
     * Fetches the shared service from the application and registers mListener;
     * getLocationPermissions and onStop rely on this having run.
     */
    @Override
    public void onStart() {
        super.onStart();
        locationService = getApplication().locationService;
        locationService.registerListener(mListener);
    }

    /**
     * Lays the sale strip out as a single row. The column count equals the item count, and the
     * grid gets an explicit width of size × (110 dp in px + 1); with 5 items at 330 px per column
     * that is 5 × 331 = 1655 px, so all items sit side by side. saleList must be non-null here.
     */
    private void setGridView() {
        int size = saleList.size();
        int gridviewWidth = size * (Utils.dip2px(getActivity(), 110) + 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        diary_gridview.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        diary_gridview.setColumnWidth(Utils.dip2px(getActivity(), 110)); // 设置列表项宽
        diary_gridview.setHorizontalSpacing(0); // 设置列表项水平间距
        diary_gridview.setStretchMode(GridView.NO_STRETCH);
        diary_gridview.setNumColumns(size); // 设置列数量=列表集合数
        GridViewAdapter adapter = new GridViewAdapter();
        diary_gridview.setAdapter(adapter);
        diary_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                // position maps straight into saleList because GridViewAdapter shows it in order.
                intent.putExtra("ProductId", saleList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches all home blocks in one request and files each by getHomePageType. Unknown types are
     * ignored, and a later block of the same type replaces an earlier one. The fields are not
     * cleared first, so a type missing from a refresh keeps its previous block. showData then
     * draws everything, and both outcomes stop the refresh spinner.
     */
    private void getHomeOnfo() {
        OkGo.<ArrayList<HomeInfo>>post("https://www.mall.example/yyyshopping/app/shipping/homePage/list1_1.jhtml").tag(this).execute(new JsonCallBack<ArrayList<HomeInfo>>(new TypeToken<ArrayList<HomeInfo>>() {
        }.getType()) {
            @Override
            public void onSuccess(Response<ArrayList<HomeInfo>> response) {
                for (HomeInfo homeInfo : response.body()) {
                    switch (homeInfo.getHomePageType()) {
                        case "firstImage":
                            firstImage = homeInfo;
                            break;
                        case "secondCatogory":
                            secondCatogory = homeInfo;
                            break;
                        case "thirdSales":
                            thirdSales = homeInfo;
                            break;
                        case "fouthLife":
                            fouthLife = homeInfo;
                            break;
                        case "fifthHealth":
                            fifthHealth = homeInfo;
                            break;
                        case "sixthRecommend":
                            sixthRecommend = homeInfo;
                            break;
                    }
                }
                showData();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response<ArrayList<HomeInfo>> response) {
                response.getException().printStackTrace();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Loads the sale strip from the first promotion of thirdSales' first extension, with no paging
     * parameters; the null and size checks keep both get(0) calls in range. Success replaces
     * saleList and rebuilds the grid; failure keeps the old list and shows the response message.
     */
    private void getSales() {
        if (thirdSales.getShippingExtensions() != null && thirdSales.getShippingExtensions().size() >= 1 && thirdSales.getShippingExtensions().get(0).getPromotions() != null && thirdSales.getShippingExtensions().get(0).getPromotions().size() >= 1) {
            OkGo.<ArrayList<ProductListItemInfo>>post("https://www.mall.example/yyyshopping/app/shipping/product/list.jhtml")
                    .params("promotionId", thirdSales.getShippingExtensions().get(0).getPromotions().get(0).getId())
                    .execute(new MapJsonCallBack<ArrayList<ProductListItemInfo>>(new TypeToken<ArrayList<ProductListItemInfo>>(){}.getType()) {
                        @Override
                        public void onSuccess(Response<ArrayList<ProductListItemInfo>> response) {

                            progressDialogDismiss();
                            saleList = response.body();
                            setGridView();
                        }

                        @Override
                        public void onError(Response<ArrayList<ProductListItemInfo>> response) {
                            super.onError(response);
                            progressDialogDismiss();
                            getApplication().showToast(response.message());
                        }
                    });
        }
    }

    /**
     * Loads one page of the recommend list for the first promotion of sixthRecommend's first
     * extension; if the block check fails, nothing is sent. With isRefresh the list is cleared
     * only when the new page arrives, so the old items stay visible until then; otherwise the page
     * is appended.
     */
    private void getRecommendList(final boolean isRefresh) {
        if (sixthRecommend != null && sixthRecommend.getShippingExtensions() != null && sixthRecommend.getShippingExtensions().size() >= 1 && sixthRecommend.getShippingExtensions().get(0).getPromotions() != null && sixthRecommend.getShippingExtensions().get(0).getPromotions().size() >= 1) {

            // With nothing loaded yet the page goes back to 1, so a first or empty load never asks
            // for a later page.
            if (recommendList.size() == 0) {
                pageNumber = 1;
            }
            // pageNumber is read while the request is built, so the value advanced by
            // onScrollBottomListener is the one sent.
            OkGo.<ArrayList<ProductListItemInfo>>post("https://www.mall.example/yyyshopping/app/shipping/product/list.jhtml")
                    .params("promotionId", sixthRecommend.getShippingExtensions().get(0).getPromotions().get(0).getId())
                    .params("pageNumber", pageNumber)
                    .params("pageSize", pageSize)
                    .execute(new MapJsonCallBack<ArrayList<ProductListItemInfo>>(new TypeToken<ArrayList<ProductListItemInfo>>() {
                    }.getType(), pageNumber) {
                        @Override
                        public void onSuccess(Response<ArrayList<ProductListItemInfo>> response) {
                            progressDialogDismiss();
                            if (isRefresh) {
                                recommendList.clear();
                            }
                            // A null body adds nothing, and updateData then judges the list as it
                            // stands.
                            if (response.body() != null) {
                                recommendList.addAll(response.body());
                            }
                            homeListAdapter.notifyDataSetChanged();
                            // Must follow the list change, since updateData judges fullness from
                            // the new size.
                            updateData();
                        }

                        @Override
                        public void onError(Response<ArrayList<ProductListItemInfo>> response) {
                            super.onError(response);
                            progressDialogDismiss();
                            getApplication().showToast(response.message());
                            // The page that failed is asked for again by the next scroll to the
                            // bottom, which the cleared indicator lets through.
                            if (!isRefresh) {
                                pageNumber = pageNumber - 1;
                            }
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
        }

    }


    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Decides whether another page may exist: the list counts as full only when its size is a
     * multiple of pageSize × pageNumber. On page 2 of 21, 42 items give 42 % 42 = 0, so loading
     * stays open; 30 items give 30 % 42 = 30, so loading ends and canLoad turns false. An empty
     * list gives 0 and stays open. Either way the spinner stops here, which reopens
     * onScrollBottomListener.
     */
    protected void updateData() {
        if (mSwipeRefreshLayout != null) {
            if (recommendList != null && recommendList.size() % (pageSize * pageNumber) == 0) {//可以加载更多
                homeListAdapter.loadMoreComplete();
                canLoad = true;
            } else {//没有了更多
                homeListAdapter.loadMoreEnd();
                canLoad = false;
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reads saleList live on every call, which is why setGridView builds a new adapter after each
     * replacement; item ids are just positions.
     */
    public class GridViewAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        public GridViewAdapter() {
            layoutInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return saleList.size();
        }

        @Override
        public Object getItem(int position) {
            return saleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A recycled row is reused only if it carries a ViewHolder tag; otherwise
            // grid_view_item is inflated and tagged, so the view lookup happens once per row view.
            if (convertView == null || (vh = (ViewHolder) convertView.getTag()) == null) {
                convertView = layoutInflater.inflate(R.layout.grid_view_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            vh.goodPic.setImageURI(saleList.get(position).getImage());
            vh.goodTitle.setText(saleList.get(position).getName());
            // When isHasPurlimit is true, getPurlimitPrice is shown in place of getPrice; both get
            // a ￥ prefix.
            if (saleList.get(position).isHasPurlimit()) {
                vh.price.setText("￥" + StringUtils.floatToString(saleList.get(position).getPurlimitPrice()));
            } else {
                vh.price.setText("￥" + StringUtils.floatToString(saleList.get(position).getPrice()));
            }

            return convertView;

        }

        /**
         * Holds the three bound row views; built once per inflated row and stored as its tag.
         */
        public class ViewHolder {
            @BindView(R.id.good_pic)
            SimpleDraweeView goodPic;
            @BindView(R.id.good_title)
            TextView goodTitle;
            @BindView(R.id.price)
            TextView price;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


}
