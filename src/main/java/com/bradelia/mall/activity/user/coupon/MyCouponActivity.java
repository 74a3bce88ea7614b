/*
 * Hosts the user's coupons as three MyCouponFragment tabs in a ViewPager linked to a TabLayout,
 * with a right title button that opens ConsumerCenterActivity. The page-change listener calls the
 * selected fragment's onResume, which makes that tab fetch its list again.
 */
package com.bradelia.mall.activity.user.coupon;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.adapter.CouponTabAdapter;
import com.bradelia.mall.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 我的抵值券
 */
public class MyCouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.top_title_right)
    TextView topTitleRight;
    @BindView(R.id.top_title)
    TextView topTitle;

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @OnClick(R.id.top_title_right)
    void setTopTitleRightClick() {
        Intent intent = new Intent(this, ConsumerCenterActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("我的抵值券");
        topTitleRight.setText("领券中心");

        // Types are 1, 2 and 3 in page order, so position p holds type p + 1; the fragment maps
        // each type to its own isUsed and hasExpired flags.
        for (int i = 0; i < 3; i++) {
            fragments.add(MyCouponFragment.newInstance(i + 1));
        }
        CouponTabAdapter adapter = new CouponTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(this);
        tab.setupWithViewPager(viewpager);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Looks the fragment up by page position in the same list given to the adapter; calling
        // onResume directly triggers the fragment's reload even though the fragment itself is not
        // being resumed.
        fragments.get(position).onResume();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
