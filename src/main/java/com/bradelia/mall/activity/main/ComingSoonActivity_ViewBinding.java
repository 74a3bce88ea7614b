/*
 * Links ComingSoonActivity's back button to its backClick method and can undo that link. The
 * constructor looks up R.id.back in the source view and keeps it so that unbind can detach the
 * listener.
 */
package com.bradelia.mall.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class ComingSoonActivity_ViewBinding<T extends ComingSoonActivity> implements Unbinder {
  protected T target;

  private View view2131755272;

  @UiThread
  public ComingSoonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131755272 = view;
    // DebouncingOnClickListener ignores clicks that follow each other too quickly, so a burst of
    // taps calls backClick once.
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
    // target is cleared at the end of the first unbind, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    view2131755272.setOnClickListener(null);
    view2131755272 = null;

    this.target = null;
  }
}
