/*
 * Fills the left-hand list of vendors, marking the selected vendor with red text, a white
 * background and a visible choice marker.
 */
package com.bradelia.mall.activity.store.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelia.mall.R;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseAdapter;
import com.bradelia.mall.bean.StoreInfo;

import java.util.ArrayList;

public class CommodityListLeftAdapter extends BaseAdapter<StoreInfo.Vedors> {

    public CommodityListLeftAdapter(AppContext context, ArrayList<StoreInfo.Vedors> datas) {
        super(context, datas);
        // Row layout inflated by getItemView; it must contain the textview and choice ids that
        // ViewHolder binds.
        itemViewResource = R.layout.listitem_text;
    }

    @Override
    protected View getItemView(StoreInfo.Vedors data, int position, View convertView) {
        ViewHolder vh;
        // A recycled row without a tag is inflated afresh, so the cast below only sees views this
        // adapter has tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = listContainer.inflate(itemViewResource, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.textview.setText(data.getName());
        // Both branches set text colour, background and marker visibility, so a recycled row never
        // keeps the previous vendor's selection look.
        if (data.isSelect()) {
            vh.textview.setTextColor(Color.RED);
            convertView.setBackgroundColor(Color.WHITE);
            vh.choice.setVisibility(View.VISIBLE);
        } else {
            vh.textview.setTextColor(Color.parseColor("#333333"));
            convertView.setBackgroundColor(Color.TRANSPARENT);
            vh.choice.setVisibility(View.GONE);
        }

        return convertView;
    }

    static public class ViewHolder {
        @BindView(R.id.textview)
        TextView textview;
        @BindView(R.id.choice)
        View choice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
