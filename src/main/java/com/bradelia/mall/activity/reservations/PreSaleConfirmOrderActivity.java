/*
 * Confirms a pre-sale order for one product. initView reads productId and quantity from the
 * launching Intent and builds the shop list. initData posts them with the user id to fetch the
 * reserve info, and its success callback fills receiverInfo, orderList, mShopList and
 * cartOrderInfo before showData renders the receiver, payment type and amounts. The pay button
 * does nothing until cartOrderInfo is set; a non-refundable deposit then needs the user's consent
 * in a dialog. createOrder needs a receiver, posts the order and passes the new order's id, serial
 * number and deposit total to PaymentActivity. A receiver picked in AddressManagementActivity
 * comes back through onActivityResult into receiverInfo, which createOrder then uses.
 */
package com.bradelia.mall.activity.reservations;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.activity.order.adapter.ShopAdapter;
import com.bradelia.mall.activity.user.AddressManagementActivity;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.CartOrderInfo;
import com.bradelia.mall.bean.NewOrderInfo;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.ResponseInfo;
import com.bradelia.mall.utils.CallBack;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.widget.MyRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/*
 * 预售 确认订单界面
 */
public class PreSaleConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView                  ivBack;
    @BindView(R.id.top_title)
    TextView                   topTitle;
    @BindView(R.id.activity_sotre_list)
    LinearLayout               activitySotreList;
    @BindView(R.id.order_image)
    TextView                   orderImage;
    @BindView(R.id.consignee)
    TextView                   consignee;
    @BindView(R.id.phone)
    TextView                   phone;
    @BindView(R.id.address)
    TextView                   address;
    @BindView(R.id.address_layout)
    LinearLayout               addressLayout;
    @BindView(R.id.rv_unpaidorder)
    MyRecyclerView             rvUnpaidorder;
    @BindView(R.id.coupon)
    TextView                   coupon;
    @BindView(R.id.coupon_layout)
    RelativeLayout             couponLayout;
    @BindView(R.id.total_price)
    TextView                   totalPrice;
    @BindView(R.id.rl_Deposit)
    RelativeLayout             rlDeposit;
    @BindView(R.id.discount_price)
    TextView                   discountPrice;
    @BindView(R.id.rl_discount)
    RelativeLayout             rlDiscount;
    @BindView(R.id.freight_price)
    TextView                   freightPrice;
    @BindView(R.id.rl_freight)
    RelativeLayout             rlFreight;
    @BindView(R.id.tv_tail_money_phone)
    TextView                   tvTailMoneyPhone;
    @BindView(R.id.et_tail_money_phone)
    TextView                   etTailMoneyPhone;
    @BindView(R.id.tv_payment)
    TextView                   tvPayment;
    @BindView(R.id.payment)
    LinearLayout               payment;
    @BindView(R.id.tv_remarks)
    TextView                   tvRemarks;
    @BindView(R.id.et_remarks)
    EditText                   etRemarks;
    @BindView(R.id.scrollView)
    ScrollView                 scrollView;
    @BindView(R.id.totalPriceTitle)
    TextView                   totalPriceTitle;
    @BindView(R.id.amount_payable)
    TextView                   amountPayable;
    @BindView(R.id.pay)
    TextView                   pay;
    @BindView(R.id.bottom_view)
    LinearLayout               bottomView;

    /**
     * Cleared and refilled with the order items on each successful reserve-info load.
     */
    private List<OrderInfo.OrderItemsBean> orderList = new ArrayList();
    private ShopAdapter                    mShopAdapter;
    /**
     * Created in setShopAdapter and shared by reference with ShopAdapter. initData appends
     * merchants to this same list and then notifies the adapter, so setShopAdapter must have run
     * before that callback, or addAll meets a null list.
     */
    private List<OrderInfo.BusMerchantsBean> mShopList;
    /**
     * Starts as the default receiver from the reserve info and is replaced by an address picked on
     * the address screen. createOrder stops at the add-address dialog while this is null and
     * otherwise sends its id.
     */
    private AddressInfo receiverInfo;  // 收货信息
    private long        productId; // 商品Id
    private int         quantity;    // 购买数量
    /**
     * Null until the reserve info loads; the pay click checks it before reading the first order
     * item's promotion.
     */
    private CartOrderInfo cartOrderInfo;
    private String remarks;  // 备注
    /**
     * Set from the create-order response; supplies the orderId and sn passed to PaymentActivity
     * and the sn cached on the app context.
     */
    private NewOrderInfo orderInfo; // 订单信息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presaleorder;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // A missing extra gives 0 for both values, and these values are posted unchanged to both
        // the reserve-info and the create-order requests.
        productId = getIntent().getLongExtra("productId", 0);
        quantity = getIntent().getIntExtra("quantity", 0);
        // This early read is overwritten in createOrder, which reads the box again when the order
        // is submitted.
        remarks = etRemarks.getText().toString().trim();

        // Must run before initData's callback, because that callback appends to mShopList and
        // notifies mShopAdapter.
        setShopAdapter();
    }

    @Override
    protected void initData() {
        // Dismisses any dialog already showing before the new one opens, so no two progress
        // dialogs stack.
        progressDialogDismiss();
        showProgressDialog("");
        // Posts the user id, product id and quantity; JsonCallBack parses the body into
        // CartOrderInfo using the TypeToken's type.
        OkGo.<CartOrderInfo>post("https://www.mall-shop.example/yyyshopping/app/cart/order/reserveInfo.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())   // 用户id
                .params("productId", productId)   // 商品id
                .params("quantity", quantity)   // 购买数量
                .execute(new JsonCallBack<CartOrderInfo>(new TypeToken<CartOrderInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<CartOrderInfo> response) {
                        progressDialogDismiss();
                        receiverInfo = response.body().getDefaultReceiver();  // 收货人信息
                        orderList.clear();
                        orderList.addAll(response.body().getOrder().getOrderItems());
                        mShopList.addAll(response.body().getOrder().getBusMerchants());
                        // Stored before showData runs, because showData reads only this field and
                        // not receiverInfo.
                        cartOrderInfo = response.body();
                        mShopAdapter.notifyDataSetChanged();
                        showData();
                    }

                    @Override
                    public void onError(Response<CartOrderInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // An IllegalStateException's own message is shown to the user; any other
                        // failure gets the generic network-error toast.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        } else {
                            getAppContext().showToast("网络异常");
                        }
                        // The screen closes after any load failure, since nothing on it can be
                        // shown or ordered without the reserve info.
                        finish();
                    }
                });
    }

    // 展示信息
    private void showData() {
        // 收货人信息
        if (cartOrderInfo.getDefaultReceiver() != null) {
            // Uses the default receiver inside cartOrderInfo. The address line joins area name,
            // street address and house number with no separator, so "A区" + "B路" + "3号" reads
            // "A区B路3号".
            consignee.setText(cartOrderInfo.getDefaultReceiver().getConsignee());
            phone.setText(cartOrderInfo.getDefaultReceiver().getPhone());
            address.setText(cartOrderInfo.getDefaultReceiver().getAreaName()
                    + cartOrderInfo.getDefaultReceiver().getAddress()
                    + cartOrderInfo.getDefaultReceiver().getHouseNumber());

            // The receiver's phone is also copied into the tail-payment phone field.
            etTailMoneyPhone.setText(cartOrderInfo.getDefaultReceiver().getPhone());
            // 付款方式
            if (cartOrderInfo.getOrder().getOrderItems().get(0).getReservePromotion().getPaymentType().equals("online")) {
                tvPayment.setText("在线支付");
            } else {
                tvPayment.setText("现金支付");
            }
        } else {
            address.setText("你还没有添加收货信息");
        }
        // 金额
        totalPrice.setText("￥" + StringUtils.floatToString(cartOrderInfo.getOrder().getDepositAmountTotal()));
        discountPrice.setText("￥" + StringUtils.floatToString(cartOrderInfo.getOrder().getFinalPayment()));
        amountPayable.setText("￥" + StringUtils.floatToString(cartOrderInfo.getOrder().getDepositAmountTotal()));
        // 运费
        if (cartOrderInfo.getOrder().getFreight() > 0) {
            freightPrice.setText("+￥" + StringUtils.floatToString(cartOrderInfo.getOrder().getFreight()));
        } else {
            freightPrice.setText("+￥" + StringUtils.floatToString(cartOrderInfo.getOrder().getFreight()));
        }
    }

    // 设置订单Adapter
    private void setShopAdapter() {
        mShopList = new ArrayList<>();
        // The adapter holds mShopList itself, so later additions to the list appear after
        // notifyDataSetChanged.
        mShopAdapter = new ShopAdapter(R.layout.listitem_shop, mShopList);
        rvUnpaidorder.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls together with the enclosing ScrollView
        // instead of on its own.
        rvUnpaidorder.setNestedScrollingEnabled(false); // 禁止嵌套滚动
        rvUnpaidorder.setFocusable(false);  // 不获取焦点
        // Adds a vertical divider of size 1 in the line_color resource between shop rows.
        rvUnpaidorder.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));
        rvUnpaidorder.setAdapter(mShopAdapter);
        mShopAdapter.notifyDataSetChanged();
    }

    /**
     * Clicks come through the ViewBinding's debounced listeners for these four ids.
     */
    @OnClick({R.id.iv_back, R.id.address_layout, R.id.pay, R.id.coupon_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.address_layout:  // 收货人信息
                Intent intentAddress = new Intent(this, AddressManagementActivity.class);
                // The same value 22222 is sent as the "type" extra and used as the request code.
                intentAddress.putExtra("type", 22222);
                startActivityForResult(intentAddress, 22222);
                break;
            case R.id.pay: // 提交订单
                // If the deposit is not refundable, the user must agree in a dialog first.
                // Otherwise the order is created directly. A click before the reserve info has
                // loaded (cartOrderInfo still null) does nothing.
                if (cartOrderInfo == null) {
                    break;
                }
                // Only the first order item's reserve promotion decides whether the deposit is
                // refundable.
                if (!cartOrderInfo.getOrder().getOrderItems().get(0).getReservePromotion().isReturnDeposit()) {
                    showIsDepositRefundableDialog();
                } else {
                    createOrder();
                }
                break;
        }
    }

    // 获取结果处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code 22222 from the address screen. The chosen AddressInfo is read
        // from the "AddressInfo" extra. If data is null or the cast fails, the exception is caught
        // before the assignment, so receiverInfo and the shown address stay as they were.
        switch (resultCode) {
            case 22222:  // 地址管理
                try {
                    receiverInfo = (AddressInfo) data.getSerializableExtra("AddressInfo");
                    showAddress();
                } catch (Exception e) {

                }
                break;
        }
    }

    // 显示地址
    private void showAddress() {
        // Renders from receiverInfo, so a picked address replaces the default receiver shown by
        // showData. The address parts are joined in the same way as in showData.
        if (receiverInfo != null) {
            consignee.setText(receiverInfo.getConsignee());
            phone.setText(receiverInfo.getPhone());
            address.setText(receiverInfo.getAreaName()
                    + receiverInfo.getAddress()
                    + receiverInfo.getHouseNumber());
        } else {
            address.setText("你还没有添加收货信息");
        }
    }

    // 展示是否可退款Dialog
    private void showIsDepositRefundableDialog() {
        // The dialog can't be dismissed by back or an outside touch, so the user must choose.
        // Agreeing runs createOrder, and declining closes the screen.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setCancelable(false)
                .setMessage("预售商品定金不支持退款,同意后可继续下单")
                .setPositiveButton("同意并下单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createOrder();
                    }
                })
                .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    // 展示添加地址Dialog
    private void showAddAddressDialog() {
        // Opened by createOrder when no receiver is set. "Go add" opens the address screen with
        // the same 22222 type and request code, and cancel closes this screen.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("您还没有添加收货地址，请添加收货信息")
                .setPositiveButton("去添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(PreSaleConfirmOrderActivity.this, AddressManagementActivity.class);
                        intent.putExtra("type", 22222);
                        startActivityForResult(intent, 22222);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    // 创建订单
    private void createOrder() {
        // No request is sent without a receiver, because its id is a required parameter.
        if (receiverInfo == null) {
            // 展示添加地址Dialog
            showAddAddressDialog();
        } else {
            progressDialogDismiss();
            showProgressDialog("");
            // Reads the remarks again at submit time, so the text typed last is what gets sent.
            remarks = etRemarks.getText().toString().trim();
            // Shipping method 1, no invoice and an empty invoice title are fixed values, and only
            // the receiver, product, quantity and memo come from this screen.
            OkGo.<ResponseInfo<NewOrderInfo>>post("https://www.mall-shop.example/yyyshopping/app/cart/order/createReserveOrder.jhtml")
                    .params("userId", getAppContext().getUserInfo().getUserid())  // 用户ID
                    .params("receiverId", receiverInfo.getId()) // 收货人Id
                    .params("shippingMethodId", 1)    // 配送方式ID
                    .params("isInvoice", false)    // 是否需要发票
                    .params("productId", productId)   // 商品id
                    .params("quantity", quantity)   // 购买数量
                    .params("invoiceTitle", "")   // 发票抬头
                    .params("memo", remarks == "" ? "" : remarks) // 备注
                    .execute(new CallBack<ResponseInfo<NewOrderInfo>>(new TypeToken<ResponseInfo<NewOrderInfo>>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<ResponseInfo<NewOrderInfo>> response) {
                            progressDialogDismiss();
                            // The new order's data is taken from the response's map.
                            orderInfo = response.body().getMap();

                            // 缓存数据
                            getAppContext().payResultInfo.setAddress(receiverInfo.getAreaName() + receiverInfo.getAddress());
                            getAppContext().payResultInfo.setPackageNumber("1");
                            getAppContext().payResultInfo.setGoodsNumber(cartOrderInfo.getQuantity() + "件");
                            getAppContext().payResultInfo.setOrderSn(orderInfo.getSn());
                            getAppContext().payResultInfo.setPrice("￥" + cartOrderInfo.getOrder().getDepositAmountTotal());
                            // 启动支付界面
                            Intent intent = new Intent(getAppContext(), PaymentActivity.class);
                            // PaymentActivity gets the new order's id, its sn and the deposit
                            // total as the amount to pay.
                            intent.putExtra("orderId", orderInfo.getOrderId());
                            intent.putExtra("sn", orderInfo.getSn());
                            intent.putExtra("paymentAmount", cartOrderInfo.getOrder().getDepositAmountTotal());
                            startActivityForResult(intent, 11111);
                            // finish() right after the start closes this screen, so going back
                            // from the payment screen does not return here.
                            finish();
                        }

                        @Override
                        public void onError(Response<ResponseInfo<NewOrderInfo>> response) {
                            super.onError(response);
                            progressDialogDismiss();

                            // Errors use the same toasts as the load, but the screen stays open so
                            // the user can submit again.
                            if (response.getException() instanceof IllegalStateException) {
                                getAppContext().showToast(response.getException().getMessage());
                            } else {
                                getAppContext().showToast("网络异常");
                            }
                        }
                    });
        }
    }

}
