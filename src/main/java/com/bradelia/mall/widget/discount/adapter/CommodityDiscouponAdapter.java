/*
 * Lists the promotions given to the constructor in a RecyclerView, one listitem_discount row per
 * PromotionInfo. Each row shows a label chosen by the promotion's activeType and its introduction
 * text, and tapping anywhere on the row hands that promotion to the listener set through
 * setOnClickItemListener.
 */
package com.bradelia.mall.widget.discount.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.PromotionInfo;

import java.util.ArrayList;

public class CommodityDiscouponAdapter extends RecyclerView.Adapter<MyBaseViewHolder>{

    private LayoutInflater mLayoutInflater;
    private ArrayList<PromotionInfo> promotionInfos;
    private Context context;

    public CommodityDiscouponAdapter(Context context, ArrayList<PromotionInfo> promotionInfos){
        mLayoutInflater = LayoutInflater.from(context);
        this.promotionInfos = promotionInfos;
        this.context = context;
    }


    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.listitem_discount, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        // Only "moneyOff" and "discount" set the type label; the two checks are independent, and
        // an activeType matching neither leaves full_cut as it is.
        if ("moneyOff".equals(promotionInfos.get(position).getActiveType())) {
            holder.setText(R.id.full_cut, "满减");
        }
        if ("discount".equals(promotionInfos.get(position).getActiveType())) {
            holder.setText(R.id.full_cut, "折扣");
        }

        holder.setText(R.id.introduction, promotionInfos.get(position).getIntroduction());

        // The whole item view is clickable, and the click reads the promotion at the position
        // captured during binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(promotionInfos.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    public int getContentItemCount() {

        // A null list counts as empty, so the RecyclerView shows no rows instead of reading a size
        // from null.
        return promotionInfos==null?0 : promotionInfos.size();
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClickListener(PromotionInfo promotionInfo);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * item 的点击事件
     * @param onItemClickListener
     */
    public  void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
