/*
 * Shows the detail screen of a pre-sale order, paid as a deposit plus a balance, and lets the user
 * pay, cancel, pick a coupon or call after-sales. initView reads the order key from the intent,
 * builds the merchant list and posts an order-detail request. On success the response fills
 * orderInfo, couponCodeList, the item list and the merchant list, and then showDetail and showData
 * fill the views. showDetail sets orderState from the deposit flag and payment status, and the pay
 * and cancel handlers act on that field, so they depend on the response having arrived. Coupon
 * picks post a calculation whose result overwrites the displayed amounts, and the chosen code is
 * later sent when the order is re-posted before payment.
 */
package com.bradelia.mall.activity.reservations;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.activity.order.adapter.ShopAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.CalculationCouponInfo;
import com.bradelia.mall.bean.CouponCodeInfo;
import com.bradelia.mall.bean.CouponInfo;
import com.bradelia.mall.bean.Order;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.bean.UpdataOrderInfo;
import com.bradelia.mall.utils.CallBack;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.widget.MyRecyclerView;
import com.bradelia.mall.widget.discount.CommodityCouponPop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in the fields below, and most of it comes from one asynchronous detail
 * request, so values taken from orderInfo mean something only after that request has succeeded.
 */
public class PreSaleOrderDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;
    @BindView(R.id.vv_line)
    View vvLine;
    @BindView(R.id.order_image)
    TextView orderImage;
    @BindView(R.id.tv_starttime)
    TextView tvStarttime;
    @BindView(R.id.tv_starttime_two)
    TextView tvStarttimeTwo;
    @BindView(R.id.consignee)
    TextView consignee;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.addressName)
    TextView addressName;
    @BindView(R.id.iv_first_img)
    ImageView ivFirstImg;
    @BindView(R.id.tv_first_img)
    TextView tvFirstImg;
    @BindView(R.id.iv_two_img)
    ImageView ivTwoImg;
    @BindView(R.id.tv_two_img)
    TextView tvTwoImg;
    @BindView(R.id.iv_three_img)
    ImageView ivThreeImg;
    @BindView(R.id.tv_three_img)
    TextView tvthreeImg;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_tail_money)
    TextView tvTailMoney;
    @BindView(R.id.freight)
    TextView freight;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.totalPriceTitle)
    TextView totalPriceTitle;
    @BindView(R.id.totalPrice)
    TextView totalPrice;
    @BindView(R.id.cancel_order)
    TextView cancelOrder;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.rv_unpaidorder)
    MyRecyclerView rvUnpaidorder;
    @BindView(R.id.tv_text_deposit)
    TextView tvTextDeposit;
    @BindView(R.id.tv_unpaidorder_coupon)
    TextView tvUnpaidorderCoupon;
    @BindView(R.id.rl_coupon)
    RelativeLayout rlCoupon;
    @BindView(R.id.vv_f_line)
    View vvFLine;
    @BindView(R.id.vv_t_line)
    View vvTLine;
    /**
     * Separator above the deposit block; every branch of showDetail except the in-progress online
     * balance hides it.
     */
    @BindView(R.id.vv_top_deposit)
    View vvTopDeposit;
    /**
     * 订单详情信息
     */
    private OrderInfo orderInfo;
    /**
     * 预售--订单id
     */
    private int orderId;

    /**
     * 订单号
     */
    private String sn;
    /**
     * 0,未支付 1，等待付尾款 2，已付尾款,
     */
    private int orderState;
    /**
     * 商家列表
     */
    private List<OrderInfo.BusMerchantsBean> mShopList;

    /**
     * Wraps mShopList, which it shares, so the detail callback can append merchants to the list
     * and then just notify the adapter.
     */
    private ShopAdapter mShopAdapter;
    /**
     * 预售--定金是否已付
     */
    private boolean isDepositPaid;
    /**
     * 订单类型，4 时按已取消展示
     */
    private int orderType;
    /**
     * 订单－－扫码支付 --接口请求成功返回bean，更改订单的id
     */
    private long updataId;
    /**
     * 订单－－扫码支付 --接口请求成功返回bean，更改订单的sn
     */
    private String updataSn;
    /**
     * 优惠券对话框里展示的优惠券
     */
    private ArrayList<CouponInfo> couponList = new ArrayList<>();
    /**
     * 订单详情里的优惠券
     */
    ArrayList<CouponCodeInfo> couponCodeList;
    /**
     * 订单详情里的优惠券的code
     */
    private String couponCode;
    /**
     * 优惠券抵扣之后的价格信息
     */
    private CalculationCouponInfo calculationCouponInfo;
    /**
     * 商品优惠券对话框
     */
    private CommodityCouponPop commodityCouponPop;
    /**
     * 优惠券对话框的锚点布局
     */
    @BindView(R.id.rl_outLayout)
    RelativeLayout rlOutLayout;
    /**
     * 阴影布局
     */
    @BindView(R.id.bg_view)
    View bgView;
    /**
     * 订单商品列表
     */
    List<OrderInfo.OrderItemsBean> orderItems;

    private boolean isTailMoney;
    @BindView(R.id.rl_first_img)
    RelativeLayout rlFirstImg;
    @BindView(R.id.rl_two_img)
    RelativeLayout rlTwoImg;
    @BindView(R.id.rl_three_img)
    RelativeLayout rlThreeImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presaleorderdetail;
    }

    @Override
    protected void initView() {
        // Binding must come before any bound view is touched; setShopAdapter uses rvUnpaidorder
        // two lines below.
        ButterKnife.bind(this);
        // Both keys are read, but getOrderDetail sends only one: the sn when orderType is 0, the
        // numeric orderId otherwise.
        orderId = getIntent().getIntExtra("orderId", 0);
        sn = getIntent().getStringExtra("sn");
        orderType = getIntent().getIntExtra("OrderType", 0);
        // Empty placeholder, replaced by the response; orderItems is created empty so the success
        // callback can append to it.
        orderInfo = new OrderInfo();
        orderItems = new ArrayList<>();
        // The request is asynchronous, so setShopAdapter on the next line still creates mShopList
        // and mShopAdapter before the success callback appends to them.
        getOrderDetail();
        setShopAdapter();

    }

    /**
     * Nothing to do here; all loading starts from initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * Reads the reserve promotion of the first order item only, so it needs at least one item;
     * showDetail and the pay handler treat "online" as a balance paid in the app and any other
     * value as cash on delivery.
     */
    public String getPaymentType() {
        return orderInfo.getOrderItems().get(0).getReservePromotion().getPaymentType();
    }

    /**
     * showDetail compares this with "shipped" to choose between the awaiting-receipt and
     * awaiting-shipment layouts.
     */
    public String getShippingStatus() {
        return orderInfo.getShippingStatus();
    }

    /**
     * 展示订单流程
     */
    private void showDetail() {
        // Type 4 always gets the cancelled layout, whatever the payment state, and orderState is
        // not recomputed; the pay button becomes the after-sales call button, which the click
        // handler checks first.
        if (orderType == 4) {
            orderImage.setText("已取消");
            ivFirstImg.setImageResource(R.mipmap.icon_index_finish_default);
            tvFirstImg.setText("待付定金");
            tvFirstImg.setTextColor(Color.parseColor("#FF5f00"));
            tvTwoImg.setText("支付尾款");
            tvthreeImg.setText("发货");
            tvTextDeposit.setText("定金金额");
            tvDeposit.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
            tvTailMoney.setText("￥" + StringUtils.floatToString(orderInfo.getFinalPayment()));
            tvRemarks.setText(orderInfo.getMemo());
            totalPriceTitle.setText("应付定金");
            totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
            rlCoupon.setVisibility(View.GONE);
            vvTopDeposit.setVisibility(View.GONE);
            pay.setText("售后电话");
            pay.setTextColor(ContextCompat.getColor(PreSaleOrderDetailActivity.this, R.color.text_656565));
            pay.setBackgroundResource(R.drawable.gray_solid_bg);
            cancelOrder.setVisibility(View.GONE);
        } else {
            // Maps the server state to orderState: deposit unpaid gives 0, deposit paid with
            // status "partialPayment" gives 1, deposit paid with "paid" gives 2; any other status
            // leaves orderState at its previous value, which is 0 on a new screen.
            isDepositPaid = orderInfo.isDepositPaid();
            if (!isDepositPaid) {
                orderState = 0;
            } else if (isDepositPaid && orderInfo.getPaymentStatus().equals("partialPayment")) {
                orderState = 1;
            } else if (isDepositPaid && orderInfo.getPaymentStatus().equals("paid")) {
                orderState = 2;
            }
            getPaymentType();
            getShippingStatus();
            switch (orderState) {
                // Deposit not yet paid: online orders list the steps as deposit, balance,
                // shipping, while cash-on-delivery orders list deposit, shipping, balance and show
                // 货到付款 in place of a balance amount; both total only the deposit.
                case 0:
                    if (getPaymentType().equals("online")) {
                        orderImage.setText("未支付");
                        ivFirstImg.setImageResource(R.mipmap.icon_index_finish_default);
                        tvFirstImg.setText("待付定金");
                        tvFirstImg.setTextColor(Color.parseColor("#FF5f00"));
                        tvTwoImg.setText("支付尾款");
                        tvthreeImg.setText("发货");
                        tvTextDeposit.setText("定金金额");
                        tvDeposit.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                        tvTailMoney.setText("￥" + StringUtils.floatToString(orderInfo.getFinalPayment()));
                        tvRemarks.setText(orderInfo.getMemo());
                        totalPriceTitle.setText("应付定金");
                        totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                        rlCoupon.setVisibility(View.GONE);
                        vvTopDeposit.setVisibility(View.GONE);
                    } else {
                        orderImage.setText("未支付");
                        ivFirstImg.setImageResource(R.mipmap.icon_index_finish_default);
                        tvFirstImg.setText("待付定金");
                        tvFirstImg.setTextColor(Color.parseColor("#FF5f00"));
                        tvTwoImg.setText("发货");
                        tvthreeImg.setText("支付尾款");
                        tvTextDeposit.setText("定金金额");
                        tvDeposit.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                        tvTailMoney.setText("货到付款");
                        tvRemarks.setText(orderInfo.getMemo());
                        totalPriceTitle.setText("应付定金");
                        totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                        rlCoupon.setVisibility(View.GONE);
                        vvTopDeposit.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Balance stage for online payment: whether the balance window is open decides
                    // between showing its end time with an active coupon row and showing its start
                    // time with a greyed, unclickable pay button.
                    if (getPaymentType().equals("online")) {
                        orderImage.setText("等待付尾款");
                        tvStarttime.setVisibility(View.VISIBLE);
                        ivFirstImg.setImageResource(R.mipmap.icon_index_finish_default);
                        tvFirstImg.setText("支付定金");
                        tvFirstImg.setTextColor(Color.parseColor("#FF5f00"));
                        tvTwoImg.setText("支付尾款");
                        tvthreeImg.setText("发货");
                        tvTextDeposit.setText("已付定金");
                        tvDeposit.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                        tvTailMoney.setText("￥" + StringUtils.floatToString(orderInfo.getFinalPayment()));
                        // The window counts as open only when isPayStart is true and isPayEnded is
                        // false; for example, started but ended falls to the else branch and shows
                        // the start time.
                        if (orderInfo.getOrderItems().get(0).getReservePromotion().isPayStart() && !orderInfo.getOrderItems().get(0).getReservePromotion().isPayEnded()) {
                            if (orderInfo.getOrderItems().get(0).getReservePromotion().isPayStart() && !orderInfo.getOrderItems().get(0).getReservePromotion().isPayEnded()) {
                                tvStarttime.setText(StringUtils.longToString(orderInfo.getOrderItems().get(0).getReservePromotion().getPayEndTime(), "yyyy-MM-dd HH:mm:ss") + "结束");
                                pay.setText("支付尾款");
                                cancelOrder.setVisibility(View.GONE);
                                // A non-null code list enables the coupon row; if the order
                                // already carries a used coupon, its name is shown and the row is
                                // made unclickable, otherwise a tap opens the coupon popup.
                                if (couponCodeList != null) {
                                    tvUnpaidorderCoupon.setText("未选优惠券");
                                    if (orderInfo.getCouponCode() != null && orderInfo.getCouponCode().isUsed()) {
                                        rlCoupon.setClickable(false);
                                        tvUnpaidorderCoupon.setText(orderInfo.getCouponCode().getCoupon().getName());
                                    } else {
                                        rlCoupon.setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showCommodityCouponPop();
                                                    }
                                                });
                                    }
                                } else {
                                    // With no code list the row still gets a listener, but
                                    // showCommodityCouponPop returns at once when couponCodeList
                                    // is null, so the tap does nothing.
                                    tvUnpaidorderCoupon.setText("暂无可用优惠券");
                                    rlCoupon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showCommodityCouponPop();
                                        }
                                    });
                                }
                            }
                        } else {
                            tvStarttime.setText(StringUtils.longToString(orderInfo.getOrderItems().get(0).getReservePromotion().getPayStartTime(), "yyyy-MM-dd HH:mm:ss") + "开始");
                            pay.setBackgroundColor(Color.parseColor("#cdcdcd"));
                            pay.setClickable(false);
                            pay.setText("支付尾款");
                            cancelOrder.setVisibility(View.GONE);
                        }
                        tvStarttimeTwo.setVisibility(View.VISIBLE);
                        // Shows the whole balance window as start-end in month-day-time form,
                        // whether or not the window is open yet.
                        tvStarttimeTwo.setText(StringUtils.longToString(orderInfo.getOrderItems().get(0).getReservePromotion().getPayStartTime(), "MM月dd日 HH:mm:ss") + "-" + StringUtils.longToString(orderInfo.getOrderItems().get(0).getReservePromotion().getPayEndTime(), "MM月dd日 HH:mm:ss"));
                        tvRemarks.setText(orderInfo.getMemo());
                        totalPriceTitle.setText("应付尾款");
                        // Balance due is the final payment plus freight; with 80 and 10 the label
                        // shows 90, formatted by StringUtils.floatToString.
                        totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getFinalPayment() + orderInfo.getFreight()));
                    } else {
                        // Cash-on-delivery balance stage: nothing can be paid in the app, so the
                        // time line shows the start if the window hasn't begun and the end
                        // otherwise, and the pay button turns into the after-sales call button.
                        orderImage.setText("等待付尾款");
                        tvStarttime.setVisibility(View.VISIBLE);
                        ivFirstImg.setImageResource(R.mipmap.icon_index_finish_default);
                        tvFirstImg.setText("支付定金");
                        tvFirstImg.setTextColor(Color.parseColor("#FF5f00"));
                        tvTwoImg.setText("发货");
                        tvthreeImg.setText("支付尾款");
                        tvTextDeposit.setText("已付定金");
                        tvDeposit.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                        tvTailMoney.setText("货到付款");
                        if (!orderInfo.getOrderItems().get(0).getReservePromotion().isPayStart()) {
                            tvStarttime.setText(StringUtils.longToString(orderInfo.getOrderItems().get(0).getReservePromotion().getPayStartTime(), "yyyy-MM-dd HH:mm:ss") + "开始");
                        } else {
                            tvStarttime.setText(StringUtils.longToString(orderInfo.getOrderItems().get(0).getReservePromotion().getPayEndTime(), "yyyy-MM-dd HH:mm:ss") + "结束");
                        }
                        tvStarttimeTwo.setVisibility(View.VISIBLE);
                        // Here the second time line shows only the start time, in full date form.
                        tvStarttimeTwo.setText(StringUtils.longToString(orderInfo.getOrderItems().get(0).getReservePromotion().getPayStartTime(), "yyyy-MM-dd HH:mm:ss"));
                        tvRemarks.setText(orderInfo.getMemo());
                        totalPriceTitle.setText("应付尾款");
                        totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getFinalPayment() + orderInfo.getFreight()));
                        pay.setText("售后电话");
                        pay.setTextColor(ContextCompat.getColor(PreSaleOrderDetailActivity.this, R.color.text_656565));
                        pay.setBackgroundResource(R.drawable.gray_solid_bg);
                        cancelOrder.setVisibility(View.GONE);
                        vvTopDeposit.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // Fully paid online: a shipped order highlights all three steps and both
                    // connector lines, while an unshipped one highlights the first two steps and
                    // only the first line.
                    if (getPaymentType().equals("online")) {
                        if (getShippingStatus().equals("shipped")) {
                            orderImage.setText("待收货");
                            ivFirstImg.setImageResource(R.mipmap.icon_index_finish_default);
                            tvFirstImg.setText("支付定金");
                            tvFirstImg.setTextColor(Color.parseColor("#FF5f00"));
                            tvTwoImg.setText("支付尾款");
                            tvTwoImg.setTextColor(Color.parseColor("#FF5f00"));
                            ivTwoImg.setImageResource(R.mipmap.icon_index_finish_default);
                            vvFLine.setBackgroundColor(Color.parseColor("#FF5f00"));
                            tvthreeImg.setText("发货");
                            tvthreeImg.setTextColor(Color.parseColor("#FF5f00"));
                            ivThreeImg.setImageResource(R.mipmap.icon_index_finish_default);
                            vvTLine.setBackgroundColor(Color.parseColor("#FF5f00"));
                            tvTextDeposit.setText("定金金额");
                            tvDeposit.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                            tvTailMoney.setText("￥" + StringUtils.floatToString(orderInfo.getFinalPayment()));
                            tvRemarks.setText(orderInfo.getMemo());
                            totalPriceTitle.setText("已付全款");
                            // Full amount is final payment plus deposit plus freight; with 80, 20
                            // and 10 the label shows 110.
                            totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getFinalPayment() + orderInfo.getDepositAmountTotal() + orderInfo.getFreight()));
                            pay.setText("售后电话");
                            pay.setTextColor(ContextCompat.getColor(PreSaleOrderDetailActivity.this, R.color.text_656565));
                            pay.setBackgroundResource(R.drawable.gray_solid_bg);
                            cancelOrder.setVisibility(View.GONE);
                            rlCoupon.setVisibility(View.GONE);
                            vvTopDeposit.setVisibility(View.GONE);
                        } else {
                            orderImage.setText("待发货");
                            ivFirstImg.setImageResource(R.mipmap.icon_index_finish_default);
                            tvFirstImg.setText("支付定金");
                            tvFirstImg.setTextColor(Color.parseColor("#FF5f00"));
                            tvTwoImg.setText("支付尾款");
                            tvTwoImg.setTextColor(Color.parseColor("#FF5f00"));
                            ivTwoImg.setImageResource(R.mipmap.icon_index_finish_default);
                            vvFLine.setBackgroundColor(Color.parseColor("#FF5f00"));
                            tvthreeImg.setText("发货");
                            tvTextDeposit.setText("定金金额");
                            tvDeposit.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                            tvTailMoney.setText("￥" + StringUtils.floatToString(orderInfo.getFinalPayment()));
                            tvRemarks.setText(orderInfo.getMemo());
                            totalPriceTitle.setText("已付全款");
                            totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getFinalPayment() + orderInfo.getDepositAmountTotal() + orderInfo.getFreight()));
                            pay.setText("售后电话");
                            pay.setTextColor(ContextCompat.getColor(PreSaleOrderDetailActivity.this, R.color.text_656565));
                            pay.setBackgroundResource(R.drawable.gray_solid_bg);
                            cancelOrder.setVisibility(View.GONE);
                            rlCoupon.setVisibility(View.GONE);
                            vvTopDeposit.setVisibility(View.GONE);
                        }
                    } else {
                        // Fully paid but cash on delivery: shipped highlights deposit and
                        // shipping, unshipped highlights only the deposit step, and both total
                        // just the deposit, since the balance is collected on delivery.
                        if (getShippingStatus().equals("shipped")) {
                            orderImage.setText("待收货");
                            ivFirstImg.setImageResource(R.mipmap.icon_index_finish_default);
                            tvFirstImg.setText("支付定金");
                            tvFirstImg.setTextColor(Color.parseColor("#FF5f00"));
                            tvTwoImg.setText("发货");
                            tvTwoImg.setTextColor(Color.parseColor("#FF5f00"));
                            ivTwoImg.setImageResource(R.mipmap.icon_index_finish_default);
                            vvFLine.setBackgroundColor(Color.parseColor("#FF5f00"));
                            tvthreeImg.setText("支付尾款");
                            tvTextDeposit.setText("定金金额");
                            tvDeposit.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                            tvTailMoney.setText("货到付款");
                            tvRemarks.setText(orderInfo.getMemo());
                            totalPriceTitle.setText("已付定金");
                            totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                            pay.setText("售后电话");
                            pay.setTextColor(ContextCompat.getColor(PreSaleOrderDetailActivity.this, R.color.text_656565));
                            pay.setBackgroundResource(R.drawable.gray_solid_bg);
                            cancelOrder.setVisibility(View.GONE);
                            rlCoupon.setVisibility(View.GONE);
                            vvTopDeposit.setVisibility(View.GONE);
                        } else {
                            orderImage.setText("待发货");
                            ivFirstImg.setImageResource(R.mipmap.icon_index_finish_default);
                            tvFirstImg.setText("支付定金");
                            tvFirstImg.setTextColor(Color.parseColor("#FF5f00"));
                            tvTwoImg.setText("发货");
                            tvthreeImg.setText("支付尾款");
                            tvTextDeposit.setText("定金金额");
                            tvDeposit.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                            tvTailMoney.setText("货到付款");
                            tvRemarks.setText(orderInfo.getMemo());
                            totalPriceTitle.setText("已付定金");
                            totalPrice.setText("￥" + StringUtils.floatToString(orderInfo.getDepositAmountTotal()));
                            pay.setText("售后电话");
                            pay.setTextColor(ContextCompat.getColor(PreSaleOrderDetailActivity.this, R.color.text_656565));
                            pay.setBackgroundResource(R.drawable.gray_solid_bg);
                            cancelOrder.setVisibility(View.GONE);
                            rlCoupon.setVisibility(View.GONE);
                            vvTopDeposit.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * 展示收获人信息
     */
    private void showData() {
        consignee.setText(orderInfo.getConsignee()); //收货人
        phone.setText(orderInfo.getPhone());//收货人手机
        // Area name and street address are joined with no separator between them.
        addressName.setText(orderInfo.getAreaName() + orderInfo.getAddress());//收货地址
        freight.setText("￥" + StringUtils.floatToString(orderInfo.getFreight()));//运费
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // Dismissing first keeps a dialog left by an earlier request from staying on screen under
        // the new one.
        progressDialogDismiss();
        showProgressDialog("");
        // The second parameter's key and value are both chosen by orderType; for example,
        // orderType 4 with orderId 57 sends orderId=57, and only orderType 0 sends the sn.
        OkGo.<Order>post("https://mall.example/yyyshopping/app/cart/order/orderDetail.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params(orderType == 0 ? "sn" : "orderId", orderType == 0 ? sn : "" + orderId)
                .execute(new JsonCallBack<Order>(new TypeToken<Order>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<Order> response) {
                        progressDialogDismiss();
                        // The whole placeholder is replaced; couponCodeList may be null, which
                        // showDetail and showCommodityCouponPop both check before using it.
                        orderInfo = response.body().getOrder();
                        couponCodeList = response.body().getCouponCodeInfos();
                        // Appends rather than replaces; this is safe because the request runs
                        // once, from initView.
                        orderItems.addAll(orderInfo.getOrderItems());
                        // Merchants may be absent and are guarded; the item list is not guarded.
                        if (orderInfo.getBusMerchants() != null) {
                            mShopList.addAll(orderInfo.getBusMerchants());
                        }
                        mShopAdapter.notifyDataSetChanged();
                        // showDetail must run after orderInfo and couponCodeList are set, since it
                        // reads both and sets orderState for the click handler.
                        showDetail();
                        showData();
                    }

                    @Override
                    public void onError(Response<Order> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // Shows the exception message carried by the failed response.
                        getAppContext().showToast(response.getException().getMessage());
                    }
                });
    }

    /**
     * 商家列表适配器
     */
    private void setShopAdapter() {
        // The adapter keeps this same list instance, so later addAll plus notifyDataSetChanged is
        // enough to refresh it.
        mShopList = new ArrayList<>();
        mShopAdapter = new ShopAdapter(R.layout.listitem_shop, mShopList);
        rvUnpaidorder.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off and the list is not focusable, so it neither takes its own
        // scroll nor pulls focus when the page opens.
        rvUnpaidorder.setNestedScrollingEnabled(false);
        rvUnpaidorder.setFocusable(false);
        rvUnpaidorder.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));
        rvUnpaidorder.setAdapter(mShopAdapter);
    }

    /**
     * Single click entry for back, pay and cancel; pay and cancel act on orderState, so they
     * reflect the last state showDetail computed.
     */
    @OnClick({R.id.iv_back, R.id.pay, R.id.cancel_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.pay:
                // For cancelled orders the pay button was relabelled as the after-sales call, so
                // it only opens the dialer.
                if (orderType == 4) {
                    requestPermission();
                } else {
                    switch (orderState) {
                        case 0:
                            //0,未支付
                            getAppContext().payResultInfo.setAddress(orderInfo.getAreaName() + orderInfo.getAddress());
                            getAppContext().payResultInfo.setPackageNumber("1");
                            getAppContext().payResultInfo.setGoodsNumber(orderInfo.getQuantity() + "件");
                            getAppContext().payResultInfo.setOrderSn(orderInfo.getSn());
                            getAppContext().payResultInfo.setPrice("￥" + orderInfo.getDepositAmountPayable());
                            Intent intent = new Intent(PreSaleOrderDetailActivity.this, PaymentActivity.class);
                            intent.putExtra("orderId", orderInfo.getId());
                            intent.putExtra("sn", orderInfo.getExternalSn());
                            intent.putExtra("paymentAmount", orderInfo.getDepositAmountPayable());
                            startActivity(intent);
                            break;
                        case 1:
                            // Balance payment: an order with a used coupon pays
                            // finalPaymentPayable directly; one without is first re-posted through
                            // getUpdataOrder with the chosen coupon code, and a cash-on-delivery
                            // order opens the after-sales dialer.
                            if (getPaymentType().equals("online")) {
                                if (orderInfo.getCouponCode() != null && orderInfo.getCouponCode().isUsed()) {
                                    getAppContext().payResultInfo.setAddress(orderInfo.getAreaName() + orderInfo.getAddress());
                                    getAppContext().payResultInfo.setPackageNumber("1");
                                    getAppContext().payResultInfo.setGoodsNumber(orderInfo.getQuantity() + "件");
                                    getAppContext().payResultInfo.setOrderSn(orderInfo.getSn());
                                    getAppContext().payResultInfo.setPrice("￥" + orderInfo.getFinalPaymentPayable());

                                    //等待付尾款
                                    Intent intent1 = new Intent(PreSaleOrderDetailActivity.this, PaymentActivity.class);
                                    intent1.putExtra("orderId", orderInfo.getId());
                                    intent1.putExtra("sn", orderInfo.getExternalSn());
                                    intent1.putExtra("paymentAmount", orderInfo.getFinalPaymentPayable());
                                    startActivity(intent1);
                                } else {
                                    getUpdataOrder();
                                }
                            } else {
                                requestPermission();
                            }
                            break;
                        case 2:
                            // Fully paid: the button is the after-sales call.
                            requestPermission();
                            break;
                    }
                }
                break;
            case R.id.cancel_order:
                // Only an unpaid-deposit order can be cancelled, and only after the confirmation
                // dialog; the negative button just closes the dialog.
                switch (orderState) {
                    case 0:
                        new AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("确认要取消该订单？")
                                .setPositiveButton("确定", new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelOrder();
                                    }
                                })
                                .setNegativeButton("返回", new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                        break;
                }

                break;
        }
    }

    /**
     * 取消订单（同 NewOrderDetailActivity）：提示服务器的答复，成功后关闭
     */
    private void cancelOrder() {
        // Posts the order id; the server's content text is always shown, and the screen closes
        // only when the returned type is "success".
        OkGo.<StatueInfo>post("https://mall.example/yyyshopping/app/cart/order/cancel.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("orderId", orderInfo.getId())
                .execute(new CallBack<StatueInfo>(StatueInfo.class) {
                    @Override
                    public void onSuccess(Response<StatueInfo> response) {
                        getAppContext().showToast(response.body().getContent());
                        if ("success".equals(response.body().getType())) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<StatueInfo> response) {
                        super.onError(response);
                        // Network or parse failure shows a generic failure toast and keeps the
                        // screen open.
                        getAppContext().showToast("操作失败");
                    }
                });
    }

    /**
     * 拨打售后电话，Android 6.0 及以上先检查并申请 CALL_PHONE 权限
     */
    private void requestPermission() {
        // On Android 6.0 and above CALL_PHONE is checked at run time; request code 100 must match
        // the case handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.
                    permission.CALL_PHONE);
            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限，结果在 onRequestPermissionsResult() 中处理
                ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                //已有权限，直接拨号
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                        "tel:" + "12345678900"));
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            //直接进行拨打电话的操作，不需要再申请权限。

            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                    "12345678900"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }

    /***
     * 获取权限的结果，进行判断是否申请权限成功
     * @param requestCode  请求的标志码
     * @param permissions  请求权限的字符串数组
     * @param grantResults 这个结果数组是与请求权限的字符串数组相对应的
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 100 is handled here; any other code goes to the superclass.
        switch (requestCode) {
            //只申请了CALL_PHONE这一个权限，所以取grantResults下标0位置的值
            case 100:
                // An interrupted request can return an empty result array, so the length check
                // comes before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请成功进行拨打电话操作
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                            "tel:" + "12345678900"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    /**
     * 优惠券对话框
     */
    private void showCommodityCouponPop() {
        // No code list means no popup at all.
        if (couponCodeList == null) {
            return;
        }
        // Rebuilt on each open in the same order as couponCodeList, so popup index i maps back to
        // couponCodeList.get(i) in onChoiceListener.
        couponList.clear();
        for (CouponCodeInfo couponCodeInfo : couponCodeList) {
            couponList.add(couponCodeInfo.getCoupon());
        }
        // The shade stays visible while the popup is open and is hidden on cancel, on a choice,
        // and on any other dismiss.
        bgView.setVisibility(View.VISIBLE);
        commodityCouponPop = new CommodityCouponPop(PreSaleOrderDetailActivity.this, couponList, new CommodityCouponPop.OnItemClickListener() {
            @Override
            public void onCancelClickListener() {
                bgView.setVisibility(View.GONE);
                commodityCouponPop.dismiss();
            }

            @Override
            public void onChoiceListener(CouponInfo item, int index) {
                // Starts the price recalculation for the chosen code and saves the code for
                // getUpdataOrder, which sends it when the user pays the balance.
                getCouponCalculation(couponCodeList.get(index).getCode());
                couponCode = couponCodeList.get(index).getCode();
                tvUnpaidorderCoupon.setText(item.getName());
                bgView.setVisibility(View.GONE);
                commodityCouponPop.dismiss();
            }
        });
        // Shown at the bottom centre of the window that holds rlOutLayout.
        commodityCouponPop.showAtLocation(
                rlOutLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        commodityCouponPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取优惠券抵扣之后的信息
     *
     * @param code couponCode
     *             coupon
     */
    public void getCouponCalculation(String code) {
        // Posts the code with the order id; on success the deposit, balance, freight and total
        // labels are replaced by the server's figures, while orderInfo itself is left unchanged.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<CalculationCouponInfo>post("https://mall.example/yyyshopping/app/cart/order/useCouponCalculate.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("code", code)
                .params("orderId", orderInfo.getId())
                .execute(new JsonCallBack<CalculationCouponInfo>(new TypeToken<CalculationCouponInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<CalculationCouponInfo> response) {
                        progressDialogDismiss();
                        calculationCouponInfo = response.body();
                        tvDeposit.setText("￥" + StringUtils.floatToString(calculationCouponInfo.getDepositAmountTotal()));
                        tvTailMoney.setText("￥" + StringUtils.floatToString(calculationCouponInfo.getFinalPayment()));
                        freight.setText("￥" + StringUtils.floatToString(calculationCouponInfo.getFreight()));
                        totalPrice.setText("￥" + StringUtils.floatToString(calculationCouponInfo.getAmountPayable()));
                    }

                    @Override
                    public void onError(Response<CalculationCouponInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        getAppContext().showToast(response.getException().getMessage());
                    }
                });
    }

    /***
     * 更改扫码订单信息
     */
    public void getUpdataOrder() {
        // Sends the chosen coupon code, or an empty string when none was picked, with the order
        // id; the response carries the id and sn that PaymentActivity is opened with.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<UpdataOrderInfo>post("https://mall.example/yyyshopping/app/cart/order/updateScanOrder.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("code", couponCode == null ? "" : couponCode)
                .params("orderId", orderInfo.getId())
                .execute(new JsonCallBack<UpdataOrderInfo>(new TypeToken<UpdataOrderInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<UpdataOrderInfo> response) {
                        progressDialogDismiss();
                        updataId = response.body().getId();
                        updataSn = response.body().getSn();
                        getAppContext().payResultInfo.setAddress(orderInfo.getAreaName() + orderInfo.getAddress());
                        getAppContext().payResultInfo.setPackageNumber("1");
                        getAppContext().payResultInfo.setGoodsNumber(orderInfo.getQuantity() + "件");
                        getAppContext().payResultInfo.setOrderSn(orderInfo.getSn());
                        // The price shown on the result info comes from orderInfo.getAmount(), not
                        // from the coupon calculation.
                        getAppContext().payResultInfo.setPrice("￥" + orderInfo.getAmount());

                        //等待付尾款
                        Intent intent1 = new Intent(PreSaleOrderDetailActivity.this, PaymentActivity.class);
                        // The returned id is a long but the extra is put as an int, so only its
                        // low 32 bits are passed; unlike the other launches, no paymentAmount
                        // extra is sent.
                        intent1.putExtra("orderId", (int) updataId);
                        intent1.putExtra("sn", updataSn);
                        startActivity(intent1);

                    }

                    @Override
                    public void onError(Response<UpdataOrderInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        getAppContext().showToast(response.getException().getMessage());
                    }
                });
    }
}
