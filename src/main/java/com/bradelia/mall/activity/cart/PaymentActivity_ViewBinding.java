/*
 * Binds PaymentActivity's views and click handlers to a layout through ButterKnife, and releases
 * them again. The constructor looks up four required views by id and writes them into the target's
 * fields. It then attaches debounced click listeners to the pay and back views, which call the
 * target's toPayClick and ivBackClick. unbind nulls those fields, detaches both listeners and
 * drops the target, so each binding can be cleared only once.
 */
package com.bradelia.mall.activity.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class PaymentActivity_ViewBinding<T extends PaymentActivity> implements Unbinder {
  /**
   * Held until unbind runs; null marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View toPayView;

  private View ivBackView;

  @UiThread
  public PaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // lacking any of these ids fails at bind time rather than on first use.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.method = Utils.findRequiredViewAsType(source, R.id.method, "field 'method'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.to_pay, "method 'toPayClick'");
    toPayView = view;
    // The debouncing listener drops further clicks until the current one has gone through, so a
    // burst of taps does not start the payment several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'ivBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivBackClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this throw, because the first call sets target to null at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;
    target.method = null;
    target.price = null;
    target.mRecyclerView = null;

    toPayView.setOnClickListener(null);
    toPayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
