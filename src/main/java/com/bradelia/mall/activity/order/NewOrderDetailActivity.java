/*
 * Shows one order's details and the actions its state allows. initView reads the order id, sn and
 * state code from the launching Intent, binds the views, and registers a receiver that closes the
 * screen on a "paySuccess" broadcast. It then attaches the shop list and starts the detail
 * request, and restyles the two bottom buttons by state. When the detail response arrives, it
 * replaces orderInfo, fills the shop list, and showData writes the consignee, address and amounts.
 * The pay and cancel buttons branch on the same state code to open payment, cancel, confirm
 * receipt or open the dialer behind the CALL_PHONE permission, and these actions read the loaded
 * orderInfo.
 */
package com.bradelia.mall.activity.order;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.activity.order.adapter.NewOrderDetailsListAdapter;
import com.bradelia.mall.activity.order.adapter.ShopAdapter;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.Order;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.utils.CallBack;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.PayUtils;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.widget.MyRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 现订单详情页面
 */

public class NewOrderDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.order_image)
    TextView orderImage;
    @BindView(R.id.consignee)
    TextView consignee;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.addressName)
    TextView addressName;
    @BindView(R.id.rv_unpaidorder)
    MyRecyclerView rvUnpaidorder;
    /**
     * This view shows orderInfo.getPrice(), while the order total goes in totalPrice from
     * getAmount.
     */
    @BindView(R.id.amount)    //订单金额
    TextView amount;
    @BindView(R.id.amountPaid)  //支付订金
    TextView amountPaid;
    /**
     * This row is made visible only by showData, for an unpaid order with an amount already paid.
     */
    @BindView(R.id.partialPayment) //订金
    RelativeLayout partialPayment;
    @BindView(R.id.freight)   //运费
    TextView freight;
    /**
     * It holds getAmount normally, and showData replaces it with getAmountPayable when part of an
     * unpaid order is already paid.
     */
    @BindView(R.id.totalPrice)  //订单金额
    TextView totalPrice;
    @BindView(R.id.totalPriceTitle)
    TextView totalPriceTitle;
    @BindView(R.id.cancel_order)
    TextView cancelOrder;
    @BindView(R.id.pay)
    TextView pay;

    /**
     * The dashed line is looked up with findViewById rather than bound, so it is only set after
     * ButterKnife.bind in initView.
     */
    private View vv_line; //底部虚线

    /**
     * A missing "orderId" extra reads as 0, and a missing "sn" as null. The detail request uses sn
     * when orderType is 0 and orderId otherwise.
     */
    private int orderId;
    private String sn;
    /**
     * It starts as an empty OrderInfo and is replaced whole by the detail response. The pay,
     * cancel and confirm actions read it, so they see empty values if used before the response.
     */
    private OrderInfo orderInfo;  //订单信息的类
    /**
     * The state code comes from the "OrderType" extra, defaulting to 0. Per the switch labels, the
     * codes are 0 unpaid, 1 paid awaiting shipment, 2 shipped awaiting receipt, 3 completed, 4
     * cancelled and 5 refunded.
     */
    private int orderType;
    /**
     * The same list object is shared with mShopAdapter and only appended to, so the adapter keeps
     * seeing it.
     */
    private List<OrderInfo.BusMerchantsBean> mShopList;
    private ShopAdapter mShopAdapter;
    /**
     * The response's items are added here and the list is never cleared, so each detail response
     * appends to what came before.
     */
    List<OrderInfo.OrderItemsBean> orderItems;
    /**
     * The receiver is kept in a field so onDestroy can unregister the same instance that initView
     * registered.
     */
    private BroadcastReceiver mBroadcastReceiver;

    private NewOrderDetailsListAdapter newOrderDetailsListAdapter;

    private Handler mHandler = PayUtils.getAlipayHandler(this);

    @OnClick(R.id.iv_back)
    void ivBackClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unpaidorder;
    }


    @OnClick(R.id.pay)
    void payClick(){

        // For code 0, this fills the shared payResultInfo and opens PaymentActivity. Code 1 opens
        // the after-sales dialer and code 2 asks before confirming receipt. Codes 3 to 5 do
        // nothing, since initView hides this button for them.
        switch (orderType) {
            case 0: //未支付订单
                // These values go into the app-wide AppContext.payResultInfo before leaving, so
                // later screens can read this order's address, one package, item count, sn and
                // payable amount from it.
                AppContext.payResultInfo.setAddress(orderInfo.getAreaName() + orderInfo.getAddress());
                AppContext.payResultInfo.setPackageNumber("1");
                AppContext.payResultInfo.setGoodsNumber(orderInfo.getQuantity() + "件");
                AppContext.payResultInfo.setOrderSn(orderInfo.getSn());
                AppContext.payResultInfo.setPrice("￥" + orderInfo.getAmountPayable());

                Intent intent = new Intent(NewOrderDetailActivity.this, PaymentActivity.class);
                intent.putExtra("orderId", orderInfo.getId());
                // The external sn is sent under the "sn" key, not the sn field read in initView.
                intent.putExtra("sn", orderInfo.getExternalSn());
                // What is left to pay: a paid deposit is not asked for again.
                intent.putExtra("paymentAmount", orderInfo.getAmountPayable());

                startActivity(intent);
                break;

            case 1: //已付款待发货 售后电话
                requestPermission(); //跳转拨打电话

                break;
            case 2: //待收货 卖家已发货
                new AlertDialog.Builder(NewOrderDetailActivity.this)
                        .setTitle("提示")
                        .setMessage("是否确认收货？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // completeOrder runs only on the positive button; the negative
                                // button just closes the dialog.
                                completeOrder();
                            }
                        })
                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                break;

            default:
                break;
        }
    }


    //取消订单 或拨打售后电话
    @OnClick(R.id.cancel_order)
    void cancelOrderClick() {
        // In state 0 this button cancels after a confirm dialog. In states 3 to 5, initView
        // relabels it as the after-sales phone button, so it dials instead. In states 1 and 2 it
        // is hidden and has no case.
        switch (orderType) {
            case 0: //未支付
                new AlertDialog.Builder(NewOrderDetailActivity.this)
                        .setTitle("提示")
                        .setMessage("确认要取消该订单？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder();
                            }
                        })
                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                break;
            case 3: //已完成
                requestPermission(); //跳转拨打电话
                break;
            case 4: //已取消
                requestPermission(); //跳转拨打电话
                break;
            case 5: //已退款
                requestPermission(); //跳转拨打电话
                break;
            default:
                break;
        }


    }

    @Override
    protected void initView() {
        orderInfo = new OrderInfo();
        orderItems = new ArrayList<>();
        // The extras must be read before getOrderDetail below, because the request picks its key
        // and value from orderType, sn and orderId.
        orderId = getIntent().getIntExtra("orderId", 0);
        sn = getIntent().getStringExtra("sn");
        orderType = getIntent().getIntExtra("OrderType", 0);
        // Binding has to come before any bound field is used in the rest of this method.
        ButterKnife.bind(this);
        vv_line = findViewById(R.id.vv_line);
      
        IntentFilter filter = new IntentFilter();
        filter.addAction("paySuccess");
        // Any "paySuccess" broadcast closes this screen, so it is not left showing the order after
        // a payment succeeds.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("paySuccess".equals(intent.getAction())) {
                    finish();
                }
            }
        };

        // This registration is paired with unregisterReceiver in onDestroy. If the two are
        // unpaired, the receiver stays registered, or unregistering throws
        // IllegalArgumentException.
        registerReceiver(mBroadcastReceiver, filter);

        // The adapter is attached before the request, so the response only has to fill mShopList
        // and notify.
        setShopAdapter();
        getOrderDetail();

        // The styling depends only on the Intent's state code, not on the response. For state 0,
        // showData may later change the pay text when part is already paid.
        switch (orderType) {
            case 0: //未支付
                totalPriceTitle.setText("应付金额");
                orderImage.setText("未支付");
                orderImage.setTextColor(Color.parseColor("#e51c23"));
                vv_line.setBackgroundResource(R.drawable.line_unpaidorder_red);
                break;
            case 1: //已付款待发货
                pay.setText("售后电话");
                pay.setTextColor(ContextCompat.getColor(this, R.color.text_656565));
                pay.setBackgroundResource(R.drawable.gray_solid_bg);
                totalPriceTitle.setText("实付金额:");

                cancelOrder.setVisibility(View.GONE);

                orderImage.setText("待发货");
                orderImage.setTextColor(Color.parseColor("#e51c23"));
                vv_line.setBackgroundResource(R.drawable.line_unpaidorder_red);
                break;
            case 2: //待收货

                pay.setText("确认收货");
                totalPriceTitle.setText("实付金额:");

                orderImage.setText("待收货");
                orderImage.setTextColor(Color.parseColor("#14993F"));
                vv_line.setBackgroundResource(R.drawable.line_unpaidorder_green);

                cancelOrder.setVisibility(View.GONE);
                pay.setBackgroundResource(R.drawable.green_corners_bg);
                pay.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3: //已完成
                pay.setVisibility(View.GONE);
                cancelOrder.setText("售后电话");
                cancelOrder.setTextColor(ContextCompat.getColor(this, R.color.text_656565));
                cancelOrder.setBackgroundResource(R.drawable.gray_solid_bg);
                orderImage.setText("已完成");
                orderImage.setTextColor(Color.parseColor("#14993F"));
                vv_line.setBackgroundResource(R.drawable.line_unpaidorder_green);
                totalPriceTitle.setText("实付金额:");
                break;
            case 4: //已取消
                pay.setVisibility(View.GONE);
                cancelOrder.setText("售后电话");
                cancelOrder.setTextColor(ContextCompat.getColor(this, R.color.text_656565));
                cancelOrder.setBackgroundResource(R.drawable.gray_solid_bg);
                orderImage.setText("已取消");
                orderImage.setTextColor(Color.parseColor("#323232"));
                vv_line.setBackgroundResource(R.mipmap.indent_icon_mailline_default);
                totalPriceTitle.setText("应付金额:");
                break;
            case 5: //已退款
                pay.setVisibility(View.GONE);
                cancelOrder.setText("售后电话");
                cancelOrder.setTextColor(ContextCompat.getColor(this, R.color.text_656565));
                cancelOrder.setBackgroundResource(R.drawable.gray_solid_bg);
                orderImage.setText("已退款");
                orderImage.setTextColor(Color.parseColor("#323232"));
                vv_line.setBackgroundResource(R.mipmap.indent_icon_mailline_default);
                totalPriceTitle.setText("应付金额:");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registerReceiver from initView; it assumes initView ran.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void initData() {
        topTitle.setText("订单详情");
    }

    //显示数据
    private void showData() {
        // This is called only from the detail success callback. For example, an unpaid order with
        // amountPaid 30 and amountPayable 80 shows the paid row with 30 subtracted, a total of 80
        // instead of getAmount, and the pay text "继续支付". With amountPaid 0, or in any other state,
        // the total stays at getAmount.
        consignee.setText(orderInfo.getConsignee());
        phone.setText(orderInfo.getPhone());
        addressName.setText(orderInfo.getAreaName() + orderInfo.getAddress());
        amount.setText("￥" + StringUtils.floatToString(orderInfo.getPrice()));
        totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getAmount()));
        freight.setText("￥" + StringUtils.floatToString(orderInfo.getFreight()));

        if (orderInfo.getAmountPaid() > 0 && orderType == 0) {
            pay.setText("继续支付");
            partialPayment.setVisibility(View.VISIBLE);
            amountPaid.setText("-￥" + StringUtils.floatToString(orderInfo.getAmountPaid()));
            totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getAmountPayable()));
        }

    }

    private void setShopAdapter() {
        mShopList = new ArrayList<>();
        mShopAdapter = new ShopAdapter(R.layout.listitem_shop, mShopList);
        rvUnpaidorder.setLayoutManager(new LinearLayoutManager(this));
        // The list gives up its own nested scrolling and focus, so it does not take focus or
        // nested scroll events from its parent.
        rvUnpaidorder.setNestedScrollingEnabled(false);
        rvUnpaidorder.setFocusable(false);
        rvUnpaidorder.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));//线
        rvUnpaidorder.setAdapter(mShopAdapter);
    }

    //获取订单详情
    private void getOrderDetail() {
        // Any open progress dialog is closed before a new one is shown.
        progressDialogDismiss();
        showProgressDialog("");
        // The user id comes from the logged-in user in AppContext. The order key is "sn" in state
        // 0 and "orderId" otherwise, matching how initView read the extras.
        OkGo.<Order>post("https://mall.example/yyyshopping/app/cart/order/orderDetail.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params(orderType == 0 ? "sn" : "orderId", orderType == 0 ? sn : orderId + "")
                .execute(new JsonCallBack<Order>(new TypeToken<Order>() {
                }.getType()) {

                    @Override
                    public void onSuccess(Response<Order> response) {
                        progressDialogDismiss();
                        // orderInfo is replaced whole, and its items are appended to orderItems. A
                        // null merchant list is skipped, but the adapter is still notified before
                        // showData runs.
                        orderInfo = response.body().getOrder();
                        orderItems.addAll(orderInfo.getOrderItems());
                        if (orderInfo.getBusMerchants() != null) {
                            mShopList.addAll(orderInfo.getBusMerchants());
                        }
                        mShopAdapter.notifyDataSetChanged();
                        showData();//显示数据
                    }

                    @Override
                    public void onError(Response<Order> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // On error, the dialog is closed and the exception's own message is shown
                        // as a toast.
                        getAppContext().showToast(response.getException().getMessage());
                    }
                });
    }

    //取消订单
    private void cancelOrder() {
        progressDialogDismiss();
        showProgressDialog("");
        // This is reached only from state 0, so the sn branch is the one taken. The server's
        // message is always shown, and the screen closes only when the response type equals
        // "success".
        OkGo.<StatueInfo>post("https://mall.example/yyyshopping/app/cart/order/cancel.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params(orderType == 0 ? "sn" : "orderId", orderType == 0 ? sn : orderInfo.getId() + "")
                .execute(new CallBack<StatueInfo>(new TypeToken<StatueInfo>() {
                }.getType()) {

                    @Override
                    public void onSuccess(Response<StatueInfo> response) {
                        progressDialogDismiss();
                        getAppContext().showToast(response.body().getContent());
                        if ("success".equals(response.body().getType())) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<StatueInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        getAppContext().showToast("操作失败");
                    }
                });
    }

    //完成订单
    private void completeOrder() {
        progressDialogDismiss();
        showProgressDialog("");
        // The id always comes from the loaded orderInfo, not the Intent. On success it only shows
        // the server's message; the screen and buttons stay as they were.
        OkGo.<StatueInfo>post("https://mall.example/yyyshopping/app/cart/order/complete.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("orderId", orderInfo.getId())
                .execute(new CallBack<StatueInfo>(new TypeToken<StatueInfo>() {
                }.getType()) {

                    @Override
                    public void onSuccess(Response<StatueInfo> response) {
                        progressDialogDismiss();
                        getAppContext().showToast(response.body().getContent());

                    }

                    @Override
                    public void onError(Response<StatueInfo> response) {
                        super.onError(response);
                        getAppContext().showToast("操作失败");
                        progressDialogDismiss();
                    }
                });
    }


      //拨打售后电話
    private void requestPermission() {
        
         //6.0才用动态权限
      
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //判断是否已有拨打电话权限
            if (ContextCompat.checkSelfPermission(NewOrderDetailActivity.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                ActivityCompat.requestPermissions(NewOrderDetailActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE}, 100);
                
            } else {
               //有权限执行请求
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"));
                // The permission is already held, so the dial intent starts right away. The
                // non-dynamic branch below and onRequestPermissionsResult build the same intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        } else {
            //6.0以下，不用动态申请权限
           
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        
    }

    //权限回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 100 matches the request made in requestPermission. On a grant, the dialer opens
        // straight away without a second tap. An empty grantResults, as when the request is
        // interrupted, counts as refused.
        switch (requestCode) {
            case 100:
                //授权成功
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    
                } else {
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Any other request code is left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        
    }
}
