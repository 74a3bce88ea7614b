/*
 * Connects OrderInfoActivity's view fields and click methods to a source view, and undoes this
 * when asked. The constructor looks up each required view by id and assigns it to the target's
 * fields. It then attaches debouncing listeners that forward taps on the back and cancel views to
 * backClick and cancelOrderClick. The two clicked views are kept so unbind can detach their
 * listeners; unbind nulls every field and the target, and may run only once.
 */
package com.bradelia.mall.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class OrderInfoActivity_ViewBinding<T extends OrderInfoActivity> implements Unbinder {
  protected T target;

  private View view2131755238;

  private View view2131755445;

  @UiThread
  public OrderInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field if the view is missing or is of
    // another type.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.order_timeout = Utils.findRequiredViewAsType(source, R.id.order_timeout, "field 'order_timeout'", TextView.class);
    target.pay_layout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'pay_layout'", RelativeLayout.class);
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.top_back, "method 'backClick'");
    view2131755238 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a rapid double tap
    // calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_order, "method 'cancelOrderClick'");
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrderClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;
    target.order_timeout = null;
    target.pay_layout = null;
    target.top_layout = null;

    view2131755238.setOnClickListener(null);
    view2131755238 = null;
    view2131755445.setOnClickListener(null);
    view2131755445 = null;

    this.target = null;
  }
}
