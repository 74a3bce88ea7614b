/*
 * Shows the checkout screen for the signed-in user's cart and turns the cart into an order.
 * initData loads the cart order, including items, shops, default receiver, coupons and cart token,
 * and then prices it with getCalculate. Choosing a coupon or a new address prices it again, and
 * the pay button posts the order with the receiver, the last accepted coupon code and the cart
 * token. receiverInfo, couponCode, cartToken and paymentAmount are the state these requests share,
 * and every pricing or ordering call needs a receiver first, otherwise the add-address dialog is
 * shown. A successful order opens PaymentActivity, while a warning lists problem items that can be
 * deselected from the cart before the order is reloaded.
 */
package com.bradelia.mall.activity.cart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.adapter.ConfirmDialogAdapter;
import com.bradelia.mall.activity.order.adapter.ShopAdapter;
import com.bradelia.mall.activity.user.AddressManagementActivity;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.CartOrderCalculateInfo;
import com.bradelia.mall.bean.CartOrderInfo;
import com.bradelia.mall.bean.CouponCodeInfo;
import com.bradelia.mall.bean.CreateOrderProductInfo;
import com.bradelia.mall.bean.NewOrderInfo;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.ResponseInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.utils.CallBack;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.widget.MyRecyclerView;
import com.bradelia.mall.widget.discount.ConfirmOrderCouponPop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen hooks come from BaseActivity: getLayoutId supplies the layout, initView binds views and
 * listeners, and initData starts the order load.
 */
public class ConfirmOrderActivity extends BaseActivity {


    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;

