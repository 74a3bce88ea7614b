/*
 * Binds and releases the two views of CommodityListLeftAdapter.ViewHolder.
 */
package com.bradelia.mall.activity.store.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class CommodityListLeftAdapter$ViewHolder_ViewBinding<T extends CommodityListLeftAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommodityListLeftAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent from the row layout, and the message names the field.
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.choice = Utils.findRequiredView(source, R.id.choice, "field 'choice'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textview = null;
    target.choice = null;

    this.target = null;
  }
}
