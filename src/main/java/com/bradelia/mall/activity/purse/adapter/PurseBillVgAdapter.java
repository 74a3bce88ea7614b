package com.bradelia.mall.activity.purse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bradelia.mall.activity.order.adapter.OrderTabAdapter;

import java.util.List;

/**
 * 账单明细的三个标签页：全部、充值、消费
 */
public class PurseBillVgAdapter extends OrderTabAdapter {

    public PurseBillVgAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, "全部", "充值", "消费");
    }
}
