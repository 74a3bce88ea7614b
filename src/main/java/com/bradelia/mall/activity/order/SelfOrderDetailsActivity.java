package com.bradelia.mall.activity.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.order.adapter.NewOrderDetailsListAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.Order;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 自提订单详情：状态、提货码、提货地址、订单号、商品和金额
 */
public class SelfOrderDetailsActivity extends BaseActivity {
    private NewOrderDetailsListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_order_details;
    }

    @Override
    protected void initView() {
        setText(R.id.top_title, "订单详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.mRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewOrderDetailsListAdapter(R.layout.listitem_detailed_list);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showProgressDialog("");
        OkGo.<Order>post("https://mall.example/yyyshopping/app/cart/order/orderDetail.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("orderId", getIntent().getIntExtra("orderId", 0))
                .execute(new JsonCallBack<Order>(new TypeToken<Order>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<Order> response) {
                        progressDialogDismiss();
                        OrderInfo order = response.body().getOrder();
                        String status = "cancelled".equals(order.getOrderStatus()) ? "已取消"
                                : "completed".equals(order.getOrderStatus()) ? "已完成"
                                : "paid".equals(order.getPaymentStatus()) ? "支付成功，等待自提" : "待支付";
                        setText(R.id.order_status, status)
                                .setText(R.id.take_code, order.getTakeCode() == null ? "支付成功后为您生成提货码" : "提货码：" + order.getTakeCode())
                                .setText(R.id.address, "提货地址：" + order.getAddress())
                                .setText(R.id.order_num, "订单编号：" + order.getSn())
                                .setText(R.id.order_time, "下单时间：" + StringUtils.longToString(order.getCreateDate(), "yyyy-MM-dd HH:mm:ss"))
                                .setText(R.id.amount, "合计：￥" + StringUtils.floatToString(order.getAmount()));
                        mAdapter.setNewData(order.getOrderItems());
                    }

                    @Override
                    public void onError(Response<Order> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        getAppContext().showToast(response.getException().getMessage());
                    }
                });
    }
}
