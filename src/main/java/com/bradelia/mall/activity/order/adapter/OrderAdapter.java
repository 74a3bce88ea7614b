package com.bradelia.mall.activity.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.utils.StringUtils;

/**
 * 售货机订单列表：门店、商品、金额和下单时间
 */
public class OrderAdapter extends BaseQuickAdapter<OrderInfo, MyBaseViewHolder> {

    public OrderAdapter() {
        super(R.layout.listitem_order);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, OrderInfo item) {
        helper.setText(R.id.store_name, item.getVendorName())
                .setText(R.id.commodity_name, item.getOrderItems().get(0).getName())
                .setText(R.id.price, "￥" + StringUtils.floatToString(item.getAmount()))
                .setText(R.id.order_time, StringUtils.longToString(item.getCreateDate(), "yyyy-MM-dd HH:mm"));
    }
}
