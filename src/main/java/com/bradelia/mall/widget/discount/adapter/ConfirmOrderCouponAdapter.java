/*
 * Lists coupon codes at order confirmation, one pop_listitem_coupon row per CouponCodeInfo, with
 * every displayed field read from the wrapped coupon returned by getCoupon(). The row shows the
 * coupon type, its date range and an amount line formatted by use way, and the action button
 * always offers to use the coupon. A tap passes the CouponCodeInfo and its position to the
 * listener set through setOnClickItemListener.
 */
package com.bradelia.mall.widget.discount.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.CouponCodeInfo;
import com.bradelia.mall.utils.StringUtils;

import java.util.ArrayList;

public class ConfirmOrderCouponAdapter extends RecyclerView.Adapter<MyBaseViewHolder>{

    private LayoutInflater mLayoutInflater;
    private ArrayList<CouponCodeInfo> couponInfos;
    private Context context;

    public ConfirmOrderCouponAdapter(Context context, ArrayList<CouponCodeInfo> couponInfos){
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
        // The instructions field shows the coupon's type rather than a name, and dates are
        // formatted as "yyyy-MM-dd".
        holder.setText(R.id.instructions, couponInfos.get(position).getCoupon().getCouponType())
                .setText(R.id.start_time, StringUtils.longToString(couponInfos.get(position).getCoupon().getBeginDate(), "yyyy-MM-dd"))
                .setText(R.id.end_time, StringUtils.longToString(couponInfos.get(position).getCoupon().getEndDate(), "yyyy-MM-dd"));

        // "fullCut" coupons show a money amount; every other use way is shown as a discount rate
        // with a minimum item count.
        if ("fullCut".equals(couponInfos.get(position).getCoupon().getUseWay())){
            // The minimum order value is appended with Java's default number-to-string form, not
            // through StringUtils.floatToString as the price is.
            holder.setText(R.id.price, "￥" + StringUtils.floatToString(couponInfos.get(position).getCoupon().getUsedAmount()))
                    .setText(R.id.start_amount,"订单满" + couponInfos.get(position).getCoupon().getStartAmount() + "元可使用");
        }else{
            // A whole rate drops its decimals, so 9.0 becomes "9折" while 9.5 stays "9.5折".
            String price = couponInfos.get(position).getCoupon().getUsedAmount() + "";
            if (couponInfos.get(position).getCoupon().getUsedAmount() == (int) couponInfos.get(position).getCoupon().getUsedAmount()){
                price = (int)couponInfos.get(position).getCoupon().getUsedAmount() + "";
            }
            holder.setText(R.id.price, price + "折")
                    .setText(R.id.start_amount,"订单满" + (int)couponInfos.get(position).getCoupon().getStartAmount() + "件可使用");
        }

        // Unlike the product coupon list, there is no received state here; every row gets the same
        // label and a live click listener.
        holder.setText(R.id.received, "立即使用");
        holder.getView(R.id.received).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap, since it is called without a null
                // check.
                mOnItemClickListener.onItemClickListener(couponInfos.get(position), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    public int getContentItemCount() {
        return couponInfos.size();
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClickListener(CouponCodeInfo couponCodeInfo ,int posion);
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
