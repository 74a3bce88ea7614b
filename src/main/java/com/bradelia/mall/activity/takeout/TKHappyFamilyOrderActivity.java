/*
 * Shows one takeaway banner's detail page. initView sets up a divided vertical list with a
 * TKHappyFamilyAdapter. initData reads the banner object from the launching intent, loads its
 * inside photo into the header image and gives its merchant list to the adapter. initView must run
 * before initData, which uses both the adapter and the bound header view.
 */
package com.bradelia.mall.activity.takeout;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.takeout.adapter.TKHappyFamilyAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.TakeawayBannerInfos;
import com.bradelia.mall.manager.FullyLinearLayoutManager;

public class TKHappyFamilyOrderActivity extends BaseActivity{
    @BindView(R.id.sv_happyfamily)
    SimpleDraweeView sv_happyfamily;
    @BindView(R.id.re_activity)
    RecyclerView re_activity;
    private TKHappyFamilyAdapter happyFamilyAdapter;
    private TakeawayBannerInfos.TakeawayBannerInfo takeawayBannerInfo;
    private String insidephotourl;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tkhappy_family_order;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        re_activity.setLayoutManager(new FullyLinearLayoutManager(this));
        re_activity.setItemAnimator(new DefaultItemAnimator());
        re_activity.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,1, getResources().getColor(R.color.line_color)));
        happyFamilyAdapter = new TKHappyFamilyAdapter(this);
        re_activity.setAdapter(happyFamilyAdapter);
    }

    @Override
    protected void initData() {
        // The intent must carry a TakeawayBannerInfos.TakeawayBannerInfo under this key; if it is
        // absent the cast yields null and the next line throws NullPointerException.
        takeawayBannerInfo = (TakeawayBannerInfos.TakeawayBannerInfo) getIntent().getSerializableExtra("TakeawayBannerInfo");
        insidephotourl = takeawayBannerInfo.getInSide().getPath();
        // The stored path is relative and is appended to a fixed host prefix, so a path of
        // img/a.jpg becomes the prefix followed by img/a.jpg.
        sv_happyfamily.setImageURI("https://www.shop.example/yyyshopping/" + insidephotourl);
        happyFamilyAdapter.setDates(takeawayBannerInfo.getTwMerchantInfos());
        happyFamilyAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_back)
    void backClick(){
        finish();
    }
}
