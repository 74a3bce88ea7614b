package com.bradelia.mall.activity.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.utils.StringUtils;

/**
 * 订单的商品清单：图片、名称和价格
 */
public class DetailedListAdapter extends BaseQuickAdapter<OrderInfo.OrderItemsBean, MyBaseViewHolder> {

    public DetailedListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, OrderInfo.OrderItemsBean item) {
        helper.setImageUrl(R.id.img, item.getThumbnail())
                .setText(R.id.name, item.getName())
                .setText(R.id.price, "￥" + StringUtils.floatToString(item.getPrice()));
    }
}
