/*
 * Binds a favourited store from StoreInfo into the fixed listitem_collection_shop layout. It loads
 * the image from its URL and copies the name, address, shop hours, discount and privilege text as
 * given, with no formatting.
 */
package com.bradelia.mall.activity.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.StoreInfo;

public class CollectionShopAdapter extends BaseQuickAdapter<StoreInfo, MyBaseViewHolder>{
    public CollectionShopAdapter( ) {
        super(R.layout.listitem_collection_shop);
    }
    @Override
    protected void convert(MyBaseViewHolder helper, StoreInfo item) {
        String imgUrl = item.getImage();

        helper.setImageUrl(R.id.img, imgUrl).setText(R.id.name, item.getName())
                .setText(R.id.address, item.getAddress())
                .setText(R.id.yingyeshijian, item.getShophours())
                .setText(R.id.zhekou, item.getDiscount())
                .setText(R.id.youhui, item.getPrivilege());
    }
}
