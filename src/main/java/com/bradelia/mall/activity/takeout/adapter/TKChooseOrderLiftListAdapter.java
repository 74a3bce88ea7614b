/*
 * Lists the takeaway dish categories as plain text rows and highlights one selected row.
 * setSelection stores a position and redraws the whole list; getItemView colours each row
 * according to whether its position matches the stored one.
 */
package com.bradelia.mall.activity.takeout.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseAdapter;
import com.bradelia.mall.bean.TakeawayCommodityInfo;

import java.util.ArrayList;

/**
 * 点餐页左侧的菜品分类，选中的一项红字白底
 */
public class TKChooseOrderLiftListAdapter extends BaseAdapter<TakeawayCommodityInfo.TwCommodityCategory> {
    /**
     * Starts at 0, so the first category is highlighted until setSelection is called.
     */
    private int selection;

    public TKChooseOrderLiftListAdapter(AppContext context, ArrayList<TakeawayCommodityInfo.TwCommodityCategory> datas) {
        super(context, datas);
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(TakeawayCommodityInfo.TwCommodityCategory entity, int position, View convertView) {
        // Reuses the recycled TextView when there is one, otherwise inflates the platform's
        // one-line item layout, whose root is a TextView.
        TextView textView = (TextView) (convertView != null ? convertView : listContainer.inflate(android.R.layout.simple_list_item_1, null));
        textView.setText(entity.getName());
        // Both the selected and the unselected colours are set every time, because a recycled row
        // may still carry the other state.
        textView.setTextColor(position == selection ? Color.RED : Color.parseColor("#333333"));
        textView.setBackgroundColor(position == selection ? Color.WHITE : Color.TRANSPARENT);
        return textView;
    }
}
