/*
 * Binds AddressManagementActivity's views. The constructor looks up titleText and the two
 * clickable views in source, each of which must exist, and wires their clicks to newAddress and
 * backClick through debounced listeners. The two views are kept in fields so unbind can detach the
 * listeners later.
 */
package com.bradelia.mall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class AddressManagementActivity_ViewBinding<T extends AddressManagementActivity> implements Unbinder {
  protected T target;

  private View view2131755236;

  private View view2131755238;

  @UiThread
  public AddressManagementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_new_address, "method 'newAddress'");
    view2131755236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.backClickLayout, "method 'backClick'");
    view2131755238 = view;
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
    // unbind may run only once: it clears the target's field and both listeners, then nulls
    // target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;

    view2131755236.setOnClickListener(null);
    view2131755236 = null;
    view2131755238.setOnClickListener(null);
    view2131755238 = null;

    this.target = null;
  }
}
