package com.bradelia.mall.activity.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.OrderInfo;

import java.util.List;

/**
 * 订单里的商家列表，每行一个商家名
 */
public class ShopAdapter extends BaseQuickAdapter<OrderInfo.BusMerchantsBean, MyBaseViewHolder> {

    public ShopAdapter(int layoutResId, List<OrderInfo.BusMerchantsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, OrderInfo.BusMerchantsBean item) {
        helper.setText(R.id.shop_name, item.getShopName());
    }
}
