/*
 * Shows the takeout home page: a banner carousel, three promo images and a shop list, with the
 * delivery address taken from the host activity's intent. initView binds the views, sizes the
 * banner and sets up the list adapter; initData then fires three independent POST requests whose
 * callbacks fill the banner, the promo images and the shop list as each returns. Click handlers
 * read the data those callbacks stored, checking sizes or catching exceptions for data not yet
 * there, and pass the chosen entry to the next activity as an intent extra. The back button closes
 * the host activity.
 */
package com.bradelia.mall.activity.takeout;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.takeout.adapter.TKFirstReviewAdapter;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.StaticExtension;
import com.bradelia.mall.bean.TakeawayBannerInfos;
import com.bradelia.mall.bean.TakeawayShopsList;
import com.bradelia.mall.utils.JsonCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakeOutFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.im_first_chooseOrder)
    SimpleDraweeView imFirstChooseOrder;
    @BindView(R.id.im_second_chooseOrder)
    SimpleDraweeView imSecondChooseOrder;
    @BindView(R.id.im_third_chooseOrder)
    SimpleDraweeView imThirdtChooseOrder;


    /**
     * Filled by getStaticExtension; entries 0 to 2 back the three promo images, and each click
     * handler checks the size before reading its index.
     */
    private ArrayList<StaticExtension> staticExtensionList;
    /**
     * Filled by getBannerInfo; entry i matches the i-th banner image, so a banner click at
     * position i opens entry i.
     */
    private ArrayList<TakeawayBannerInfos.TakeawayBannerInfo> takeawayBannerInfos;
    private ArrayList<TakeawayBannerInfos.TwMerchantInfo> merchantList;
    //banner
    @BindView(R.id.banner_splash_pager2)
    BGABanner bannerSplashPager;

    @BindView(R.id.review_first)
    RecyclerView mRecyclerView;
    private TKFirstReviewAdapter mTKFirstReviewAdapter;
    /**
     * Whole shop response; the list item click indexes its merchant list by adapter position.
     */
    private TakeawayShopsList takeawayShopsList;
    @BindView(R.id.address)
    TextView address;
    /****************图文几种点击********************/
    @OnClick(R.id.im_first_chooseOrder)
    void imFirstChooseOrderClick() {
        // Needs at least one entry: while the request has not returned (null) or returned an empty
        // list, the click does nothing.
        if (staticExtensionList != null && staticExtensionList.size() >= 1) {
            Intent intent = new Intent(getActivity(), TkChoosOrderActivity.class);
            // The merchant info of entry 0 goes to TkChoosOrderActivity under the key
            // merchantList, the same key the shop list click uses.
            intent.putExtra("merchantList", staticExtensionList.get(0).getTwMerchantInfo());
            startActivity(intent);
        }
    }

    @OnClick(R.id.im_second_chooseOrder)
    void imSecondChooseOrderClick() {
        // Same guard shifted by one: two entries are needed before index 1 is read.
        if (staticExtensionList != null && staticExtensionList.size() >= 2) {
            Intent intent = new Intent(getActivity(), TkChoosOrderActivity.class);
            intent.putExtra("merchantList", staticExtensionList.get(1).getTwMerchantInfo());
            startActivity(intent);
        }
    }

    @OnClick(R.id.im_third_chooseOrder)
    void imThirdtChooseOrderClick() {
        if (staticExtensionList != null && staticExtensionList.size() >= 3) {
            Intent intent = new Intent(getActivity(), TkChoosOrderActivity.class);
            intent.putExtra("merchantList", staticExtensionList.get(2).getTwMerchantInfo());
            startActivity(intent);
        }
    }


    /**
     * Static, so one list is shared by every instance of this fragment; getBannerInfo clears it
     * before refilling so old paths do not pile up.
     */
    private static List<String> bannerImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_take_out;
    }

    private AddressInfo addressInfo;

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        initBannerView();
        // The host activity must be started with an AddressInfo under the key addressInfo, as
        // getAddress is called on it straight away.
        addressInfo = (AddressInfo) getActivity().getIntent().getSerializableExtra("addressInfo");
        address.setText("送至:"+addressInfo.getAddress());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));
        mTKFirstReviewAdapter = new TKFirstReviewAdapter(getActivity());
        mRecyclerView.setAdapter(mTKFirstReviewAdapter);
        // position is the adapter row, used as an index into the same merchant list that
        // getShopList handed to the adapter.
        mTKFirstReviewAdapter.setOnClickItemListener(new TKFirstReviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(getActivity(), TkChoosOrderActivity.class);
                intent.putExtra("merchantList", (Serializable) takeawayShopsList.getMerchantLists().get(position));
                startActivity(intent);

            }
        });

    }


    @Override
    protected void initData() {
        // The three requests run independently and may return in any order; each callback only
        // touches its own fields and views.
        getBannerInfo();
        getStaticExtension();
        getShopList();
    }

    private void initBannerView() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerSplashPager.getLayoutParams();
        // Width is the screen width and height half of it, a 2:1 banner; on a 1080-pixel-wide
        // display it is 1080 by 540, and an odd width such as 1081 rounds down to 540.
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        lp.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        bannerSplashPager.setLayoutParams(lp);
        bannerSplashPager.requestLayout();

        bannerSplashPager.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each item loads its image path with Glide, using the same drawable while loading
                // and when loading fails, cropped to fill the view.
                Glide.with(getActivity()).load(model)
                        .placeholder(R.drawable.takeout_bg)
                        .error(R.drawable.takeout_bg)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);

            }
        });
        // 设置Banner的点击条目事件
        bannerSplashPager.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // Any exception, such as takeawayBannerInfos still null or no entry at this
                // position, is caught and the click does nothing.
                try {
                    Intent intent = new Intent(getActivity(), TKHappyFamilyOrderActivity.class);
                    intent.putExtra("TakeawayBannerInfo", (Serializable) takeawayBannerInfos.get(position));
                    startActivity(intent);

                } catch (Exception e) {
                }
            }
        });

    }

    private void getBannerInfo() {
        // Posts with no parameters and parses the body as a list of banner infos through the
        // TypeToken; tag(this) ties the request to this fragment.
        OkGo.<ArrayList<TakeawayBannerInfos.TakeawayBannerInfo>>post("https://shop.example/yyyshopping/app/takeaway/extension/roll.jhtml").tag(this)
                .execute(new JsonCallBack<ArrayList<TakeawayBannerInfos.TakeawayBannerInfo>>(new TypeToken<ArrayList<TakeawayBannerInfos.TakeawayBannerInfo>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ArrayList<TakeawayBannerInfos.TakeawayBannerInfo>> response) {
                        takeawayBannerInfos = response.body();
                        bannerImages.clear();
                        // One image path per banner, in the same order as takeawayBannerInfos, so
                        // click positions line up with entries.
                        for (TakeawayBannerInfos.TakeawayBannerInfo takeawayBannerInfo : takeawayBannerInfos) {
                            bannerImages.add(takeawayBannerInfo.getOutSide().getPath());
                        }
                        bannerSplashPager.setData(bannerImages, null);
                    }

                    @Override
                    public void onError(Response<ArrayList<TakeawayBannerInfos.TakeawayBannerInfo>> response) {
                        // Failures are only printed; the banner keeps whatever it showed before.
                        response.getException().printStackTrace();
                    }
                });
    }

    private void getStaticExtension() {
        OkGo.<ArrayList<StaticExtension>>post("https://shop.example/yyyshopping/app/takeaway/extension/static.jhtml").tag(this)
                .execute(new JsonCallBack<ArrayList<StaticExtension>>(new TypeToken<ArrayList<StaticExtension>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ArrayList<StaticExtension>> response) {
                        staticExtensionList = response.body();
                        // With fewer than three entries none of the images is set, but the list is
                        // still stored, so with two entries the first two click handlers can still
                        // open an order screen.
                        if (staticExtensionList.size() >= 3) {
                            imFirstChooseOrder.setImageURI(staticExtensionList.get(0).getAd().getPath());
                            imSecondChooseOrder.setImageURI(staticExtensionList.get(1).getAd().getPath());
                            imThirdtChooseOrder.setImageURI(staticExtensionList.get(2).getAd().getPath());
                        }


                    }

                    @Override
                    public void onError(Response<ArrayList<StaticExtension>> response) {
                        response.getException().printStackTrace();
                    }
                });
    }

    private void getShopList() {
        // Reads the device id to send as the "diu" parameter; getDeviceId needs the phone-state
        // permission, and from Android 10 on it is refused to apps: the list is then asked for
        // without the id.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);                                   //获取手机识别码
        String imea = null;
        try {
            imea = tm.getDeviceId();
        } catch (SecurityException e) {
            // no id: null is sent
        }
        progressDialogDismiss();
        showProgressDialog("");
        // Asks for page 1 with 20 shops per page and a fixed location string.
        OkGo.<TakeawayShopsList>post("https://shop.example/yyyshopping/app/takeaway/merchant/list.jhtml")
                .params("diu", imea)
                .params("local", "121.787916,39.050344")
                .params("pageNumber", 1)
                .params("pageSize", 20)
                .tag(this)
                .execute(new JsonCallBack<TakeawayShopsList>(new TypeToken<TakeawayShopsList>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<TakeawayShopsList> response) {
                        progressDialogDismiss();
                        takeawayShopsList = response.body();
                        // A null merchant list leaves the adapter untouched, so any rows already
                        // shown stay.
                        merchantList = takeawayShopsList.getMerchantLists();
                        if (merchantList != null) {
                            // The adapter receives the list itself and is told to redraw all rows.
                            mTKFirstReviewAdapter.setDates(takeawayShopsList.getMerchantLists());
                            mTKFirstReviewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<TakeawayShopsList> response) {
                        response.getException().printStackTrace();
                        // The dialog is closed on both the success and the error path, so a failed
                        // request does not leave it showing.
                        progressDialogDismiss();
                    }
                });
    }



    @Override
    public void onLoadMoreRequested() {

    }





    /**
     * Finishes the host activity, not just this fragment, so the whole takeout screen closes.
     */
    @OnClick(R.id.back) void backClick(){
        getActivity().finish();
    }

}
