/*
 * Shows one reservation (pre-sale) product and lets the user choose a quantity before moving to
 * the pre-sale order confirmation. initData reads a product id from the intent and posts it,
 * together with the user id, to the backend. On success the response is stored in productInfo and
 * showData fills the views, sets the purchase cap in maxNum, loads the product web page and runs
 * the entrance animations. The plus, reduce and buy handlers re-read the quantity from the number
 * view each time, and the buy handler passes that quantity to the confirmation screen.
 */
package com.bradelia.mall.activity.reservations;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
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
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.ProductInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.utils.Utils;
import com.bradelia.mall.widget.MyScrollView;
import com.bradelia.mall.widget.MyWebview;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class ReservationCommodityActivity extends BaseActivity {
  @BindView(R.id.scrollView)
  MyScrollView scrollView;
  @BindView(R.id.image)
  SimpleDraweeView image;
  @BindView(R.id.name)
  TextView name;
  @BindView(R.id.number)
  TextView number;
  @BindView(R.id.tv_pay_time)
  TextView payTime;
  @BindView(R.id.tail)
  LinearLayout tail;
  @BindView(R.id.to_buy)
  TextView toBuy;
  @BindView(R.id.logoImage)
  ImageView logoImage;
  @BindView(R.id.price)
  TextView price;
  @BindView(R.id.limited_customer)
  TextView limitedCustomer;
  @BindView(R.id.deposit_amount)
  TextView depositAmount;
  @BindView(R.id.tv_tail_money)
  TextView tailMoney;
  @BindView(R.id.tv_send_goods_time)
  TextView sendGoodsTime;
  @BindView(R.id.tv_rule)
  TextView rule;
  @BindView(R.id.tv_payment)
  TextView tvPayment;
  @BindView(R.id.tv_process)
  TextView process;
  @BindView(R.id.webView)
  MyWebview webView;

  @BindView(R.id.view)
  View view;

  @BindView(R.id.full_view)
  RelativeLayout fullView;
  @BindView(R.id.image_layout)
  RelativeLayout imageLayout;
  @BindView(R.id.commodity_layout)
  LinearLayout commodityLayout;
  @BindView(R.id.other_layout)
  LinearLayout otherLayout;
  @BindView(R.id.commodity_layout_inside)
  LinearLayout commodityLayoutInside;
  @BindView(R.id.other_layout_inside)
  LinearLayout otherLayoutInside;

  /**
   * Null until the detail request succeeds; showData and doPay both read it.
   */
  private ProductInfo productInfo;

  /**
   * Chosen quantity, starting at 1. The buttons re-parse it from the number text, so the field
   * always matches what the user sees before it changes.
   */
  private int num = 1;
  /**
   * This is the purchase cap. It is Integer.MAX_VALUE when the product has no reserve purchase
   * limit.
   */
  private double maxNum = 0;


  /**
   * Opens the rules page in WebviewRuleActivity; no extras are passed.
   */
  @OnClick(R.id.rule_layout)
  void rulelayoutClick() {
    Intent intent = new Intent(this, WebviewRuleActivity.class);
    startActivity(intent);
  }

  /**
   * Never goes below 1: text "3" becomes 2, while text "1" stays unchanged.
   */
  @OnClick(R.id.reduce)
  void reduceClick() {
    num = Integer.parseInt(number.getText().toString());
    if (num > 1) {
      num--;
      number.setText("" + num);
    }
  }

  /**
   * Increments only while num is below maxNum. With a limit of 2, pressing at 2 shows the limit
   * toast instead. With maxNum 0, every press shows the toast, and with Integer.MAX_VALUE the cap
   * is never reached in practice.
   */
  @OnClick(R.id.plus)
  void plusClick() {
    num = Integer.parseInt(number.getText().toString());
    if (num < maxNum) {
      num++;
      number.setText("" + num);
    } else {
      getAppContext().showToast("已到达购买上线");
    }
  }

  /**
   * A quantity of 0 shows the same toast as the plus handler; showData displays 0 when maxNum is
   * 0. Any positive count goes on to doPay. Non-numeric text would make parseInt throw
   * NumberFormatException.
   */
  @OnClick(R.id.to_buy)
  void toVuyClick() {
    num = Integer.parseInt(number.getText().toString());
    if (num <= 0) {
      getAppContext().showToast("已到达购买上线");
    } else {
      doPay();
    }
  }

  @OnClick(R.id.back)
  void backClick() {
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_reservation_commodity;
  }

  /**
   * setMixedContentMode exists only from Lollipop, hence the version check. Installing a
   * WebViewClient keeps navigation inside this WebView. Any SSL certificate error cancels that
   * load instead of proceeding.
   */
  @Override
  protected void initView() {
    ButterKnife.bind(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webView.setWebViewClient(new WebViewClient() {
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
      }
    });
  }

  /**
   * A missing productId extra falls back to 0, and that value is still sent in the request.
   */
  @Override
  protected void initData() {
    long productId = getIntent().getLongExtra("productId", 0);
    getProductInfo(productId);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Sends an empty userId when no user is logged in, otherwise the user's id as a string. The
   * callback parses the body into ProductInfo through the given TypeToken.
   */
  private void getProductInfo(long productId) {
    String userId = "";
    if (getAppContext().getUserInfo() != null) {
      userId = "" + getAppContext().getUserInfo().getUserid();
    }
    // Dismisses any dialog still showing before opening a new one, so repeated calls do not stack
    // dialogs.
    progressDialogDismiss();
    showProgressDialog("");
    OkGo.<ProductInfo>post("https://www.mall-backend.example/yyyshopping/app/shipping/product/detail.jhtml")
        .params("userId", userId)
        .params("productId", productId)
        .execute(new JsonCallBack<ProductInfo>(new TypeToken<ProductInfo>() {
        }.getType()) {
          @Override
          public void onSuccess(Response<ProductInfo> response) {
            progressDialogDismiss();
            // The body is stored before showData runs, because showData reads only the field.
            productInfo = response.body();
            showData();
          }

          @Override
          public void onError(Response<ProductInfo> response) {
            super.onError(response);
            progressDialogDismiss();
            // An IllegalStateException from the callback is shown with its own message; every
            // other failure gets a generic network-error toast.
            if (response.getException() instanceof IllegalStateException) {
              getAppContext().showToast(response.getException().getMessage());
            } else {
              getAppContext().showToast("网络异常");
            }
          }
        });
  }

  /**
   * Hands the product id and the current num as "quantity" to the confirmation screen; it depends
   * on productInfo already being loaded.
   */
  private void doPay() {
    Intent intent = new Intent(getAppContext(), PreSaleConfirmOrderActivity.class);
    intent.putExtra("productId", productInfo.getProduct().getId());
    intent.putExtra("quantity", num);
    startActivity(intent);
  }

  /**
   * Formats prices with StringUtils.floatToString, appending "/unit" when the product has a unit,
   * for example a price of 12 with unit "kg" becomes "￥12/kg".
   */
  private void showData() {
    image.setImageURI(productInfo.getProduct().getImage());
    name.setText(productInfo.getProduct().getName());
    webView.loadUrl("https://www.mall-backend.example/yyyshopping/app/product/webview.jhtml?productId=" + productInfo.getProduct().getId());
    depositAmount.setText(StringUtils.floatToString(productInfo.getProduct().getReserveProduct().getDepositAmount()));
    if (productInfo.getProduct().getUnit() != null) {
      price.setText("￥" + StringUtils.floatToString(productInfo.getProduct().getPrice()) + "/" + productInfo.getProduct().getUnit());
    } else {
      price.setText("￥" + StringUtils.floatToString(productInfo.getProduct().getPrice()));
    }
    // With a reserve limit, the remaining count is shown and becomes maxNum. Without one, maxNum
    // is Integer.MAX_VALUE, so only the reduce floor applies.
    if (productInfo.getProduct().isHasReservePurlimit()) {
      limitedCustomer.setVisibility(View.VISIBLE);
      logoImage.setVisibility(View.VISIBLE);
      limitedCustomer.setText("(此价格您还可以购买" + productInfo.getReservePurLimitCount() + "件)");
      maxNum = productInfo.getReservePurLimitCount();
    } else {
      maxNum = Integer.MAX_VALUE;
    }
    // The number shows 0 first and is replaced by num only when maxNum is positive. A remaining
    // limit count of 0 therefore leaves "0", which the buy handler refuses.
    number.setText("0");
    if (maxNum > 0) {
      number.setText("" + num);
    }
    // Only the "online" payment type shows the balance row and its payment window, formatted from
    // the start and end times as month, day and time. Any other type gets the cash-on-pickup text
    // and process.
    if ("online".equals(productInfo.getProduct().getValidReservePromotion().getPaymentType())) {
      tvPayment.setText("在线支付");
      tail.setVisibility(View.VISIBLE);
      tailMoney.setText("￥" + StringUtils.floatToString(productInfo.getProduct().getReserveProduct().getFinalPayment()));
      payTime.setText("(" + StringUtils.longToString(productInfo.getProduct().getValidReservePromotion().getPayStartTime(), "MM月dd日HH:mm")
          + "-" + StringUtils.longToString(productInfo.getProduct().getValidReservePromotion().getPayEndTime(), "MM月dd日HH:mm")
          + ")");
      process.setText("1.支付定金—2.支付尾款—3.发货");
    } else {
      tvPayment.setText("现金支付（现场取货支付尾款）");
      process.setText("1.支付定金-2.现场验货结算-3.支付尾款");
    }
    // The delivery field is the promotion's day count followed by a fixed suffix.
    sendGoodsTime.setText(productInfo.getProduct().getValidReservePromotion().getDeliveryDay() + "个工作日内");
    showAnimation();
  }

  /**
   * Slides three blocks in from the right screen edge to 10dp left of their place, each over 160ms
   * with start offsets of 0, 120 and 240ms. Fill-after keeps them at their end position, and each
   * listener then starts a short shake on the same layout.
   */
  private void showAnimation() {
    DisplayMetrics metric = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metric);
    int width = metric.widthPixels;
    TranslateAnimation translate1 = new TranslateAnimation(width, Utils.dip2px(this, -10), 0, 0f);
    translate1.setDuration(160);
    translate1.setFillAfter(true);
    translate1.setInterpolator(new DecelerateInterpolator());
    imageLayout.setVisibility(View.VISIBLE);
    imageLayout.startAnimation(translate1);

    // CycleInterpolator(1) moves through one full sine cycle between -5dp and +5dp in 180ms, which
    // gives a single wobble after the slide-in.
    TranslateAnimation animation1 = new TranslateAnimation(Utils.dip2px(this, -5), Utils.dip2px(this, 5), 0, 0f);
    animation1.setInterpolator(new CycleInterpolator(1));
    animation1.setDuration(180);
    animation1.setRepeatMode(Animation.REVERSE);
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

    TranslateAnimation translate2 = new TranslateAnimation(width, Utils.dip2px(this, -10), 0, 0f);
    translate2.setDuration(160);
    translate2.setStartOffset(120);
    translate2.setFillAfter(true);
    translate2.setInterpolator(new DecelerateInterpolator());
    commodityLayout.setVisibility(View.VISIBLE);
    commodityLayout.startAnimation(translate2);

    TranslateAnimation animation2 = new TranslateAnimation(Utils.dip2px(this, -5), Utils.dip2px(this, 5), 0, 0f);
    animation2.setInterpolator(new CycleInterpolator(1));
    animation2.setDuration(180);
    animation2.setRepeatMode(Animation.REVERSE);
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

    TranslateAnimation translate3 = new TranslateAnimation(width, Utils.dip2px(this, -10), 0, 0f);
    translate3.setDuration(160);
    translate3.setStartOffset(240);
    translate3.setFillAfter(true);
    translate3.setInterpolator(new DecelerateInterpolator());
    otherLayout.setVisibility(View.VISIBLE);
    otherLayout.startAnimation(translate3);

    TranslateAnimation animation3 = new TranslateAnimation(Utils.dip2px(this, -5), Utils.dip2px(this, 5), 0, 0f);
    animation3.setInterpolator(new CycleInterpolator(1));
    animation3.setDuration(180);
    animation3.setRepeatMode(Animation.REVERSE);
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
    // The buy button rises from 50dp below its place over 320ms. Its 640ms offset starts it after
    // the three slides have finished; it is attached with setAnimation rather than started
    // directly.
    TranslateAnimation translate4 = new TranslateAnimation(0, 0, Utils.dip2px(this, 50), 0);
    translate4.setDuration(320);
    translate4.setStartOffset(640);
    translate4.setFillAfter(true);
    translate4.setInterpolator(new DecelerateInterpolator());
    toBuy.setVisibility(View.VISIBLE);
    toBuy.setAnimation(translate4);
    // The product web page, already loaded in showData, is revealed only once the scroll view
    // reports reaching the bottom; scrolling back up does not hide it again.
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
