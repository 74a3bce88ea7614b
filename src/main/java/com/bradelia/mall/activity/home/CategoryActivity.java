/*
 * Shows a home category's screen with a header title and banner image from the category's ad, and
 * the full list of its stores at once. initView unpacks a serialized CategoryInfo from the
 * launching Intent, sizes the banner to the screen and binds a list adapter over the category's
 * store list. Tapping a store opens its detail screen with the StoreInfo attached. No paging
 * happens here, so the end-of-list marker is shown straight away.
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
import com.bradelia.mall.activity.home.adapter.CategoryDetailAdapter;
import com.bradelia.mall.activity.store.CommodityDetailsActivity;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.CategoryInfo;
import com.bradelia.mall.bean.StoreInfo;
import com.bradelia.mall.widget.MyRecyclerView;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity {
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.top_image)
    SimpleDraweeView top_image;
    @BindView(R.id.loading_end)
    LinearLayout loadingEnd;
    @BindView(R.id.mRecyclerView)
    MyRecyclerView mRecyclerView;


    private CategoryInfo categoryInfo;
    private CategoryDetailAdapter categoryDetailAdapter;
    private ArrayList<StoreInfo> storeInfos = new ArrayList<>();

    @OnClick(R.id.top_back)
    void backClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Requires the "CategoryInfo" extra; it and its ad are used below without null checks.
        categoryInfo = (CategoryInfo) getIntent().getSerializableExtra("CategoryInfo");

        top_title.setText(categoryInfo.getAd().getTitle());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) top_image.getLayoutParams();
        // Screen width by half of it, so a 720-pixel-wide display gives a 720 by 360 banner.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        top_image.setLayoutParams(lp);

        top_image.setImageURI(categoryInfo.getAd().getPath());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Replaces the initial empty list with the category's own list object, which the adapter
        // then receives.
        storeInfos = categoryInfo.getHomeCategoryMarkets();
        categoryDetailAdapter = new CategoryDetailAdapter(this, storeInfos);
        categoryDetailAdapter.setOnClickItemListener(new CategoryDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(StoreInfo item) {
                Intent intent = new Intent(CategoryActivity.this, CommodityDetailsActivity.class);
                intent.putExtra("StoreInfo", item);
                startActivity(intent);
            }
        });
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));
        mRecyclerView.setAdapter(categoryDetailAdapter);
        categoryDetailAdapter.notifyDataSetChanged();
        // The whole list is present from the start, so the end marker appears immediately.
        loadingEnd.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {

    }
}
