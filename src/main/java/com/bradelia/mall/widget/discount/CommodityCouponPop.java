/*
 * Shows the coupons offered for a commodity in a bottom popup, backed by a private list that the
 * constructor and setNewData both refill. CommodityCouponPopAdapter draws that list and reports
 * taps with the coupon and its index, which go out as onChoiceListener. The close icon and
 * releases above the panel go out as onCancelClickListener. Dismissal is left to the caller's
 * callbacks, and setNewData can be called while the popup is showing to swap the coupons in place.
 */
package com.bradelia.mall.widget.discount;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.bradelia.mall.R;
import com.bradelia.mall.bean.CouponInfo;
import com.bradelia.mall.widget.discount.adapter.CommodityCouponPopAdapter;

import java.util.ArrayList;

public class CommodityCouponPop extends PopupWindow {

    private View mMenuView;// 整个popupWindow布局
    private RecyclerView discountListView;// 优惠券列表
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * The popup's own list container holding the caller's coupon objects. This same list object is
     * handed to the adapter, so setNewData refills it rather than replacing it.
     */
    private ArrayList<CouponInfo> couponInfoList = new ArrayList<>();
    private CommodityCouponPopAdapter commodityCouponPopAdapter;

    public CommodityCouponPop(Activity context, ArrayList<CouponInfo> couponInfos, OnItemClickListener onItemClickListener) {
        super(context);
        // Null and empty input both leave an empty list, so the popup can be built before any
        // coupons are known.
        couponInfoList.clear();
        if (couponInfos != null && couponInfos.size() > 0) {
            couponInfoList.addAll(couponInfos);
        }

        this.mOnItemClickListener = onItemClickListener;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_coupon, null);

        mMenuView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onCancelClickListener();
            }
        });
        // 设置优惠列表的适配器
        discountListView = (RecyclerView) mMenuView.findViewById(R.id.discount_list);
        discountListView.setLayoutManager(new LinearLayoutManager(context));
        discountListView.setItemAnimator(new DefaultItemAnimator());
        commodityCouponPopAdapter = new CommodityCouponPopAdapter(context, couponInfoList);
        commodityCouponPopAdapter.setOnClickItemListener(new CommodityCouponPopAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CouponInfo item, int index) {
                // The adapter's index is passed on as is, without checking it against
                // couponInfoList.
                mOnItemClickListener.onChoiceListener(item, index);
            }
        });

        discountListView.setAdapter(commodityCouponPopAdapter);

        // 绑定控件
        ButterKnife.bind(context);


        // 设置popupWindow的View
        this.setContentView(mMenuView);
        // 设置popupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popupWindow弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置popupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置popupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则回调取消
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // With pop_layout's top at 280 px, a release at y 40 cancels and one at y 300 is
                // ignored. getTop is taken from pop_layout's parent, so this matches event y only
                // if pop_layout is a direct child of the root.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mOnItemClickListener.onCancelClickListener();
                    }
                }
                // Returning true on ACTION_DOWN is needed for the ACTION_UP to arrive here.
                return true;
            }
        });

        views.add(inflater.inflate(R.layout.fragment_address, null));
    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onChoiceListener(CouponInfo item, int index);

        void onCancelClickListener();
    }

    /**
     * Clears before adding so old coupons never linger, and passing null or an empty list empties
     * the popup. notifyDataSetChanged then redraws every row, since no finer change is computed.
     */
    public void setNewData(ArrayList<CouponInfo> validCoupon) {
        couponInfoList.clear();
        if (validCoupon != null && validCoupon.size() > 0) {
            couponInfoList.addAll(validCoupon);
        }
        commodityCouponPopAdapter.notifyDataSetChanged();
    }
}
