/*
 * Connects PickupExplainActivity's annotated fields to the views with matching ids in source, and
 * routes clicks on the back view to backClick. unbind clears those fields, removes the click
 * listener and drops the target, and it may be called only once.
 */
package com.bradelia.mall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class PickupExplainActivity_ViewBinding<T extends PickupExplainActivity> implements Unbinder {
  protected T target;

  private View view2131755238;

  @UiThread
  public PickupExplainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception, naming the field in the message, if the id is missing from
    // source or the view is not of the given class.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.firstTitle = Utils.findRequiredViewAsType(source, R.id.first_title, "field 'firstTitle'", TextView.class);
    target.firstContent = Utils.findRequiredViewAsType(source, R.id.first_content, "field 'firstContent'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.second_title, "field 'secondTitle'", TextView.class);
    target.secondContent = Utils.findRequiredViewAsType(source, R.id.second_content, "field 'secondContent'", TextView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    // The view is kept so unbind can remove the listener from this same view.
    view2131755238 = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has already
    // handled.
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
    // A second unbind fails this check because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;
    target.firstTitle = null;
    target.firstContent = null;
    target.secondTitle = null;
    target.secondContent = null;
    target.second = null;

    view2131755238.setOnClickListener(null);
    view2131755238 = null;

    this.target = null;
  }
}
