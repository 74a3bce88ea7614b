/*
 * Binds NewOrderDetailActivity's views by id and wires three of them to its click handlers, then
 * undoes all of this in unbind. The constructor finds each required view under source, casts it,
 * and stores it in the activity's field. For the back, cancel and pay views, it also keeps the
 * View here so unbind can detach its listener. unbind nulls every field it set and the listeners.
 * It may run only once, because target is cleared at the end.
 */
package com.bradelia.mall.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;
import com.bradelia.mall.widget.MyRecyclerView;

public class NewOrderDetailActivity_ViewBinding<T extends NewOrderDetailActivity> implements Unbinder {
  /**
   * target is null once unbind has run, and a second unbind call fails on that.
   */
  protected T target;

  /**
   * view2131755238 holds the back view, view2131755445 the cancel view and view2131755364 the pay
   * view, set only in the constructor.
   */
  private View view2131755238;

  private View view2131755445;

  private View view2131755364;

  @UiThread
  public NewOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id. The description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'ivBackClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755238 = view;
    // Clicks go through ButterKnife's debouncing listener, which drops rapid repeated clicks
    // before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivBackClick();
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.orderImage = Utils.findRequiredViewAsType(source, R.id.order_image, "field 'orderImage'", TextView.class);
    target.consignee = Utils.findRequiredViewAsType(source, R.id.consignee, "field 'consignee'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.addressName, "field 'addressName'", TextView.class);
    target.rvUnpaidorder = Utils.findRequiredViewAsType(source, R.id.rv_unpaidorder, "field 'rvUnpaidorder'", MyRecyclerView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.amountPaid = Utils.findRequiredViewAsType(source, R.id.amountPaid, "field 'amountPaid'", TextView.class);
    target.partialPayment = Utils.findRequiredViewAsType(source, R.id.partialPayment, "field 'partialPayment'", RelativeLayout.class);
    target.freight = Utils.findRequiredViewAsType(source, R.id.freight, "field 'freight'", TextView.class);
    target.totalPriceTitle = Utils.findRequiredViewAsType(source, R.id.totalPriceTitle, "field 'totalPriceTitle'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.totalPrice, "field 'totalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_order, "field 'cancelOrder' and method 'cancelOrderClick'");
    target.cancelOrder = Utils.castView(view, R.id.cancel_order, "field 'cancelOrder'", TextView.class);
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'payClick'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    view2131755364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.topTitle = null;
    target.orderImage = null;
    target.consignee = null;
    target.phone = null;
    target.addressName = null;
    target.rvUnpaidorder = null;
    target.amount = null;
    target.amountPaid = null;
    target.partialPayment = null;
    target.freight = null;
    target.totalPriceTitle = null;
    target.totalPrice = null;
    target.cancelOrder = null;
    target.pay = null;

    // Removing the listeners means the views no longer hold listeners that call back into the
    // activity.
    view2131755238.setOnClickListener(null);
    view2131755238 = null;
    view2131755445.setOnClickListener(null);
    view2131755445 = null;
    view2131755364.setOnClickListener(null);
    view2131755364 = null;

    this.target = null;
  }
}
