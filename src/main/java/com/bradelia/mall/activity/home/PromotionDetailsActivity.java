/*
 * Shows one promoted product, lets the user choose a quantity, prices it against a per-user quota
 * at a reduced price, and starts checkout. initData passes the intent's product id to
 * getProductInfo, whose callback stores productInfo and calls showData to fill the views, load the
 * description page and run the entry animations. A buy tap either reuses orderInfo or calls
 * getScanOrder, which creates an order and hands it to doPay to open PaymentActivity. The outcome
 * returns either as a "payResult" broadcast or through onActivityResult, and success in both opens
 * the order details. The quantity buttons and buy tap read productInfo, so they rely on the
 * product request having succeeded.
 */
package com.bradelia.mall.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.activity.order.SelfOrderDetailsActivity;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.Order;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.OrderPayInfo;
import com.bradelia.mall.bean.ProductInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.PayUtils;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.utils.Utils;
import com.bradelia.mall.widget.ChoicePaymentMethodPop;
import com.bradelia.mall.widget.MyScrollView;
import com.bradelia.mall.widget.MyWebview;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.unionpay.UPPayAssistEx;

public class PromotionDetailsActivity extends BaseActivity {


    @BindView(R.id.commodity_layout)
    LinearLayout commodityLayout;
    @BindView(R.id.other_layout)
    LinearLayout otherLayout;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.logoImage)
    ImageView logoImage;
    @BindView(R.id.commodity_layout_inside)
    LinearLayout commodityLayoutInside;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.other_layout_inside)
    LinearLayout otherLayoutInside;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.full_view)
    RelativeLayout fullView;
    @BindView(R.id.to_buy)
    TextView toBuy;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.price_market)
    TextView priceMarket;
    @BindView(R.id.limited_customer)
    TextView limitedCustomer;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.webView)
    MyWebview webView;
    @BindView(R.id.image_layout)
    RelativeLayout imageLayout;

    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    private BroadcastReceiver mBroadcastReceiver;
    private ProductInfo productInfo;

    /**
     * Chosen quantity, starting at 1. Each tap re-reads it from the number TextView, which is only
     * ever set from this field, so the two stay equal. getScanOrder sends it, and toVuyClick
     * compares it with the quantity of the existing order.
     */
    private int num = 1;
    /**
     * Last computed total; only getTotalPrice writes it, and the label is refreshed in the same
     * step.
     */
    private double totalPrice = 0;

    /**
     * Order returned by scanOrder. It stays null until the first order is created, then is read by
     * doPay, the payment requests and both success paths that open the order details.
     */
    private OrderInfo orderInfo;

    /**
     * Lowers the quantity but never below 1. At 1 the tap leaves num as it is yet still recomputes
     * and redisplays the total.
     */
    @OnClick(R.id.reduce)
    void reduceClick() {
        num = Integer.parseInt(number.getText().toString());
        if (num > 1) {
            num--;
            number.setText(num + "");
        }

        getTotalPrice();
    }

    /**
     * Raises the quantity only while it is below the product's available stock. For example, with
     * stock 3 and num at 3 a tap shows the out-of-stock toast and num stays 3. Relies on
     * productInfo having been loaded.
     */
    @OnClick(R.id.plus)
    void plusClick() {
        num = Integer.parseInt(number.getText().toString());
        if (num < productInfo.getProduct().getAvailableStock()) {
            num++;
            number.setText(num + "");
        } else {
            getAppContext().showToast("库存不足");
        }
        getTotalPrice();
    }

    /**
     * Reusing an existing order here means a second tap after a cancelled or failed payment goes
     * back to the same order. Only a missing order, an id of 0 or less, or a quantity changed since
     * the order was made asks the server to create a new one.
     */
    @OnClick(R.id.to_buy)
    void toVuyClick() {
        if (orderInfo != null && orderInfo.getId() > 0 && orderInfo.getQuantity() == num) {
            doPay(orderInfo.getId());
        } else {
            getScanOrder();
        }
    }

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_details;
    }

    /**
     * Binds the views, registers the payment result receiver and configures the WebView. The
     * registration here is paired with unregisterReceiver in onDestroy.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("payResult");


        // Turns the "status" extra of a payResult broadcast into a result. Success opens the order
        // details for the current orderInfo and closes this screen. Cancel and Failed only show a
        // toast and keep orderInfo, so the next buy tap reuses the same order. Any other status
        // matches no case and does nothing.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("payResult", intent.getAction());
                if ("payResult".equals(intent.getAction())) {

                    switch (intent.getStringExtra("status")) {
                        case "Success":
                            getAppContext().showToast(" 支付成功！ ");
                            Intent intent1 = new Intent(PromotionDetailsActivity.this, SelfOrderDetailsActivity.class);
                            intent1.putExtra("orderId", orderInfo.getId());
                            startActivity(intent1);
                            finish();
                            break;
                        case "Cancel":
                            getAppContext().showToast(" 支付已取消！ ");
                            break;
                        case "Failed":
                            getAppContext().showToast(" 支付失败,请重试！ ");
                            break;
                    }
                }
            }
        };

        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // inside this app reach it. Earlier versions use the two-argument form, which has no such
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }

        // webview混合内容使用兼容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content setting exists only from API 21, hence the version check around
            // it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时中止加载
            }
        });
    }

    @Override
    protected void initData() {
        // Without the extra the id defaults to 0 and is still sent to the server unchanged.
        long productId = getIntent().getLongExtra("productId", 0L);
        getProductInfo(productId);
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initView registered, so it does not outlive the activity.
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Prices the first purLimitCount items at purlimitPrice and the rest at the regular price.
     * With limit 2, limit price 80 and price 100, num 3 gives 2*80 + 1*100 = 260, and num 2 gives
     * 160. With limit 0 on a limited product, num ≥ 1 always takes the second branch, so 3 items
     * cost 0*80 + 3*100 = 300. Products without a limit cost num*price.
     */
    private void getTotalPrice() {

        if (productInfo.getProduct().isHasPurlimit()) {
            if (num <= productInfo.getPurLimitCount()) {
                totalPrice = num * productInfo.getProduct().getPurlimitPrice();
            } else {
                totalPrice = productInfo.getPurLimitCount() * productInfo.getProduct().getPurlimitPrice() + (num - productInfo.getPurLimitCount()) * productInfo.getProduct().getPrice();
            }
        } else {
            totalPrice = num * productInfo.getProduct().getPrice();
        }
        total.setText("￥" + StringUtils.floatToString(totalPrice));
    }

    private void getProductInfo(long productId) {


        // A guest sends an empty userId, and the request goes ahead with it.
        String userId = "";
        if (getAppContext().getUserInfo() != null) {
            userId = getAppContext().getUserInfo().getUserid() + "";
        }

        progressDialogDismiss();
        showProgressDialog("");

        // Posts the user and product ids. JsonCallBack parses the body into ProductInfo using the
        // TypeToken's generic type.
        OkGo.<ProductInfo>post("https://www.mall.example/yyyshopping/app/shipping/product/detail.jhtml")
                .params("userId", userId)
                .params("productId", productId)
                .execute(new JsonCallBack<ProductInfo>(new TypeToken<ProductInfo>() {
                }.getType()) {


                    @Override
                    public void onSuccess(Response<ProductInfo> response) {
                        progressDialogDismiss();
                        // Stored before showData runs because showData, getTotalPrice and the
                        // quantity buttons all read this field.
                        PromotionDetailsActivity.this.productInfo = response.body();

                        showData();
                    }

                    @Override
                    public void onError(Response<ProductInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // An IllegalStateException's message is shown to the user as it is, and
                        // any other failure shows a generic network toast.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        } else {
                            getAppContext().showToast("网络异常");
                        }

                    }
                });


    }


    /**
     * Creates an order for the product at the current quantity. On success orderInfo is replaced
     * and payment starts at once, so toVuyClick can later reuse this order while the quantity is
     * unchanged.
     */
    private void getScanOrder() {
        String userId = "";
        if (getAppContext().getUserInfo() != null) {
            userId = getAppContext().getUserInfo().getUserid() + "";
        }

        progressDialogDismiss();
        showProgressDialog("");

        OkGo.<Order>post("https://www.mall.example/yyyshopping/app/cart/order/scanOrder.jhtml")
                .params("userId", userId)
                .params("productId", productInfo.getProduct().getId())
                .params("quantity", num)
                .execute(new JsonCallBack<Order>(new TypeToken<Order>() {
                }.getType()) {

                    @Override
                    public void onSuccess(Response<Order> response) {
                        progressDialogDismiss();
                        orderInfo = response.body().getOrder();
                        doPay(orderInfo.getId());
                    }

                    @Override
                    public void onError(Response<Order> response) {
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

    private ChoicePaymentMethodPop choicePaymentMethodPop;
    private int payment = 0;

    /**
     * Fills the app-wide payResultInfo with the order's address, a package count of one, the item
     * count with its unit suffix, the serial and the amount, then opens PaymentActivity with the
     * order id and amount. It reads orderInfo rather than only the argument, so orderInfo must
     * already hold this order; both callers pass orderInfo's own id.
     */
    private void doPay(int orderId) {


        getAppContext().payResultInfo.setAddress(orderInfo.getAddress());
        getAppContext().payResultInfo.setPackageNumber("1");
        getAppContext().payResultInfo.setGoodsNumber(orderInfo.getQuantity() + "件");
        getAppContext().payResultInfo.setOrderSn(orderInfo.getSn());
        getAppContext().payResultInfo.setPrice("￥" + orderInfo.getAmount());

        Intent intent = new Intent(getAppContext(), PaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("paymentAmount", orderInfo.getAmount());
        startActivity(intent);
    }


    /**
     * Asks the server for a transaction number for the current order and starts the UnionPay
     * plugin only when both the body and the number are present. The plugin reports back through
     * onActivityResult. Like the other two payment requests, it reads the user id without a null
     * check, so it needs a logged-in user.
     */
    private void unionPay() {


        progressDialogDismiss();
        showProgressDialog("");

        OkGo.<OrderPayInfo>post("https://www.mall.example/yyyshopping/app/union/topay.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("orderId", orderInfo.getId())
                .execute(new JsonCallBack<OrderPayInfo>(new TypeToken<OrderPayInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<OrderPayInfo> response) {
                        progressDialogDismiss();
                        if (response.body() != null && response.body().getTn() != null) {


                            String serverMode = "00" ;
                            /*************************************************
                             * 通过银联工具类启动支付插件
                             *************************************************/
                            UPPayAssistEx.startPay(PromotionDetailsActivity.this, null, null, response.body().getTn(), serverMode);
                        }
                    }
                });

    }

    /**
     * Takes the raw body as a string and parses it with Gson. Gson returns null for an empty body,
     * so the null check also covers that case before the order details are handed to the WeChat
     * payment helper.
     */
    private void weixinPay() {


        progressDialogDismiss();
        showProgressDialog("");


        OkGo.<String>post("https://www.mall.example/yyyshopping/app/weixin/topay.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("orderId", orderInfo.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialogDismiss();
                        OrderPayInfo orderPayInfo = new Gson().fromJson(response.body(), OrderPayInfo.class);
                        if (orderPayInfo != null) {
                            PayUtils.wxPay(PromotionDetailsActivity.this, orderPayInfo);
                        }
                    }
                });
    }

    /**
     * Created while the activity is being constructed and passed to each Alipay call, so its
     * results arrive through this handler.
     */
    private Handler mHandler = PayUtils.getAlipayHandler(this);

    private void alipay() {


        progressDialogDismiss();
        showProgressDialog("");


        // The order id is sent under the name orderNo. The signed orderString from the reply goes
        // to the Alipay helper together with mHandler.
        OkGo.<Order>post("https://www.mall.example/yyyshopping/app/alipay/sign.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("orderNo", orderInfo.getId())
                .execute(new JsonCallBack<Order>(new TypeToken<Order>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<Order> response) {
                        progressDialogDismiss();
                        if (response.body() != null) {
                            PayUtils.alipay(PromotionDetailsActivity.this, mHandler, response.body().getOrderString());
                        }
                    }

                    @Override
                    public void onError(Response<Order> response) {
                        super.onError(response);
                        progressDialogDismiss();
                    }
                });

    }


    /**
     * Handles payment results returned as activity results, matching the pay_result extra without
     * regard to case. Null data returns early. Success opens the order details and finishes, as
     * the broadcast path does. Values other than the three listed are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            getAppContext().showToast(" 支付成功！ ");
            Intent intent = new Intent(this, SelfOrderDetailsActivity.class);
            intent.putExtra("orderId", orderInfo.getId());
            startActivity(intent);
            finish();
        } else if (str.equalsIgnoreCase("cancel")) {
            getAppContext().showToast(" 支付已取消！ ");
        } else if (str.equalsIgnoreCase("failed")) {
            getAppContext().showToast(" 支付失败,请重试！ ");
        }
    }


    /**
     * Fills the product views, loads the description page into the WebView and applies one of
     * three pricing displays. A limited product with quota left shows the limit price as both
     * price and starting total, with the original price struck through. Any other product shows
     * the regular and market prices with the badge hidden. The last check then shows the badge
     * again for a limited product with no quota left, reporting 0 remaining while the regular
     * prices stay.
     */
    private void showData() {
        image.setImageURI(productInfo.getProduct().getImage());
        name.setText(productInfo.getProduct().getName());
        number.setText(num + "");

        webView.loadUrl("https://www.mall.example/yyyshopping/app/product/webview.jhtml?productId=" + productInfo.getProduct().getId());

        priceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //如果是属于限购
        if (productInfo.getProduct().isHasPurlimit() && productInfo.getPurLimitCount() > 0) {
            // The starting total equals one item at the limit price, which is what getTotalPrice
            // gives for num 1 when the quota is above 0.
            total.setText("￥" + StringUtils.floatToString(productInfo.getProduct().getPurlimitPrice()));
            price.setText("￥" + StringUtils.floatToString(productInfo.getProduct().getPurlimitPrice()));
            priceMarket.setText("原价：￥" + StringUtils.floatToString(productInfo.getProduct().getPrice()));
            limitedCustomer.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            limitedCustomer.setText("(此价格您还可以购买" + productInfo.getPurLimitCount() + "件)");
        }
        //不是限购
        else {
            total.setText("￥" + StringUtils.floatToString(productInfo.getProduct().getPrice()));
            price.setText("￥" + StringUtils.floatToString(productInfo.getProduct().getPrice()));
            priceMarket.setText("市场价：￥" + StringUtils.floatToString(productInfo.getProduct().getMarketPrice()));
            limitedCustomer.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);

        }

        //属于限购且用户可购买数量已经为0
        if (productInfo.getProduct().isHasPurlimit() && productInfo.getPurLimitCount() == 0) {
            limitedCustomer.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            limitedCustomer.setText("(此价格您还可以购买" + productInfo.getPurLimitCount() + "件)");
        }




        /*页面显示动画*/
        showAnimation();
    }

    /**
     * Slides three sections in from one screen width to the right to an offset of -10dp. Each
     * slide lasts 160 ms with deceleration, and they start 0, 120 and 240 ms apart. When a slide
     * ends, a 180 ms shake follows, after which the view returns to its laid-out position because
     * the shake does not fill after. Last, the buy button rises 50dp after a 640 ms delay.
     */
    private void showAnimation() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Used as the start offset so each section begins just past the right edge of the screen.
        int width = metric.widthPixels;  // 屏幕宽度（像素）


        TranslateAnimation translate1 = new TranslateAnimation(width, Utils.dip2px(this, -10), 0.0f, 0.0f);
        translate1.setDuration(160);
        translate1.setFillAfter(true);
        translate1.setInterpolator(new DecelerateInterpolator());
        imageLayout.setVisibility(View.VISIBLE);
        imageLayout.startAnimation(translate1);

        // CycleInterpolator(1) traces one sine cycle, so the shake starts and ends at the -5dp
        // offset and swings 10dp to either side of it.
        final TranslateAnimation animation1 = new TranslateAnimation(Utils.dip2px(this, -5), Utils.dip2px(this, 5), 0.0f, 0.0f);
        animation1.setInterpolator(new CycleInterpolator(1));
        animation1.setDuration(180);
        animation1.setRepeatMode(Animation.REVERSE);


        // 设置Translate动画的监听
        translate1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageLayout.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        TranslateAnimation translate2 = new TranslateAnimation(width, Utils.dip2px(this, -10), 0.0f, 0.0f);
        translate2.setDuration(160);
        translate2.setStartOffset(120);
        translate2.setFillAfter(true);
        translate2.setInterpolator(new DecelerateInterpolator());
        commodityLayout.setVisibility(View.VISIBLE);
        commodityLayout.startAnimation(translate2);

        final TranslateAnimation animation2 = new TranslateAnimation(Utils.dip2px(this, -5), Utils.dip2px(this, 5), 0.0f, 0.0f);
        animation2.setInterpolator(new CycleInterpolator(1));
        animation2.setDuration(180);
        animation2.setRepeatMode(Animation.REVERSE);


        // 设置Translate动画的监听
        translate2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                commodityLayout.startAnimation(animation2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        TranslateAnimation translate3 = new TranslateAnimation(width, Utils.dip2px(this, -10), 0.0f, 0.0f);
        translate3.setDuration(160);
        translate3.setStartOffset(240);
        translate3.setFillAfter(true);
        translate3.setInterpolator(new DecelerateInterpolator());
        otherLayout.setVisibility(View.VISIBLE);
        otherLayout.startAnimation(translate3);


        final TranslateAnimation animation3 = new TranslateAnimation(Utils.dip2px(this, -5), Utils.dip2px(this, 5), 0.0f, 0.0f);
        animation3.setInterpolator(new CycleInterpolator(1));
        animation3.setDuration(180);
        animation3.setRepeatMode(Animation.REVERSE);

        // 设置Translate动画的监听
        translate3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                otherLayout.startAnimation(animation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        TranslateAnimation translate4 = new TranslateAnimation(0,0,Utils.dip2px(this,50),0);
        translate4.setDuration(320);
        translate4.setStartOffset(640);
        translate4.setFillAfter(true);
        translate4.setInterpolator(new DecelerateInterpolator());
        toBuy.setVisibility(View.VISIBLE);
        // setAnimation attaches the animation so it starts when the button is next drawn, and the
        // start offset then holds it back until the three sections have arrived.
        toBuy.setAnimation(translate4);


        // The description WebView becomes visible the first time the scroll view reports reaching
        // the bottom and is not hidden again here. Ordinary scroll positions are ignored.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {

            }

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
