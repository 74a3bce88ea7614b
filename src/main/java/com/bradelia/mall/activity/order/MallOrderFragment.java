/*
 * Shows one tab of the user's mall orders, filtered by a status index from 0 to 4 that is given to
 * newInstance. It plugs into BaseListFragment through overrides: getPostRequest builds the list
 * request, getDataType gives the type the reply is parsed into, and setEmptyView switches the
 * empty placeholder. The adapter's callbacks open a detail screen chosen by order type, fill the
 * application's payResultInfo before starting payment, or confirm receipt through completeOrder.
 * The list reloads half a second after every onResume and after a successful receipt confirmation.
 */
package com.bradelia.mall.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.activity.order.adapter.NewOrderListAdapter;
import com.bradelia.mall.activity.reservations.PreSaleOrderDetailActivity;
import com.bradelia.mall.base.BaseListFragment;
import com.bradelia.mall.bean.OrderInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MallOrderFragment extends BaseListFragment<OrderInfo> {
    /**
     * Argument key under which newInstance stores the tab index.
     */
    public static final String ORDER_FRAGMENT = "mall_order_tab_fragment";
    
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    
    private NewOrderListAdapter newOrderListAdapter;
    /**
     * Set by the pay and confirm callbacks; completeOrder sends whichever id was stored last.
     */
    private int orderId;
    private OrderInfo orderInfo;
    private String orderStatus;
    /**
     * Stays 0, meaning the "all" status, until getLayoutId reads the argument.
     */
    private int orderType = 0;
    
    public static MallOrderFragment newInstance(int type) {
        MallOrderFragment fragment = new MallOrderFragment();
        Bundle bundle = new Bundle();
        // The int is boxed to an Integer here, and Bundle.getInt reads it back in getLayoutId.
        bundle.putSerializable(ORDER_FRAGMENT, type);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected int getLayoutId() {
        // Needs the arguments set by newInstance, because getArguments returns null when none were
        // set.
        orderType = getArguments().getInt(ORDER_FRAGMENT);
        return R.layout.fragment_order;
    }
    
    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
    }
    
    @Override
    protected BaseQuickAdapter getAdapter() {
        // Each call to getAdapter builds a new adapter, and the field keeps the most recent one.
        newOrderListAdapter = new NewOrderListAdapter(getActivity());
        newOrderListAdapter.setOnClickItemListener(new NewOrderListAdapter.OnItemClickListener() {
            @Override
            public void onPayClickListener(OrderInfo item) {
                orderId = item.getId();
                orderInfo=item;
                // Reserve orders and all others both go to PaymentActivity;
                // both fill the same shared payResultInfo first. A null order type is a normal
                // order, as in onItemClickListener.
                if("reserve".equals(orderInfo.getOrderType())){
                    // The address is the area name followed directly by the address, with no
                    // separator; the package count is "1" and the goods count is the quantity
                    // followed by 件.
                    getApplication().payResultInfo.setAddress(orderInfo.getAreaName() + orderInfo.getAddress());
                    getApplication().payResultInfo.setPackageNumber("1");
                    getApplication().payResultInfo.setGoodsNumber(orderInfo.getQuantity()+ "件");
                    getApplication().payResultInfo.setOrderSn(orderInfo.getSn());
                    getApplication().payResultInfo.setPrice("￥" + orderInfo.getAmountPayable());
                    
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra("orderId", orderInfo.getId());
                    intent.putExtra("sn", orderInfo.getExternalSn());
                    // The deposit or the rest, whichever is due now, not the whole amount.
                    intent.putExtra("paymentAmount", orderInfo.getAmountPayable());
                    startActivity(intent);
                }else{
                    //去支付
                    getApplication().payResultInfo.setAddress(orderInfo.getAreaName() + orderInfo.getAddress());
                    getApplication().payResultInfo.setPackageNumber("1");
                    getApplication().payResultInfo.setGoodsNumber(orderInfo.getQuantity()+ "件");
                    getApplication().payResultInfo.setOrderSn(orderInfo.getSn());
                    // Normal orders show and pay the full amount, while reserve orders use
                    // getAmountPayable.
                    getApplication().payResultInfo.setPrice("￥" + orderInfo.getAmount());
    
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra("orderId", orderInfo.getId());
                    intent.putExtra("sn", orderInfo.getExternalSn());
                    intent.putExtra("paymentAmount", orderInfo.getAmount());
                    startActivity(intent);
                }
            }
    
            @Override
            public void onConfirmClickListener(final int id) {
                orderId = id;
                // Only the positive button goes on to completeOrder; the negative button just lets
                // the dialog close.
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(
                    "是否确认收货？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        completeOrder();
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() { // 返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭dialog

                    }
                }).show();
            }

            @Override
            public void onItemClickListener(OrderInfo item,int type) {
                // Self-pickup orders open their own detail screen with only the id. Reserve orders
                // and all other orders also pass the external sn and the type the adapter
                // supplied.
                if ("selfPickup".equals(item.getOrderType())){
                    Intent intent = new Intent(getActivity(), SelfOrderDetailsActivity.class);
                    intent.putExtra("orderId", item.getId());
                    startActivity(intent);
                }else if ("reserve".equals(item.getOrderType())){
                    Intent intent = new Intent(getActivity(), PreSaleOrderDetailActivity.class);
                    intent.putExtra("orderId", item.getId());
                    intent.putExtra("sn", item.getExternalSn());
                    intent.putExtra("OrderType",type);
                    startActivity(intent);

                }else{
                    Intent intent = new Intent(getActivity(), NewOrderDetailActivity.class);
                    intent.putExtra("orderId", item.getId());
                    intent.putExtra("sn", item.getExternalSn());
                    intent.putExtra("OrderType",type);
                    startActivity(intent);
                }
            }
        });
        return newOrderListAdapter;
    }
    
    @Override
    protected void setEmptyView(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the ArrayList<OrderInfo> element type, which Gson
        // needs in order to parse the list reply.
        return new TypeToken<ArrayList<OrderInfo>>() {
        }.getType();
    }

    @Override
    protected PostRequest getPostRequest() {
        PostRequest postRequest = null;
        // With no logged-in user, no request is built and null is returned.
        if (getApplication().getUserInfo() != null) {

            // Maps the tab index to the server status: 0 is all, 1 unpay, 2 unshipped, 3 shipped
            // and 4 completed. Any other index leaves orderStatus as it was, which is null if it
            // was never set.
            switch (orderType) {
                case 0:
                    orderStatus = "all";
                    break;
                case 1:
                    orderStatus = "unpay";
                    break;
                case 2:
                    orderStatus = "unshipped";
                    break;
                case 3:
                    orderStatus = "shipped";
                    break;
                case 4:
                    orderStatus = "completed";
                    break;
                default:
                    break;
            }

            postRequest = OkGo.<String>post("https://shop.example/yyyshopping/app/cart/order/list.jhtml").params("userId", getApplication().getUserInfo().getUserid()).params("orderStatus", orderStatus);
        }
        return postRequest;
    }

    @Override
    protected void itemClick(OrderInfo item, View view, int position) {

    }
    
    // 确认收货
    private void completeOrder() {
        // Any progress dialog already showing is dismissed before the new one opens.
        progressDialogDismiss();
        showProgressDialog("");
        // Sends the orderId stored by onConfirmClickListener and reads the user id from
        // getUserInfo, so a user must still be logged in.
        OkGo.<String>post("https://shop.example/yyyshopping/app/cart/order/complete.jhtml")
            .params("userId", getApplication().getUserInfo().getUserid())
            .params("orderId", orderId)
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    progressDialogDismiss();
                    getApplication().showToast("操作完成");
                    // Reloads the list 500 ms after the success toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exeLoadData(true);
                        }
                    }, 500);
                }
                
                @Override
                public void onError(Response<String> response) {
                    // On failure only the dialog is closed, and the list is not reloaded.
                    super.onError(response);
                    progressDialogDismiss();
                }
            });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first showing, and reloads the list 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exeLoadData(true);
            }
        }, 500);
    }
}
