/*
 * Two-tab pager for favourites. It reuses OrderTabAdapter, passes the tab titles in the order
 * shops then goods, and takes the fragment list from the caller.
 */
package com.bradelia.mall.activity.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bradelia.mall.activity.order.adapter.OrderTabAdapter;

import java.util.List;

/**
 * 我的收藏的两个标签页：店铺、商品
 */
public class CollectionPageAdapter extends OrderTabAdapter {

    public CollectionPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, "店铺", "商品");
    }
}
