/*
 * Shows a bottom popup with three payment rows, each backed by a checkbox, and reports the chosen
 * row to the host through OnItemClickListener. Clicking a row checks its box, unchecks the other
 * two and passes an integer code to onChoiceListener. The close icon and a tap above the panel
 * only call onCancelClickListener, so dismissal is left to the host.
 */
package com.bradelia.mall.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.bradelia.mall.R;

import java.util.ArrayList;

public class ChoicePaymentMethodPop extends PopupWindow {

    private OnItemClickListener mOnItemClickListener;

    //视图部分
    private View mMenuView;
    /**
     * The row handlers below always set all three boxes together, so after any row click exactly
     * one is checked.
     */
    private CheckBox unionpayCheck;
    private CheckBox weixinPayCheck;
    private CheckBox aliPayCheck;


    /**
     * The listener must be non-null before any click, because every handler calls it without a
     * check.
     */
    public ChoicePaymentMethodPop(final Activity context, OnItemClickListener onItemClickListener) {
        super(context);
        mOnItemClickListener = onItemClickListener;
        //LayoutInflater来源于context
        //这样就把布局视图加载进来了
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.popup_payment_method, null);
        unionpayCheck = (CheckBox) mMenuView.findViewById(R.id.unionpay_check);
        weixinPayCheck = (CheckBox) mMenuView.findViewById(R.id.weixin_pay_check);
        aliPayCheck = (CheckBox) mMenuView.findViewById(R.id.ali_pay_check);

        mMenuView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnItemClickListener.onCancelClickListener();
            }
        });

        // The codes do not follow on-screen order: the unionpay row sends 0, the weixin_pay row
        // sends 2 and the ali_pay row sends 1.
        mMenuView.findViewById(R.id.unionpay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                unionpayCheck.setChecked(true);
                weixinPayCheck.setChecked(false);
                aliPayCheck.setChecked(false);
                mOnItemClickListener.onChoiceListener(0);
            }
        });


        mMenuView.findViewById(R.id.weixin_pay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                unionpayCheck.setChecked(false);
                weixinPayCheck.setChecked(true);
                aliPayCheck.setChecked(false);
                mOnItemClickListener.onChoiceListener(2);
            }
        });


        mMenuView.findViewById(R.id.ali_pay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                unionpayCheck.setChecked(false);
                weixinPayCheck.setChecked(false);
                aliPayCheck.setChecked(true);
                mOnItemClickListener.onChoiceListener(1);

            }
        });

        ButterKnife.bind(context);
        //设置视图
        setContentView(mMenuView);
        //设置窗口大小
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗口可点击
        setFocusable(true);
        //设置弹出窗口的动画
        setAnimationStyle(R.style.AnimBottom);

        //实例化窗口背景
        ColorDrawable dw = new ColorDrawable(0);
        //设置窗口背景颜色
        setBackgroundDrawable(dw);

        // A finger lifted above pop_layout's top edge counts as a tap outside the panel. Every
        // touch on the root view is consumed because true is returned.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id
                        .pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mOnItemClickListener.onCancelClickListener();
                    }
                }
                return true;
            }
        });


        views.add(inflater.inflate(R.layout.fragment_address, null));

    }


    //设置监听器
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        // Handlers read this field when they fire, so a listener set here replaces the
        // constructor's one for all later clicks.
        mOnItemClickListener = onItemClickListener;
    }

    //此接口用于在activity中实例化，让activity监听所有点击事件
    public interface OnItemClickListener {
        void onCancelClickListener();

        /**
         * type receives 0, 1 or 2 from the row handlers above.
         */
        void onChoiceListener(int type);
    }

    private ArrayList<View> views = new ArrayList<View>();
}
