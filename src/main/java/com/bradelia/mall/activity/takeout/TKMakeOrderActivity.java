/*
 * Builds the order-confirmation screen: a review list fed by TKMakeOrderReviewAdapter, plus rows
 * that open popups or other screens. The send-time row and the pay button each create a fresh
 * bottom popup anchored on lltkpay and show the view_beijing overlay while it is open. Each
 * popup's cancel callback and its dismiss listener both hide the overlay again. The remarks row
 * opens TKOrderRemarksActivity and the address row opens LoginActivity.
 */
package com.bradelia.mall.activity.takeout;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.takeout.adapter.TKMakeOrderReviewAdapter;
import com.bradelia.mall.activity.takeout.pop.PayPop;
import com.bradelia.mall.activity.takeout.pop.SendTimePop;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.manager.FullyLinearLayoutManager;

public class TKMakeOrderActivity extends BaseActivity{
    @BindView(R.id.re_makeorder)
    RecyclerView re_makeorder;
    /**
     * Made visible whenever a popup opens and set to GONE when the popup closes.
     */
    @BindView(R.id.view_beijing)
    View view_beijing;
    @BindView(R.id.ll_sendtime)
    LinearLayout llsendtime;
    /**
     * Used only as the anchor whose window the popups are shown in.
     */
    @BindView(R.id.lltk_pay)
    RelativeLayout lltkpay;
    @BindView(R.id.ll_gotoadress)
    LinearLayout ll_gotoadress;
    @BindView(R.id.ll_makeorder)
    LinearLayout ll_makeorder;
    @BindView(R.id.pay)
    Button btnpay;
    private TKMakeOrderReviewAdapter makeOrderReviewAdapter;
    private PopupWindow mPopupWindow;
    private PopupWindow mPoporderlist;
    private PayPop payPop;
    /**
     * Replaced with a new instance on every tap of the send-time row.
     */
    private SendTimePop sendTimePop;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tkmake_order;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        re_makeorder.setLayoutManager(new FullyLinearLayoutManager(this));
        re_makeorder.setItemAnimator(new DefaultItemAnimator());
        makeOrderReviewAdapter = new TKMakeOrderReviewAdapter(this);
        re_makeorder.setAdapter(makeOrderReviewAdapter);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.back)
    void backClick(){
        finish();
    }

    @OnClick(R.id.ll_sendtime)
    void Onshowsendtime() {
        view_beijing.setVisibility(View.VISIBLE);
        sendTimePop = new SendTimePop(this);
        // A focusable PopupWindow takes input focus away from the activity while it is open.
        sendTimePop.setFocusable(true);
        // Gravity.BOTTOM with zero offsets places the popup at the bottom edge of lltkpay's
        // window.
        sendTimePop.showAtLocation(lltkpay, Gravity.BOTTOM, 0, 0);
        sendTimePop.setOnClickItemListener(new SendTimePop.OnItemClickListener() {
            @Override
            public void onCancelClickListener() {
                view_beijing.setVisibility(View.GONE);
                // The dismiss listener also hides the overlay, so it is set to GONE twice on this
                // path, which has no further effect.
                sendTimePop.dismiss();
            }
        });
        // Hides the overlay when the popup closes by some path other than the cancel callback.
        sendTimePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_beijing.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.ll_makeorder)
    void Ongotoremakeorder() {
        Intent intent = new Intent(this, TKOrderRemarksActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.pay)
    void Ongotopay() {
        view_beijing.setVisibility(View.VISIBLE);
        // Built fresh on each tap, like sendTimePop, with the same overlay handling.
        payPop = new PayPop(this);
        payPop.setFocusable(true);
        payPop.showAtLocation(lltkpay, Gravity.BOTTOM, 0, 0);
        payPop.setOnClickItemListener(new PayPop.OnItemClickListener() {
            @Override
            public void onCancelClickListener() {
                view_beijing.setVisibility(View.GONE);
                payPop.dismiss();
            }
        });
        payPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_beijing.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.ll_gotoadress)
    void onGotoAddress() {
        // The address row leads to LoginActivity, and no extras are passed in the intent.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
