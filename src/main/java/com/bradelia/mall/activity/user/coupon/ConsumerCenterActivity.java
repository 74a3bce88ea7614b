/*
 * Lists the coupons a user can claim and lets them claim one. initData posts the user id to fetch
 * the list; on success it stores the device-minus-server clock difference in clockOffset and hands
 * the coupon codes to the adapter. Each claim click in the adapter reaches getCouponReceive, which
 * posts the coupon id, reads the JSON status reply and, on "success", fetches the whole list
 * again. Both callbacks use the adapter built in initView, so initView must have run before any
 * request returns, and onDestroy stops the adapter's timers.
 */
package com.bradelia.mall.activity.user.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.adapter.ConsumerCenterAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.ConsumerInfo;
import com.bradelia.mall.bean.CouponInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * @description : 领券中心
 */
public class ConsumerCenterActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ConsumerCenterAdapter consumerCenterAdapter;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.top_title)
    TextView topTitle;
    /**
     * Difference between the device clock and the server time from the last successful list fetch,
     * in the same units as getServerTime. For a device at 1,000,500 and a server at 1,000,000 it
     * is 500, so device time minus the offset gives server time. It is public and static so it can
     * be read without this instance, and each fetch overwrites it.
     */
    public static long clockOffset;

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consumer_center;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("领券中心");
        consumerCenterAdapter = new ConsumerCenterAdapter(R.layout.listitem_consumer_center);
        consumerCenterAdapter.setOnClickListener(new ConsumerCenterAdapter.OnClickListener() {
            @Override
            public void onGetCouponClickListener(CouponInfo item) {
                // Claims by the coupon's id; the list is reloaded only if the claim succeeds.
                getCouponReceive(item.getId());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(consumerCenterAdapter);
    }

    @Override
    protected void initData() {
        getCouponCenter();
    }

    private void getCouponCenter() {
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<ConsumerInfo>post("https://shop.example/yyyshopping/app/coupon/couponCenter.jhtml")
                .tag(this)
                .params("userId", getAppContext().getUserInfo().getUserid())
                .execute(new JsonCallBack<ConsumerInfo>(new TypeToken<ConsumerInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ConsumerInfo> response) {
                        clockOffset = System.currentTimeMillis() - response.body().getServerTime();
                        progressDialogDismiss();
                        consumerCenterAdapter.setNewData(response.body().getCouponCodes());
                    }

                    @Override
                    public void onError(Response<ConsumerInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // An IllegalStateException's own message is shown to the user; any other
                        // failure gets a fixed toast.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        } else {
                            getAppContext().showToast("网络异常");
                        }
                    }
                });
    }

    private void getCouponReceive(long couponId) {
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<String>post("https://shop.example/yyyshopping/app/coupon/receive.jhtml")
                .tag(this)
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("couponId", couponId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialogDismiss();
                        Gson gson = new Gson();
                        StatueInfo statueInfo = gson.fromJson(response.body(), StatueInfo.class);
                        // Only a type of exactly "success" counts; the server's content text is
                        // shown and the list is fetched again so claimed coupons update. Any other
                        // type shows a fixed failure toast and keeps the current list.
                        if (statueInfo.getType().equals("success")) {
                            getAppContext().showToast(statueInfo.getContent());
                            getCouponCenter();
                        } else {
                            getAppContext().showToast("领取失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        getAppContext().showToast("网络异常");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timers when the screen goes away; relies on initView having created
        // the adapter.
        consumerCenterAdapter.cancelAllTimers();
    }
}
