/*
 * Three-tab pager for coupons. It reuses OrderTabAdapter with the titles unused, used and expired,
 * in that order; the caller supplies the matching fragments.
 */
package com.bradelia.mall.activity.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bradelia.mall.activity.order.adapter.OrderTabAdapter;

import java.util.List;

/**
 * 我的抵值券的三个标签页
 */
public class CouponTabAdapter extends OrderTabAdapter {

    public CouponTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, "未使用", "已使用", "已过期");
    }
}
