/*
 * Connects the pre-sale order detail screen's views to fields on its target activity and routes
 * clicks on the back, cancel-order and pay views to that activity's single onViewClicked handler.
 * The constructor finds every required view in the given source view, assigns it to the target's
 * field, and attaches a debounced click listener to the three clickable ones. It also keeps those
 * three views in private fields so unbind can later detach their listeners. unbind clears every
 * bound field, removes the listeners and releases the target, so it may run only once per binding.
 */
package com.bradelia.mall.activity.reservations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;
import com.bradelia.mall.widget.MyRecyclerView;

/**
 * Generic in T so the same binding accepts any subclass of the activity; target stays set from
 * construction until unbind clears it.
 */
public class PreSaleOrderDetailActivity_ViewBinding<T extends PreSaleOrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so unbind can remove its listener; the two fields below do the same for
   * the cancel_order and pay views.
   */
  private View view2131755238;

  private View view2131755445;

  private View view2131755364;

  /**
   * Must run on the UI thread. Each required lookup fails with an exception whose message uses the
   * quoted description, so a layout missing one of these ids or holding the wrong widget type
   * stops binding at that view.
   */
  @UiThread
  public PreSaleOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rlOutLayout = Utils.findRequiredViewAsType(source, R.id.rl_outLayout, "field 'rlOutLayout'", RelativeLayout.class);
    // Reused for each clickable view: it is found untyped, cast into the target's field, saved for
    // unbind and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755238 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.activitySotreList = Utils.findRequiredViewAsType(source, R.id.activity_sotre_list, "field 'activitySotreList'", LinearLayout.class);
    target.orderImage = Utils.findRequiredViewAsType(source, R.id.order_image, "field 'orderImage'", TextView.class);
    target.tvStarttime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tvStarttime'", TextView.class);
    target.vvLine = Utils.findRequiredView(source, R.id.vv_line, "field 'vvLine'");
    target.consignee = Utils.findRequiredViewAsType(source, R.id.consignee, "field 'consignee'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.addressName, "field 'addressName'", TextView.class);
    target.ivFirstImg = Utils.findRequiredViewAsType(source, R.id.iv_first_img, "field 'ivFirstImg'", ImageView.class);
    target.tvFirstImg = Utils.findRequiredViewAsType(source, R.id.tv_first_img, "field 'tvFirstImg'", TextView.class);
    target.rlFirstImg = Utils.findRequiredViewAsType(source, R.id.rl_first_img, "field 'rlFirstImg'", RelativeLayout.class);
    target.vvFLine = Utils.findRequiredView(source, R.id.vv_f_line, "field 'vvFLine'");
    target.ivTwoImg = Utils.findRequiredViewAsType(source, R.id.iv_two_img, "field 'ivTwoImg'", ImageView.class);
    target.tvTwoImg = Utils.findRequiredViewAsType(source, R.id.tv_two_img, "field 'tvTwoImg'", TextView.class);
    target.rlTwoImg = Utils.findRequiredViewAsType(source, R.id.rl_two_img, "field 'rlTwoImg'", RelativeLayout.class);
    target.vvTLine = Utils.findRequiredView(source, R.id.vv_t_line, "field 'vvTLine'");
    target.ivThreeImg = Utils.findRequiredViewAsType(source, R.id.iv_three_img, "field 'ivThreeImg'", ImageView.class);
    target.tvthreeImg = Utils.findRequiredViewAsType(source, R.id.tv_three_img, "field 'tvthreeImg'", TextView.class);
    target.rlThreeImg = Utils.findRequiredViewAsType(source, R.id.rl_three_img, "field 'rlThreeImg'", RelativeLayout.class);
    target.rvUnpaidorder = Utils.findRequiredViewAsType(source, R.id.rv_unpaidorder, "field 'rvUnpaidorder'", MyRecyclerView.class);
    target.tvUnpaidorderCoupon = Utils.findRequiredViewAsType(source, R.id.tv_unpaidorder_coupon, "field 'tvUnpaidorderCoupon'", TextView.class);
    target.rlCoupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
    target.tvTextDeposit = Utils.findRequiredViewAsType(source, R.id.tv_text_deposit, "field 'tvTextDeposit'", TextView.class);
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
    target.tvTailMoney = Utils.findRequiredViewAsType(source, R.id.tv_tail_money, "field 'tvTailMoney'", TextView.class);
    target.tvStarttimeTwo = Utils.findRequiredViewAsType(source, R.id.tv_starttime_two, "field 'tvStarttimeTwo'", TextView.class);
    target.freight = Utils.findRequiredViewAsType(source, R.id.freight, "field 'freight'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.totalPriceTitle = Utils.findRequiredViewAsType(source, R.id.totalPriceTitle, "field 'totalPriceTitle'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.totalPrice, "field 'totalPrice'", TextView.class);
    // cancel_order and pay share onViewClicked with the back view; the handler receives the
    // clicked view, which is how one method can serve all three.
    view = Utils.findRequiredView(source, R.id.cancel_order, "field 'cancelOrder' and method 'onViewClicked'");
    target.cancelOrder = Utils.castView(view, R.id.cancel_order, "field 'cancelOrder'", TextView.class);
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    view2131755364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vvTopDeposit = Utils.findRequiredView(source, R.id.vv_top_deposit, "field 'vvTopDeposit'");
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
  }

  /**
   * Undoes the constructor: nulls each bound field so the activity no longer references views,
   * detaches the three listeners, then drops target. A second call finds target null and throws
   * IllegalStateException. Overrides must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlOutLayout = null;
    target.ivBack = null;
    target.topTitle = null;
    target.activitySotreList = null;
    target.orderImage = null;
    target.tvStarttime = null;
    target.vvLine = null;
    target.consignee = null;
    target.phone = null;
    target.addressName = null;
    target.ivFirstImg = null;
    target.tvFirstImg = null;
    target.rlFirstImg = null;
    target.vvFLine = null;
    target.ivTwoImg = null;
    target.tvTwoImg = null;
    target.rlTwoImg = null;
    target.vvTLine = null;
    target.ivThreeImg = null;
    target.tvthreeImg = null;
    target.rlThreeImg = null;
    target.rvUnpaidorder = null;
    target.tvUnpaidorderCoupon = null;
    target.rlCoupon = null;
    target.tvTextDeposit = null;
    target.tvDeposit = null;
    target.tvTailMoney = null;
    target.tvStarttimeTwo = null;
    target.freight = null;
    target.tvRemarks = null;
    target.totalPriceTitle = null;
    target.totalPrice = null;
    target.cancelOrder = null;
    target.pay = null;
    target.vvTopDeposit = null;
    target.bgView = null;

    // The anonymous listeners capture target, so removing them is what breaks the link from the
    // views back to the activity.
    view2131755238.setOnClickListener(null);
    view2131755238 = null;
    view2131755445.setOnClickListener(null);
    view2131755445 = null;
    view2131755364.setOnClickListener(null);
    view2131755364 = null;

    this.target = null;
  }
}
