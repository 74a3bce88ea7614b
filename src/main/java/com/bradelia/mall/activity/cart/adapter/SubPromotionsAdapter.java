/*
 * Shows a list of PromotionInfo entries in a RecyclerView, one row per entry holding its
 * introduction text. Each row is inflated from the discount list item layout. A tapped row hands
 * its PromotionInfo to the listener given to setOnClickItemListener, so that listener has to be
 * set before rows are clicked.
 */
package com.bradelia.mall.activity.cart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.PromotionInfo;

import java.util.ArrayList;

public class SubPromotionsAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private ArrayList<PromotionInfo> promotionInfos;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller can change it and then call
     * a notify method to refresh the rows.
     */
    public SubPromotionsAdapter(Context context, ArrayList<PromotionInfo> promotionInfos) {
        mLayoutInflater = LayoutInflater.from(context);
        this.promotionInfos = promotionInfos;
    }


    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.listitem_commodity_discount, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        // The row text comes from the entry at the bound position; a row that is recycled for
        // another position is bound again and gets new text.
        holder.setText(R.id.introduction, promotionInfos.get(position).getIntroduction());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read from the list when the click happens, using the position
                // captured at bind time.
                mOnItemClickListener.onItemClickListener(promotionInfos.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    /**
     * The count is exactly the list size, with no header or footer rows added, and getItemCount
     * returns the same value.
     */
    public int getContentItemCount() {
        return promotionInfos.size();
    }


    //单击事件回调接口
    public interface OnItemClickListener {
        void onItemClickListener(PromotionInfo promotionInfo);
    }

    //设置单击事件监听
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
