/*
 * Builds a full-width bottom popup that lists the discount choices for one cart item through
 * DiscountAdapter. Item taps go on as onChoiceListener, while the close icon or a release above
 * the panel go on as onCancelClickListener. The popup never dismisses itself, so the caller closes
 * it inside these callbacks. Every handler reads the mOnItemClickListener field when the event
 * arrives, so a listener given later through setOnClickItemListener replaces the one from the
 * constructor.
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
import com.bradelia.mall.bean.CartItemInfo;
import com.bradelia.mall.widget.discount.adapter.DiscountAdapter;

import java.util.ArrayList;

public class ChoiceDiscountPop extends PopupWindow {

    private View mMenuView;// 整个popupWindow布局
    private RecyclerView discountListView;// 优惠列表
    private ArrayList<View> views = new ArrayList<View>();

    public ChoiceDiscountPop(Activity context, CartItemInfo discountCartChouse, OnItemClickListener onItemClickListener) {
        super(context);
        this.mOnItemClickListener = onItemClickListener;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_discount, null);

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
        // The adapter receives the single CartItemInfo, and the tapped CartItemInfo it reports is
        // forwarded unchanged.
        DiscountAdapter discountAdapter = new DiscountAdapter(context, discountCartChouse);
        discountAdapter.setOnClickItemListener(new DiscountAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CartItemInfo item) {
                mOnItemClickListener.onChoiceListener(item);
            }
        });

        discountListView.setAdapter(discountAdapter);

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

                // getTop is measured from pop_layout's parent, while event y is in mMenuView's
                // frame, so the test holds when pop_layout sits directly in the root.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release above the panel's top edge cancels: with a top of 300 px,
                    // lifting at y 120 calls onCancelClickListener and lifting at y 450 does
                    // nothing.
                    if (y < height) {
                        mOnItemClickListener.onCancelClickListener();
                    }
                }
                // Returning true for ACTION_DOWN is what lets this view receive the matching
                // ACTION_UP.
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
     * onChoiceListener carries the tapped item, and onCancelClickListener has no argument and
     * covers both the close icon and the tap above the panel.
     */
    public interface OnItemClickListener {
        void onChoiceListener(CartItemInfo item);

        void onCancelClickListener();
    }

}
