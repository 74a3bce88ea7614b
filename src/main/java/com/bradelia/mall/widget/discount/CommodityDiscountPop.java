/*
 * Presents the promotions for a commodity in a bottom popup built on popup_discount, the layout
 * ChoiceDiscountPop also uses, with rows drawn by CommodityDiscouponAdapter. A tapped
 * PromotionInfo is sent to onChoiceListener, and the close icon or a release above the panel is
 * sent to onCancelClickListener. The popup stays open until the caller dismisses it. It keeps no
 * list of its own and offers no way to refresh the promotions after construction.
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
import com.bradelia.mall.bean.PromotionInfo;
import com.bradelia.mall.widget.discount.adapter.CommodityDiscouponAdapter;

import java.util.ArrayList;

public class CommodityDiscountPop extends PopupWindow {

    private View mMenuView;// 整个popupWindow布局
    private RecyclerView discountListView;// 优惠列表
    private ArrayList<View> views = new ArrayList<View>();

    public CommodityDiscountPop(Activity context, ArrayList<PromotionInfo> promotionInfos, OnItemClickListener onItemClickListener) {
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
        // promotionInfos goes to the adapter as given; this class neither copies it nor checks it
        // for null.
        CommodityDiscouponAdapter discountAdapter = new CommodityDiscouponAdapter(context, promotionInfos);
        discountAdapter.setOnClickItemListener(new CommodityDiscouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(PromotionInfo item) {
                // The promotion is forwarded as reported, with no index, unlike the coupon popups.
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

                // Reads the panel's top edge on every event, so it follows layout changes such as
                // the list growing. getTop is relative to pop_layout's parent, which needs to be
                // the root for the comparison with event y.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With a panel top of 350 px, lifting at y 200 cancels, while lifting at y 360
                    // inside the panel does not.
                    if (y < height) {
                        mOnItemClickListener.onCancelClickListener();
                    }
                }
                // Returning true on ACTION_DOWN keeps the gesture here so the ACTION_UP arrives.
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
     * Both callbacks go to one listener, and onCancelClickListener carries no data.
     */
    public interface OnItemClickListener {
        void onChoiceListener(PromotionInfo item);

        void onCancelClickListener();
    }

}
