/*
 * Hosts the favourites screen: a ViewPager whose first page is the shop list fragment and whose
 * second is the goods list fragment, linked to a tab bar. The fragments go to
 * CollectionPageAdapter in that order, so the tabs follow the same order. The back icon closes the
 * screen.
 */
package com.bradelia.mall.activity.user;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.adapter.CollectionPageAdapter;
import com.bradelia.mall.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectionTabActivity extends BaseActivity {


    @BindView(R.id.tab)
    TabLayout   tab;
    @BindView(R.id.viewpager)
    ViewPager   viewpager;
    @BindView(R.id.topTitle)
    TextView    topTitle;

    @OnClick(R.id.ivBack)
    void ivBackClick(){
        finish();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_tab;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        topTitle.setText("我的收藏");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CollectionShopFragment());
        fragments.add(new CollectionGoodsFragment());
        CollectionPageAdapter pagerAdapter = new CollectionPageAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // Must come after setAdapter so the tabs are built from the adapter's pages, with titles
        // taken from the adapter.
        tab.setupWithViewPager(viewpager); //将TabLayout和ViewPager关联起来。

        // The TabLayout's first child is the strip that holds the tab views. Showing middle
        // dividers on it puts a vertical divider between neighbouring tabs but none at the ends.
        LinearLayout linearLayout = (LinearLayout) tab.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));

    }

    @Override
    protected void initData() {

    }

}
