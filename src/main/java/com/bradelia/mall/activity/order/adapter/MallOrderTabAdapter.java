package com.bradelia.mall.activity.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 商城订单的五个标签页，顺序同 MallOrderFragment 的状态
 */
public class MallOrderTabAdapter extends OrderTabAdapter {

    public MallOrderTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, "全部", "待付款", "待发货", "待收货", "已完成");
    }
}
