/*
 * Draws the entries of the store screen's right column from one mixed list. Each row inflates a
 * single layout holding both a title view and a goods block. String entries show only the title,
 * and any other entry is cast to CommodityInfo and shows only the goods block with its image, name
 * and price.
 */
package com.bradelia.mall.activity.store.adapter;

import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.R;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseAdapter;
import com.bradelia.mall.bean.CommodityInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Goods column of a store: a String entry is a vendor-name header, a CommodityInfo entry a product
 * row with image, name and price.
 */
public class CommodityListRigthAdapter extends BaseAdapter<Object> {

    public CommodityListRigthAdapter(AppContext context, ArrayList<Object> datas) {
        super(context, datas);
        itemViewResource = R.layout.listitem_commodity_right;
    }

    @Override
    protected View getItemView(Object data, int position, View convertView) {
        if (convertView == null) {
            // Recycled views may come from either kind of entry, which is why both visibilities
            // are set below on every call.
            convertView = listContainer.inflate(itemViewResource, null);
        }
        boolean header = data instanceof String;
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setVisibility(header ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.goods).setVisibility(header ? View.GONE : View.VISIBLE);
        if (header) {
            title.setText((String) data);
        } else {
            // Any entry that is not a String must be a CommodityInfo, or this cast fails.
            CommodityInfo info = (CommodityInfo) data;
            ((SimpleDraweeView) convertView.findViewById(R.id.image)).setImageURI(info.getImage());
            ((TextView) convertView.findViewById(R.id.name)).setText(info.getName());
            ((TextView) convertView.findViewById(R.id.price)).setText(String.format("￥%.2f", info.getPrice()));
        }
        return convertView;
    }
}
