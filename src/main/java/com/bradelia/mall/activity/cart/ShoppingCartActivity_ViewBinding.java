/*
 * Binds ShoppingCartActivity's title view and back click through ButterKnife, and undoes that
 * binding. The constructor fills topTitle from the required tv_title view and gives iv_back a
 * debounced listener that calls backOnClick. unbind clears the field, removes that listener and
 * drops the target, in that order.
 */
package com.bradelia.mall.activity.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class ShoppingCartActivity_ViewBinding<T extends ShoppingCartActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener it set on this view.
   */
  private View backView;

  @UiThread
  public ShoppingCartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.topTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'topTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backOnClick'");
    backView = view;
    // Debounced, so repeated quick taps on back do not call backOnClick several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because the target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