    @BindView(R.id.consignee)
    TextView consignee;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;

    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.discount_price)
    TextView discountPrice;
    @BindView(R.id.freight_price)
    TextView freightPrice;
    @BindView(R.id.amount_payable)
    TextView amountPayable;

    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.payment)
    LinearLayout payment;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.order_image)
    TextView orderImage;
    @BindView(R.id.totalPriceTitle)
    TextView totalPriceTitle;
    @BindView(R.id.coupon_layout)
    RelativeLayout couponLayout;
    @BindView(R.id.tv_payment)
    TextView tvPayment;

    @BindView(R.id.rv_unpaidorder)
    MyRecyclerView rvUnpaidorder;

    @BindView(R.id.coupon)
    TextView coupon;


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.topTitle)
    TextView topTitle;

    private View view;
    /**
     * Registered in initView and unregistered in onDestroy; the two must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Backing list held by reference by mShopAdapter; setShopAdapter replaces both together, so
     * rows added here appear only in the adapter built on this same list.
     */
    private List<OrderInfo.BusMerchantsBean> mShopList;
    private ShopAdapter mShopAdapter;
    private List<OrderInfo.OrderItemsBean> orderList = new ArrayList<>();
    // 收货信息
    private CartOrderInfo cartOrderInfo;
    /**
     * Receiver used for pricing and ordering. It starts as the default receiver from the order
     * info and is replaced by the address returned from AddressManagementActivity. Null blocks
     * both requests and brings up the add-address dialog.
     */
    private AddressInfo receiverInfo;
    /**
     * Token taken from the order info and sent back unchanged when the order is created.
     */
    private String cartToken;
    /**
     * Amount payable from the most recent successful calculation; it is shown on screen, copied
     * into payResultInfo and passed to PaymentActivity.
     */
    private float paymentAmount;
    /**
     * Map part of the create reply, read for the order id and sn on success and for the problem
     * product lists on a warning.
     */
    private NewOrderInfo orderInfo;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        // Binding must happen before any bound view is used, including topTitle here and
        // rvUnpaidorder in setShopAdapter.
        ButterKnife.bind(this);
        topTitle.setText("确认订单");
        view = findViewById(R.id.bg_view);
        // parentView is only the anchor that the coupon popup is shown against.
        parentView = (LinearLayout) findViewById(R.id.parentView);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("paySuccess");
        // Any component that broadcasts the "paySuccess" action closes this screen, so it does not
        // stay in the back stack after payment.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("paySuccess".equals(action)) {
                    finish();
                }
            }
        };
        setShopAdapter();
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void initData() {


        // Each request dismisses the progress dialog, shows a new one, and dismisses it again in
        // both callbacks, so the indicator ends whether the call succeeds or fails.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<CartOrderInfo>post("https://mall.example/yyyshopping/app/cart/order/info.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .execute(new JsonCallBack<CartOrderInfo>(new TypeToken<CartOrderInfo>() {
                }.getType()) {

                    @Override
                    public void onSuccess(Response<CartOrderInfo> response) {
                        progressDialogDismiss();
                        // receiverInfo is set before getCalculate runs, so pricing uses the
                        // default receiver; with none, getCalculate shows the add-address dialog
                        // instead of posting.
                        receiverInfo = response.body().getDefaultReceiver();
                        orderList.clear();
                        orderList.addAll(response.body().getOrder().getOrderItems());
                        // mShopList is appended to, not cleared; it is empty here because
                        // setShopAdapter creates it fresh at start and again after items are
                        // removed.
                        mShopList.addAll(response.body().getOrder().getBusMerchants());
                        cartToken = response.body().getCartToken();
                        getCalculate();
                        // getCalculate reads only receiverInfo and its callbacks never touch
                        // cartOrderInfo, so assigning it after that call is still in time for
                        // showData below and for the coupon click.
                        cartOrderInfo = response.body();
                        mShopAdapter.notifyDataSetChanged();
                        showData();
                    }

                    @Override
                    public void onError(Response<CartOrderInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // An IllegalStateException has its message shown as it is; any other
                        // failure gets a generic network message. A failed load closes the screen,
                        // whereas failed pricing or ordering leaves it open.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        } else {
                            getAppContext().showToast("网络异常");
                        }
                        finish();
                    }
                });
    }

    /**
     * Fills the address block and price summary from cartOrderInfo; the amount payable is not set
     * here but by the calculation callbacks.
     */
    private void showData() {
        if (cartOrderInfo.getDefaultReceiver() != null) {
            consignee.setText(cartOrderInfo.getDefaultReceiver().getConsignee());
            phone.setText(cartOrderInfo.getDefaultReceiver().getPhone());
            // Area, address and house number are joined with no separator between them.
            address.setText(cartOrderInfo.getDefaultReceiver().getAreaName() + cartOrderInfo.getDefaultReceiver().getAddress() + cartOrderInfo.getDefaultReceiver().getHouseNumber());

        } else {
            address.setText("你还没有添加收货信息");
        }
        totalPrice.setText("￥" + StringUtils.floatToString(cartOrderInfo.getPrice()));
        // The discount shown is subAmount plus favourablePrice, so values of 5 and 3 show "-￥"
        // followed by the formatted 8.
        discountPrice.setText("-￥" + StringUtils.floatToString(cartOrderInfo.getSubAmount() + cartOrderInfo.getFavourablePrice()));
        if (cartOrderInfo.getOrder().getFreight() > 0) {
            freightPrice.setText("+￥" + StringUtils.floatToString(cartOrderInfo.getOrder().getFreight()));
        } else {
            freightPrice.setText("+￥" + StringUtils.floatToString(cartOrderInfo.getOrder().getFreight()));
        }

        // A null or empty coupon list shows the no-coupons label and otherwise the not-used label;
        // getCalculate(String) replaces the label with the discount once a coupon prices
        // successfully.
        if (cartOrderInfo.getCouponCodeInfos() == null || cartOrderInfo.getCouponCodeInfos().size() == 0) {
            coupon.setText("暂无可用优惠券 >");
        } else {
            coupon.setText("未使用 >");
        }
    }

    /**
     * Prices the order for the current receiver without a coupon, sending fixed shipping and
     * no-invoice values, and shows the amount payable returned by the server.
     */
    private void getCalculate() {
        if (receiverInfo == null) {
            showAddAddressDialog();
        } else {
            progressDialogDismiss();
            showProgressDialog("");
            OkGo.<CartOrderCalculateInfo>post("https://mall.example/yyyshopping/app/cart/order/calculate.jhtml")
                    .params("userId", getAppContext().getUserInfo().getUserid())
                    .params("receiverId", receiverInfo.getId())
                    .params("shippingMethodId", 1)
                    .params("isInvoice", false)
                    .params("invoiceTitle", "")
                    .execute(new JsonCallBack<CartOrderCalculateInfo>(new TypeToken<CartOrderCalculateInfo>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<CartOrderCalculateInfo> response) {
                            progressDialogDismiss();
                            // This amount holds no coupon, so no coupon code goes with the order.
                            couponCode = null;
                            paymentAmount = response.body().getAmountPayable();
                            amountPayable.setText("￥" + StringUtils.floatToString(paymentAmount));
                        }

                        @Override
                        public void onError(Response<CartOrderCalculateInfo> response) {
                            super.onError(response);
                            progressDialogDismiss();
                            if (response.getException() instanceof IllegalStateException) {
                                getAppContext().showToast(response.getException().getMessage());
                            } else {
                                getAppContext().showToast("网络异常");
                            }
                        }
                    });
        }
    }


    /**
     * Creates a new empty shop list and adapter and attaches them, dropping the rows shown before.
     * It runs at start and again after problem items are removed, so initData's reload fills the
     * new list.
     */
    private void setShopAdapter() {
        mShopList = new ArrayList<>();
        mShopAdapter = new ShopAdapter(R.layout.listitem_shop, mShopList);
        rvUnpaidorder.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls as part of the surrounding ScrollView and
        // does not scroll on its own.
        rvUnpaidorder.setNestedScrollingEnabled(false);
        rvUnpaidorder.setFocusable(false);
        rvUnpaidorder.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL ,1, getResources().getColor(R.color.line_color)));
        rvUnpaidorder.setAdapter(mShopAdapter);
        mShopAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog cannot be cancelled, so the back key does not close it. The user either opens the
     * address picker, whose reply reaches onActivityResult, or leaves the screen.
     */
    private void showAddAddressDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("您还没有添加收货地址，请添加收货信息")
                .setPositiveButton("去添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ConfirmOrderActivity.this, AddressManagementActivity.class);
                        // 22222 is sent both as the type extra and as the request code;
                        // onActivityResult checks the result code for the same number.
                        intent.putExtra("type", 22222);
                        startActivityForResult(intent, 22222);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();

    }

    // 生成订单
    private void createOrder() {
        if (receiverInfo == null) {
            showAddAddressDialog();
        } else {
            progressDialogDismiss();
            showProgressDialog("");
            OkGo.<ResponseInfo<NewOrderInfo>>post("https://mall.example/yyyshopping/app/cart/order/create.jhtml")
                    .params("userId", getAppContext().getUserInfo().getUserid())
                    .params("receiverId", receiverInfo.getId())
                    .params("shippingMethodId", 1)
                    .params("isInvoice", false)
                    .params("code", couponCode)
                    .params("invoiceTitle", "")
                    .params("cartToken", cartToken)
                    .execute(new CallBack<ResponseInfo<NewOrderInfo>>(new TypeToken<ResponseInfo<NewOrderInfo>>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<ResponseInfo<NewOrderInfo>> response) {
                            progressDialogDismiss();
                            // The reply type selects the outcome: "success" moves on to payment,
                            // "warn" lists problem products, and anything else shows the server
                            // message.
                            switch (response.body().getType()) {
                                case "success":
                                    orderInfo = response.body().getMap();
                                    // payResultInfo belongs to the app context, so the address,
                                    // counts, order sn and price stay readable after this screen
                                    // finishes.
                                    getAppContext().payResultInfo.setAddress(receiverInfo.getAreaName() + receiverInfo.getAddress());
                                    getAppContext().payResultInfo.setPackageNumber("1");
                                    getAppContext().payResultInfo.setGoodsNumber(cartOrderInfo.getQuantity() + "件");
                                    getAppContext().payResultInfo.setOrderSn(orderInfo.getSn());
                                    getAppContext().payResultInfo.setPrice("￥" +  paymentAmount);
                                    Intent intent = new Intent(getAppContext(), PaymentActivity.class);
                                    intent.putExtra("orderId", orderInfo.getOrderId());
                                    intent.putExtra("sn", orderInfo.getSn());
                                    // The amount passed on is the last calculated paymentAmount,
                                    // not a value taken from the create reply.
                                    intent.putExtra("paymentAmount", paymentAmount);
                                    startActivityForResult(intent, 11111);
                                    finish();
                                    break;
                                case "warn":

                                    orderInfo = response.body().getMap();
                                    // Off-shelf products are checked before low-stock ones, so
                                    // only one list is shown even when both are present. With
                                    // neither list present, the server message is shown.
                                    if (orderInfo.getProductShelf() != null && orderInfo.getProductShelf().size() > 0) {
                                        createDialog("订单中以下商品暂时下架", orderInfo.getProductShelf());
                                    } else if (orderInfo.getLowStocks() != null && orderInfo.getLowStocks().size() > 0) {
                                        createDialog("订单中以下商品暂时缺货", orderInfo.getLowStocks());

                                    } else {
                                        getAppContext().showToast(response.body().getContent());
                                    }
                                    break;
                                case "error":
                                // "error" and any unknown type fall through to the same toast.
                                default:
                                    getAppContext().showToast(response.body().getContent());
                                    break;
                            }

                        }

                        @Override
                        public void onError(Response<ResponseInfo<NewOrderInfo>> response) {
                            super.onError(response);
                            progressDialogDismiss();
                            if (response.getException() instanceof IllegalStateException) {
                                getAppContext().showToast(response.getException().getMessage());
                            } else {
                                getAppContext().showToast("网络异常");
                            }
                        }
                    });
        }
    }

    // 点击事件
    @OnClick({R.id.iv_back, R.id.coupon_layout, R.id.address_layout, R.id.pay})
    public void onViewClicked(View view) {
        // Clicks are bound by ButterKnife through the ids listed in the annotation; any view added
        // to that list needs a case here.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.coupon_layout:
                // The coupons come with the order info; before it has loaded there is nothing to pick.
                if (cartOrderInfo != null) {
                    showCommodityCouponPop();
                }
                break;
            case R.id.address_layout:
                // Opens the same address picker as the add-address dialog, with the same extra and
                // request code.
                Intent intent = new Intent(this, AddressManagementActivity.class);
                intent.putExtra("type", 22222);
                startActivityForResult(intent, 22222);
                break;
            case R.id.pay:
                // createOrder checks the receiver itself, so pay with no address brings up the
                // add-address dialog rather than posting.
                createOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch tests resultCode, not requestCode, so any screen returning 22222 is treated
        // as an address pick. If data is null, the exception is caught and receiverInfo stays
        // unchanged. If the extra is absent, receiverInfo becomes null and showAddress shows the
        // placeholder text. The amount payable is priced again for the picked receiver, with the
        // chosen coupon if there is one.
        if (resultCode == 22222) {
            try {
                receiverInfo = (AddressInfo) data.getSerializableExtra("AddressInfo");
                showAddress();
                if (couponCode == null) {
                    getCalculate();
                } else {
                    getCalculate(couponCode);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows the same fields as the address part of showData but reads receiverInfo, so it reflects
     * the picked address rather than the default one.
     */
    private void showAddress() {
        if (receiverInfo != null) {
            consignee.setText(receiverInfo.getConsignee());
            phone.setText(receiverInfo.getPhone());
            address.setText(receiverInfo.getAreaName() + receiverInfo.getAddress() + receiverInfo.getHouseNumber());
        } else {
            address.setText("你还没有添加收货信息");
        }
    }

    /**
     * 商品优惠券
     */
    private LinearLayout parentView;
    /**
     * Built anew on each coupon click from cartOrderInfo's coupon list.
     */
    private ConfirmOrderCouponPop confirmOrderCouponPop;

    //商品优惠券
    private void showCommodityCouponPop() {
        // Cancel only closes the popup; a choice closes it and prices again with that coupon's
        // code.
        confirmOrderCouponPop = new ConfirmOrderCouponPop(this, cartOrderInfo.getCouponCodeInfos(), new ConfirmOrderCouponPop.OnItemClickListener() {
            @Override
            public void onCancelClickListener() {
                confirmOrderCouponPop.dismiss();
            }

            @Override
            public void onChoiceListener(CouponCodeInfo item, int index) {
                confirmOrderCouponPop.dismiss();
                getCalculate(item.getCode());
            }


        });
        confirmOrderCouponPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        confirmOrderCouponPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        confirmOrderCouponPop.setFocusable(true);
        confirmOrderCouponPop.setBackgroundDrawable(new BitmapDrawable());
        // Dims the window to half opacity while the popup is open; the dismiss listener restores
        // full opacity however the popup is closed.
        backgroundAlpha(0.5f);
        // Anchored to parentView at the bottom, centred horizontally, with no offset.
        confirmOrderCouponPop.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        confirmOrderCouponPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window, so everything behind a popup fades together.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private String couponCode;

    /**
     * Sends the same request as getCalculate() plus the coupon code. On success it also replaces
     * the coupon label with the coupon discount.
     */
    private void getCalculate(final String code) {
        if (receiverInfo == null) {
            showAddAddressDialog();
        } else {
            progressDialogDismiss();
            showProgressDialog("");
            OkGo.<CartOrderCalculateInfo>post("https://mall.example/yyyshopping/app/cart/order/calculate.jhtml")
                    .params("userId", getAppContext().getUserInfo().getUserid())
                    .params("receiverId", receiverInfo.getId())
                    .params("code", code)
                    .params("shippingMethodId", 1)
                    .params("isInvoice", false)
                    .params("invoiceTitle", "")
                    .execute(new JsonCallBack<CartOrderCalculateInfo>(new TypeToken<CartOrderCalculateInfo>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<CartOrderCalculateInfo> response) {
                            progressDialogDismiss();
                            // The coupon code is stored only after the server accepts it in a
                            // calculation. createOrder therefore sends the last code that priced
                            // successfully. The code stays null until a coupon has been chosen,
                            // a failed choice keeps the previous code, and a plain calculation
                            // (after a reload) clears it.
                            couponCode = code;
                            paymentAmount = response.body().getAmountPayable();
                            amountPayable.setText("￥" + StringUtils.floatToString(paymentAmount));
                            // The coupon row now shows the discount amount, for example "-￥"
                            // followed by the formatted 10 for a coupon discount of 10.
                            coupon.setText("-￥" + StringUtils.floatToString(response.body().getCouponDiscount()));
                        }

                        @Override
                        public void onError(Response<CartOrderCalculateInfo> response) {
                            super.onError(response);
                            progressDialogDismiss();
                            if (response.getException() instanceof IllegalStateException) {
                                getAppContext().showToast(response.getException().getMessage());
                            } else {
                                getAppContext().showToast("网络异常");
                            }
                        }
                    });
        }
    }

    /**
     * @param ids 购物车id 以逗号分隔[false:取消选中、true:选上]
     */
    private void selectCartItems(String ids) {
        // Posts selected=false for the given comma-separated cart item ids, marking them as not
        // selected in the cart, then reloads the order.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<String>post("https://mall.example/yyyshopping/app/cart/selectCartItems.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("selected", false)
                .params("itemIds", ids)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialogDismiss();
                        // The reply is parsed by hand with Gson because this request uses a plain
                        // string callback.
                        StatueInfo statueInfo = new Gson().fromJson(response.body(), StatueInfo.class);
                        // The shop list was emptied when the request went out, so the order is
                        // reloaded whatever the reply; any other type also shows the server's message.
                        if (!statueInfo.getType().equals("success")) {
                            getAppContext().showToast(statueInfo.getContent());
                        }
                        initData();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        getAppContext().showToast("网络异常");
                        // A failed request still reloads, because the shop list has already been
                        // replaced with an empty one.
                        initData();
                    }
                });
    }

    /**
     * Shows the title and the problem products in a list dialog. Cancel only closes it; remove
     * deselects every listed product in the cart, clears the shop list and closes the dialog.
     */
    private void createDialog(final String title, final ArrayList<CreateOrderProductInfo> list) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_goods_list, null);
        RecyclerView mRecyclerView = (RecyclerView) dialogView.findViewById(R.id.mRecyclerView);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.title);
        mTitle.setText(title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ConfirmDialogAdapter goodsSelectAdapter = new ConfirmDialogAdapter(this, list);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line_color)));
        mRecyclerView.setAdapter(goodsSelectAdapter);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        dialog.setView(dialogView);
        dialog.show();
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the product ids with commas and then drops the trailing comma, so ids 12
                // and 15 give "12,15"; an empty list skips the trim.
                String ids = "";
                for (CreateOrderProductInfo createOrderProductInfo : list) {
                    ids = ids + createOrderProductInfo.getId() + ",";
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                // selectCartItems only starts the request, so setShopAdapter runs before the reply
                // arrives and clears the shop rows until initData refills them.
                selectCartItems(ids);
                setShopAdapter();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

}
