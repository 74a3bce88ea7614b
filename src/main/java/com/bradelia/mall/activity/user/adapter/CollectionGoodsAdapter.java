/*
 * Binds a favourited product from ProductListItemInfo into the fixed listitem_collection_goods
 * layout. It loads the image from its URL, shows the name, and shows the price as "￥" followed by
 * StringUtils.floatToString of the price.
 */
package com.bradelia.mall.activity.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.ProductListItemInfo;
import com.bradelia.mall.utils.StringUtils;

public class CollectionGoodsAdapter extends BaseQuickAdapter<ProductListItemInfo, MyBaseViewHolder>{
    public CollectionGoodsAdapter( ) {
        super(R.layout.listitem_collection_goods);
    }
    @Override
    protected void convert(MyBaseViewHolder helper, ProductListItemInfo item) {
        String imgUrl = item.getImage();
        helper.setImageUrl(R.id.img, imgUrl).setText(R.id.name, item.getName()).setText(R.id.price, "￥"+ StringUtils.floatToString(item.getPrice()));
    }
}
