/*
 * Connects SubmitOrderActivity's view fields and click methods to views found in a source view,
 * and undoes this in unbind. The constructor looks up each view by id and casts it to the field's
 * type. It attaches debounced click listeners that call payClick and backClick. It keeps both
 * clickable views so their listeners can be removed later. unbind clears the target's fields and
 * listeners, then drops the target, so a second call throws IllegalStateException.
 */
package com.bradelia.mall.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class SubmitOrderActivity_ViewBinding<T extends SubmitOrderActivity> implements Unbinder {
  protected T target;

  private View view2131689747;

  private View view2131689688;

  @UiThread
  public SubmitOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing the id, or holding a view of another type
    // there, makes binding fail at once.
    target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeName'", TextView.class);
    target.storeTime = Utils.findRequiredViewAsType(source, R.id.store_time, "field 'storeTime'", TextView.class);
    target.quhuoTime = Utils.findRequiredViewAsType(source, R.id.quhuo_time, "field 'quhuoTime'", TextView.class);
    target.commodityName = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodityName'", TextView.class);
    target.commodityPice = Utils.findRequiredViewAsType(source, R.id.commodity_pice, "field 'commodityPice'", TextView.class);
    target.countPice = Utils.findRequiredViewAsType(source, R.id.count_pice, "field 'countPice'", TextView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    // pay_layout serves both as the payLayout field and as the click target, so it is fetched once
    // as a plain View. It is then cast, and the same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.pay_layout, "field 'payLayout' and method 'payClick'");
    target.payLayout = Utils.castView(view, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    view2131689747 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, which keeps a fast
    // double tap from calling payClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick();
      }
    });
    // The back view has no field in the activity, so this reference is the only handle unbind has
    // for removing its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131689688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storeName = null;
    target.storeTime = null;
    target.quhuoTime = null;
    target.commodityName = null;
    target.commodityPice = null;
    target.countPice = null;
    target.topTitle = null;
    target.payLayout = null;

    // Removing the listeners drops the anonymous classes' references to target, which hold the
    // activity.
    view2131689747.setOnClickListener(null);
    view2131689747 = null;
    view2131689688.setOnClickListener(null);
    view2131689688 = null;

    this.target = null;
  }
}
