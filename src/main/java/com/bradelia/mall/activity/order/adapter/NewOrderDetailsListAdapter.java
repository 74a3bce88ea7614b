package com.bradelia.mall.activity.order.adapter;

/**
 * 订单详情里的商品列表，行与商品清单相同
 */
public class NewOrderDetailsListAdapter extends DetailedListAdapter {

    public NewOrderDetailsListAdapter(int layoutResId) {
        super(layoutResId);
    }
}
