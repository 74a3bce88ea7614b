/*
 * Shows a product's coupons in a RecyclerView, one row per CouponInfo, built from the
 * pop_listitem_coupon layout. onBindViewHolder fills each row with the coupon's name, begin and
 * end dates and an amount line whose format depends on the coupon's use way, then sets the claim
 * button according to whether the coupon is already received. Tapping the button on an unclaimed
 * coupon reports that coupon and its position to the listener registered through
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
import com.bradelia.mall.bean.CouponInfo;
import com.bradelia.mall.utils.StringUtils;

import java.util.ArrayList;

public class CommodityCouponPopAdapter extends RecyclerView.Adapter<MyBaseViewHolder>{

    private LayoutInflater mLayoutInflater;
    private ArrayList<CouponInfo> couponInfos;
    private Context context;

    public CommodityCouponPopAdapter(Context context, ArrayList<CouponInfo> couponInfos){
        mLayoutInflater = LayoutInflater.from(context);
        this.couponInfos = couponInfos;
        this.context = context;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.pop_listitem_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        // Begin and end dates are long values turned into "yyyy-MM-dd" text by
        // StringUtils.longToString.
        holder.setText(R.id.instructions, couponInfos.get(position).getName())
                .setText(R.id.start_time, StringUtils.longToString(couponInfos.get(position).getBeginDate(), "yyyy-MM-dd"))
                .setText(R.id.end_time, StringUtils.longToString(couponInfos.get(position).getEndDate(), "yyyy-MM-dd"));

        // A "fullCut" coupon shows a fixed money amount with a minimum order value; any other use
        // way is shown as a discount rate with a minimum item count.
        if ("fullCut".equals(couponInfos.get(position).getUseWay())){
            holder.setText(R.id.price, "￥" + StringUtils.floatToString(couponInfos.get(position).getUsedAmount()))
                    .setText(R.id.start_amount,"订单满" + StringUtils.floatToString(couponInfos.get(position).getStartAmount()) + "元可使用");
        }else{
            // The rate keeps its decimals only when it has a fractional part: 8.5 shows as "8.5折",
            // while 8.0 equals (int) 8 and shows as "8折".
            String price = couponInfos.get(position).getUsedAmount() + "";
            if (couponInfos.get(position).getUsedAmount() == (int) couponInfos.get(position).getUsedAmount()){
                price = (int)couponInfos.get(position).getUsedAmount() + "";
            }
            holder.setText(R.id.price, price + "折")
                    .setText(R.id.start_amount,"订单满" + (int)couponInfos.get(position).getStartAmount() + "件可使用");
        }

        // Holders are recycled, so both branches set a listener: the empty one on received rows
        // replaces any claim listener left from a row bound earlier.
        if (couponInfos.get(position).isReceived()){
            holder.setText(R.id.received, "已经领取");
            holder.getView(R.id.received).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            holder.setText(R.id.received, "立即领取");
            holder.getView(R.id.received).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound; mOnItemClickListener is
                    // called without a null check, so setOnClickItemListener must run before the
                    // first tap.
                    mOnItemClickListener.onItemClickListener(couponInfos.get(position), position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    /**
     * Counts every coupon in the list passed to the constructor; the list is read on each call.
     */
    public int getContentItemCount() {
        return couponInfos.size();
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClickListener(CouponInfo couponInfo, int posion);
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
