/*
 * Shows a banner's landing screen with a title, a top and a bottom image, and a list of stores.
 * The list starts with only the first store and reveals the rest on request. initView unpacks a
 * serialized HomeExtensionInfo from the launching Intent, sizes the top image to the screen and
 * binds a list adapter over storeInfos. The loadMore click refills that same list with every store
 * and hides itself. Tapping a store opens its detail screen with the StoreInfo as an extra.
 */
package com.bradelia.mall.activity.home;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.home.adapter.BannerDetailAdapter;
import com.bradelia.mall.activity.store.CommodityDetailsActivity;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.HomeExtensionInfo;
import com.bradelia.mall.bean.StoreInfo;
import com.bradelia.mall.widget.MyRecyclerView;

import java.util.ArrayList;

public class BannerDetailActivity extends BaseActivity {
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.top_image)
    SimpleDraweeView top_image;
    @BindView(R.id.bottom_image)
    SimpleDraweeView bottom_image;
    @BindView(R.id.loadMore)
    LinearLayout loadMore;
    @BindView(R.id.mRecyclerView)
    MyRecyclerView mRecyclerView;

    private HomeExtensionInfo homeExtensionInfo;
    private HomeExtensionInfo.ExtensionInfo extensionInfo;
    private BannerDetailAdapter bannerDetailAdapter;
    /**
     * List handed to the adapter; before onDestroy it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<StoreInfo> storeInfos = new ArrayList<>();

    @OnClick(R.id.top_back)
    void backClick() {
        finish();
    }

    @OnClick(R.id.loadMore)
    void loadMoreClick() {
        // Clearing first avoids showing the first store twice, since initView already added it.
        storeInfos.clear();
        // A banner without a store list (which initView allows) has no more to show.
        if (extensionInfo.getExtensionMarkets() != null) {
            storeInfos.addAll(extensionInfo.getExtensionMarkets());
        }
        bannerDetailAdapter.notifyDataSetChanged();
        // Hidden after one use because the full list is now on screen.
        loadMore.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields are dropped after super.onDestroy so the deserialized data and the adapter are
        // released with the activity.
        extensionInfo = null;
        bannerDetailAdapter = null;
        homeExtensionInfo = null;
        storeInfos = null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Requires the "HomeExtensionInfo" extra; the lines below dereference it and its ad
        // without null checks.
        homeExtensionInfo = (HomeExtensionInfo) getIntent().getSerializableExtra("HomeExtensionInfo");

        top_title.setText(homeExtensionInfo.getAd().getTitle());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) top_image.getLayoutParams();
        // Width is the screen width and height half of it, a 2:1 banner; a 1080-pixel-wide display
        // gives 1080 by 540.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        top_image.setLayoutParams(lp);
        top_image.requestLayout();

        // The header title comes from the outer object's ad, while both images come from this
        // nested extension.
        extensionInfo = homeExtensionInfo.getExtension();

        top_image.setImageURI(extensionInfo.getAd().getPath());
        bottom_image.setImageURI(extensionInfo.getAd1().getPath());

        // Only the first store is shown at first; a missing or empty list leaves the list blank.
        if (extensionInfo.getExtensionMarkets() != null && extensionInfo.getExtensionMarkets().size() > 0) {
            storeInfos.add(extensionInfo.getExtensionMarkets().get(0));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bannerDetailAdapter = new BannerDetailAdapter(this, storeInfos);
        bannerDetailAdapter.setOnClickItemListener(new BannerDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(StoreInfo item) {
                // Store taps open CommodityDetailsActivity from the store package, carrying the
                // tapped StoreInfo.
                Intent intent = new Intent(BannerDetailActivity.this, CommodityDetailsActivity.class);
                intent.putExtra("StoreInfo", item);
                startActivity(intent);
            }
        });
        // Draws a one-pixel divider in the line color between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));
        mRecyclerView.setAdapter(bannerDetailAdapter);
        bannerDetailAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

    }
}
