/*
 * Shows the coupon codes available when confirming an order, in a bottom popup on the popup_coupon
 * layout drawn by ConfirmOrderCouponAdapter. The constructor copies the codes into a private list
 * once, and no method here refills it, so a new set of codes means a new popup. A tap on a code
 * reports the CouponCodeInfo and its index through onChoiceListener. The close icon or a release
 * above the panel reports onCancelClickListener, leaving dismissal to the caller.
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
import com.bradelia.mall.bean.CouponCodeInfo;
import com.bradelia.mall.widget.discount.adapter.ConfirmOrderCouponAdapter;

import java.util.ArrayList;

public class ConfirmOrderCouponPop extends PopupWindow {

    private View mMenuView;// 整个popupWindow布局
    private RecyclerView discountListView;// 优惠券列表
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * A private list container holding the caller's CouponCodeInfo objects; later additions or
     * removals in the caller's list do not reach it.
     */
    private ArrayList<CouponCodeInfo> couponInfoList = new ArrayList<>();
    private ConfirmOrderCouponAdapter confirmOrderCouponAdapter;

    public ConfirmOrderCouponPop(Activity context, ArrayList<CouponCodeInfo> couponCodeInfos, OnItemClickListener onItemClickListener) {
        super(context);
        couponInfoList.clear();
        // couponCodeInfos must not be null, since ArrayList.addAll throws NullPointerException on
        // null; an empty list gives an empty popup.
        couponInfoList.addAll(couponCodeInfos);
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
        confirmOrderCouponAdapter = new ConfirmOrderCouponAdapter(context, couponInfoList);
        confirmOrderCouponAdapter.setOnClickItemListener(new ConfirmOrderCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CouponCodeInfo item, int index) {
                // The adapter's index is forwarded unchanged alongside the item.
                mOnItemClickListener.onChoiceListener(item, index);
            }
        });

        discountListView.setAdapter(confirmOrderCouponAdapter);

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

                // getTop is relative to pop_layout's parent and event y is in mMenuView's frame,
                // so the two agree while pop_layout sits directly in the root.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For a panel top of 320 px, a release at y 100 triggers onCancelClickListener
                    // and a release at y 500 is ignored.
                    if (y < height) {
                        mOnItemClickListener.onCancelClickListener();
                    }
                }
                // true is returned even for ACTION_DOWN, which is what lets the later ACTION_UP be
                // delivered here.
                return true;
            }
        });

        views.add(inflater.inflate(R.layout.fragment_address, null));
    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onChoiceListener receives the code and its index, and onCancelClickListener receives
     * nothing.
     */
    public interface OnItemClickListener {
        void onChoiceListener(CouponCodeInfo item, int index);

        void onCancelClickListener();

    }
}
