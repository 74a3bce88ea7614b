/*
 * Connects GamesActivity to its layout. It finds topTitle and two clickable views in source,
 * stores the title in the activity, and wires the back and open views to backClick and openClick.
 * The clickable views are kept in fields so unbind can remove their listeners; unbind clears every
 * reference and throws if the bindings were already cleared.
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

public class GamesActivity_ViewBinding<T extends GamesActivity> implements Unbinder {
  protected T target;

  private View view2131755238;

  private View view2131755385;

  @UiThread
  public GamesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field in the error raised when the view is missing or is not a
    // TextView.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'backClick'");
    view2131755238 = view;
    // Rapid repeat clicks are filtered before backClick runs; the open view below is wired the
    // same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.open, "method 'openClick'");
    view2131755385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared last, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;

    view2131755238.setOnClickListener(null);
    view2131755238 = null;
    view2131755385.setOnClickListener(null);
    view2131755385 = null;

    this.target = null;
  }
}
