/*
 * Binds the pre-sale payment screen: four display views go into the target activity's fields,
 * while the to_pay and iv_back views get debounced listeners that call toPayClick and ivBackClick
 * directly. Those two views have no target fields and are kept here only so unbind can detach
 * their listeners before releasing the target.
 */
package com.bradelia.mall.activity.reservations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class PreSalePaymentActivity_ViewBinding<T extends PreSalePaymentActivity> implements Unbinder {
  protected T target;

  private View view2131755469;

  private View view2131755238;

  @UiThread
  public PreSalePaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.method = Utils.findRequiredViewAsType(source, R.id.method, "field 'method'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // to_pay is looked up only to attach its listener, so no field on the target holds it; the
    // description therefore names only the method.
    view = Utils.findRequiredView(source, R.id.to_pay, "method 'toPayClick'");
    view2131755469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'ivBackClick'");
    view2131755238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivBackClick();
      }
    });
  }

  /**
   * Clears the four fields and both listeners, then drops target; calling it twice throws because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;
    target.method = null;
    target.price = null;
    target.mRecyclerView = null;

    view2131755469.setOnClickListener(null);
    view2131755469 = null;
    view2131755238.setOnClickListener(null);
    view2131755238 = null;

    this.target = null;
  }
}
