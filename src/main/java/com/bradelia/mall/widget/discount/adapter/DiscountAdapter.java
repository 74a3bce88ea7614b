/*
 * Lets the user pick which sub-promotion applies to a cart item, one listitem_discount row per
 * entry in the item's sub-promotion list. The constructor takes that list and the currently chosen
 * sub-promotion from the CartItemInfo, and binding shows the chosen one's introduction in red and
 * the others in the normal text colour. A tap stores the tapped promotion as the item's
 * sub-promotion and passes the updated item to the listener.
 */
package com.bradelia.mall.widget.discount.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.CartItemInfo;
import com.bradelia.mall.bean.PromotionInfo;

import java.util.ArrayList;

public class DiscountAdapter extends RecyclerView.Adapter<MyBaseViewHolder>{

    private LayoutInflater mLayoutInflater;
    private ArrayList<PromotionInfo> promotionInfos;
    private CartItemInfo item;
    private PromotionInfo promotionInfo;
    private Context context;

    /**
     * The list and the current choice are read from the item once, here; later changes to the item
     * are not reflected until a new adapter is built.
     */
    public DiscountAdapter(Context context, CartItemInfo item){
        mLayoutInflater = LayoutInflater.from(context);
        this.item = item;
        promotionInfos = item.getSubPromotions();
        promotionInfo = item.getSubPromotion();
        this.context = context;
    }


    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.listitem_discount, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        // Matching by id marks the item's current choice: its introduction uses R.color.red_price,
        // while every other row is reset to R.color.text_323232 so recycled views lose an earlier
        // highlight.
        if(promotionInfo.getId() == promotionInfos.get(position).getId()){
            holder.setTextColor(R.id.introduction, ContextCompat.getColor(context, R.color.red_price));
        }else{
            holder.setTextColor(R.id.introduction, ContextCompat.getColor(context, R.color.text_323232));
        }
        if ("moneyOff".equals(promotionInfos.get(position).getActiveType())) {
            holder.setText(R.id.full_cut, "满减");
        }
        if ("discount".equals(promotionInfos.get(position).getActiveType())) {
            holder.setText(R.id.full_cut, "折扣");
        }

        holder.setText(R.id.introduction, promotionInfos.get(position).getIntroduction());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is written into the shared CartItemInfo before the listener runs,
                // so the listener receives the item with its new sub-promotion already set; the
                // highlight does not move until the rows are bound again.
                item.setSubPromotion(promotionInfos.get(position));
                mOnItemClickListener.onItemClickListener(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    public int getContentItemCount() {
        // Row count is the size of the sub-promotion list taken at construction.
        return promotionInfos.size();
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClickListener(CartItemInfo cartItemInfo);
    }

    /**
     * Called from each row's click with the updated cart item.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * item 的点击事件
     * @param onItemClickListener
     */
    public  void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
