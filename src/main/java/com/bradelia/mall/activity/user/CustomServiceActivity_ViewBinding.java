/*
 * Connects CustomServiceActivity to its layout. The constructor finds the title view and four
 * clickable views in source, stores the title in the activity, and gives each clickable view a
 * listener that calls the matching activity method. Each clickable view is kept in a field so
 * unbind can detach its listener; unbind then clears those fields and the target, and a second
 * call throws.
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

public class CustomServiceActivity_ViewBinding<T extends CustomServiceActivity> implements Unbinder {
  protected T target;

  private View view2131755238;

  private View view2131755366;

  private View view2131755367;

  private View view2131755368;

  @UiThread
  public CustomServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised if the layout lacks this view or
    // it is not a TextView.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131755238 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before handing the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // This view is kept in a field so unbind can remove its listener; the two lookups below follow
    // the same pattern.
    view = Utils.findRequiredView(source, R.id.customPhone, "method 'customPhoneClick'");
    view2131755366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickupTerm, "method 'pickupTermClick'");
    view2131755367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickupTermClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickupTime, "method 'pickupTimeClick'");
    view2131755368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickupTimeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled last, so a second unbind finds it null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's field and each listener drops the references to the layout's views.
    target.titleText = null;

    view2131755238.setOnClickListener(null);
    view2131755238 = null;
    view2131755366.setOnClickListener(null);
    view2131755366 = null;
    view2131755367.setOnClickListener(null);
    view2131755367 = null;
    view2131755368.setOnClickListener(null);
    view2131755368 = null;

    this.target = null;
  }
}
