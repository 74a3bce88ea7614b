/*
 * Connects LoginActivity to its layout. It finds the two edit fields and the title text in source
 * and stores them in the activity, then wires the login, register, forgotten-password and back
 * views to the matching click methods. Each clickable view is kept in a field so unbind can detach
 * its listener, after which all references and the target are cleared. The activity's view fields
 * are null before binding and after unbind.
 */
package com.bradelia.mall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View view2131755407;

  private View view2131755408;

  private View view2131755409;

  private View view2131755238;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup raises an error with its description if the view is missing or has the wrong
    // type.
    target.vUserEdit = Utils.findRequiredViewAsType(source, R.id.vUserEdit, "field 'vUserEdit'", EditText.class);
    target.vPawEdit = Utils.findRequiredViewAsType(source, R.id.vPawEdit, "field 'vPawEdit'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vLoginBtn, "method 'vLoginBtnClick'");
    view2131755407 = view;
    // Rapid repeat taps are filtered before vLoginBtnClick runs; the other three views below are
    // wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vLoginBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vRegBtn, "method 'vRegBtnClick'");
    view2131755408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vRegBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vFindPaw, "method 'vFindPawClick'");
    view2131755409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vFindPawClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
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
    // The target is cleared last, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields and removing the listeners drops every reference to the layout's views.
    target.vUserEdit = null;
    target.vPawEdit = null;
    target.titleText = null;

    view2131755407.setOnClickListener(null);
    view2131755407 = null;
    view2131755408.setOnClickListener(null);
    view2131755408 = null;
    view2131755409.setOnClickListener(null);
    view2131755409 = null;
    view2131755238.setOnClickListener(null);
    view2131755238 = null;

    this.target = null;
  }
}
