/*
 * Wires the four clickable rows of TakeOutMineFragment's layout to its navigation methods and
 * removes that wiring in unbind. No fragment fields are set; each row view is kept in a private
 * field only so its listener can be cleared later. Every row must be present in the layout, or the
 * constructor throws.
 */
package com.bradelia.mall.activity.takeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class TakeOutMineFragment_ViewBinding<T extends TakeOutMineFragment> implements Unbinder {
  protected T target;

  private View view2131755726;

  private View view2131755728;

  private View view2131755727;

  private View view2131755724;

  @UiThread
  public TakeOutMineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the method, so the exception for a missing row says which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.ll_collection, "method 'mGotoCollection'");
    view2131755726 = view;
    // Debounced, so a quick double tap opens the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mGotoCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'mGotoHelp'");
    view2131755728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mGotoHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Cuser, "method 'mGotoCuser'");
    view2131755727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mGotoCuser();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gotoaddress, "method 'mGotoaddress'");
    view2131755724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mGotoaddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Only listeners need clearing, as the fragment holds no bound fields; clearing them breaks
    // the views' link back to the fragment.
    view2131755726.setOnClickListener(null);
    view2131755726 = null;
    view2131755728.setOnClickListener(null);
    view2131755728 = null;
    view2131755727.setOnClickListener(null);
    view2131755727 = null;
    view2131755724.setOnClickListener(null);
    view2131755724 = null;

    this.target = null;
  }
}
