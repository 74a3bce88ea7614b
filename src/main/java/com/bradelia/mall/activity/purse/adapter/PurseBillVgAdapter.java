package com.bradelia.mall.activity.purse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 账单明细的三个标签页：全部、充值、消费
 */
public class PurseBillVgAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"全部", "充值", "消费"};
    private List<Fragment> fragments;

    public PurseBillVgAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
        return TITLES[position];
    }
}
