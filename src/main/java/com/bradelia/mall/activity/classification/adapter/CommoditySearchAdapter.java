package com.bradelia.mall.activity.classification.adapter;

import android.view.View;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.ProductListItemInfo;
import com.bradelia.mall.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Product rows of a search: image, name, price and the shop; taps on the row, the cart icon and the
 * shop go to the listener.
 */
public class CommoditySearchAdapter extends BaseQuickAdapter<ProductListItemInfo, MyBaseViewHolder> {
    private OnItemClickListener mOnItemClickListener;

    public CommoditySearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final MyBaseViewHolder helper, final ProductListItemInfo item) {
        helper.setImageUrl(R.id.image, item.getImage())
                .setText(R.id.name, item.getName())
                .setText(R.id.price, "￥" + StringUtils.floatToString(item.isHasPurlimit() ? item.getPurlimitPrice() : item.getPrice()))
                .setText(R.id.shop_name, item.getBusMerchantInfo() == null ? "商城自营" : item.getBusMerchantInfo().getShopName())
                .setVisible(R.id.to_shop, item.getBusMerchantInfo() != null);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(item);
            }
        });
        helper.getView(R.id.add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onCartClickListener(item, (SimpleDraweeView) helper.getView(R.id.image));
            }
        });
        helper.getView(R.id.to_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onToShopClickListener(item);
            }
        });
    }

    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(ProductListItemInfo item);

        void onCartClickListener(ProductListItemInfo item, SimpleDraweeView iv);

        void onToShopClickListener(ProductListItemInfo item);
    }
}
