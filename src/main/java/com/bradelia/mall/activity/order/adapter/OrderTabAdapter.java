package com.bradelia.mall.activity.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 售货机订单的标签页：每页一个 Fragment，标题按位置取
 */
public class OrderTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public OrderTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, "待取货", "待付款", "已完成");
    }

    protected OrderTabAdapter(FragmentManager fm, List<Fragment> fragments, String... titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
