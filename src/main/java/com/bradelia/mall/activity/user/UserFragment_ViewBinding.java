/*
 * Connects the user fragment's layout to its fields and click handlers, and later undoes that
 * link. The constructor looks up each required view under the given root, stores typed views on
 * the fragment and attaches debounced click listeners that call the matching fragment method.
 * Views that only receive clicks are also kept in private fields, so that unbind can detach their
 * listeners. unbind clears the fragment's view fields, removes every listener it attached and then
 * drops the fragment, so it can run only once per binding.
 */
package com.bradelia.mall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;

/**
 * The bound type is generic, so a subclass of UserFragment can reuse this binding because it
 * exposes the same fields and click methods.
 */
public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind runs; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Each private View field below keeps one view that has a click listener, so that unbind can set
   * its listener back to null after the fragment's own field references are gone.
   */
  private View vUserHeaderView;

  private View vUserTextView;

  private View accountManagementView;

  private View changyongView;

  private View shouchangView;

  private View gameView;

  private View aboutView;

  private View kefuView;

  private View cooperationView;

  private View payingView;

  private View sendingView;

  private View transitingView;

  private View finishedView;

  private View machineView;

  private View integralView;

  private View couponView;

  private View purseView;

  /**
   * Must run on the main thread because it touches views. Every id must exist under source, or
   * Utils throws and names the field or method in its message.
   */
  @UiThread
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each lookup; the same view is then cast, stored and given its
    // listener.
    View view;
    // The description string is used only in the error raised when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.vUserHeader, "field 'vUserHeader' and method 'vUserHeaderClick'");
    // castView also checks the type, so a layout that declares vUserHeader as anything other than
    // a SimpleDraweeView fails here.
    target.vUserHeader = Utils.castView(view, R.id.vUserHeader, "field 'vUserHeader'", SimpleDraweeView.class);
    vUserHeaderView = view;
    // The ButterKnife debouncing listener drops a second click that arrives before the main thread
    // re-enables clicks, so a fast double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The final target parameter is captured here, so the listener keeps calling this fragment
        // for as long as it stays attached.
        target.vUserHeaderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vUserText, "field 'vUserText' and method 'vUserTextClick'");
    target.vUserText = Utils.castView(view, R.id.vUserText, "field 'vUserText'", TextView.class);
    vUserTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vUserTextClick();
      }
    });
    // These display-only views need a lookup and a type check in one step; they get no listener,
    // so no private View field is kept for them.
    target.payingCount = Utils.findRequiredViewAsType(source, R.id.paying_count, "field 'payingCount'", TextView.class);
    target.sendingCount = Utils.findRequiredViewAsType(source, R.id.sending_count, "field 'sendingCount'", TextView.class);
    target.transitingCount = Utils.findRequiredViewAsType(source, R.id.transiting_count, "field 'transitingCount'", TextView.class);
    target.membershipLevel = Utils.findRequiredViewAsType(source, R.id.membership_level, "field 'membershipLevel'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'tvCouponCount'", TextView.class);
    target.availablebalance = Utils.findRequiredViewAsType(source, R.id.availablebalance, "field 'availablebalance'", TextView.class);
    target.membershipPrivileges = Utils.findRequiredViewAsType(source, R.id.membership_privileges, "field 'membershipPrivileges'", ImageView.class);
    // From here on, views are bound only for clicks; the fragment has no field for them, and the
    // private field is the only reference that unbind uses.
    view = Utils.findRequiredView(source, R.id.account_management, "method 'accountManagementClick'");
    accountManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountManagementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.changyong, "method 'changyongClick'");
    changyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changyongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shouchang, "method 'shouchangClick'");
    shouchangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shouchangClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.game, "method 'gameClick'");
    gameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'aboutClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu_center, "method 'kefuClick'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kefuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cooperation, "method 'cooperationClick'");
    cooperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cooperationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.paying, "method 'payingClick'");
    payingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sending, "method 'sendingClick'");
    sendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transiting, "method 'transitingClick'");
    transitingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transitingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.finished, "method 'finishedClick'");
    finishedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.machine, "method 'machineClick'");
    machineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.machineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_integral, "method 'integralClick'");
    integralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.integralClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'couponClick'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.couponClick();
      }
    });
    // This is the last lookup; if an earlier one throws, the constructor stops and the listeners
    // already attached stay in place, because no binding is returned on which to call unbind.
    view = Utils.findRequiredView(source, R.id.purse, "method 'purseClick'");
    purseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding unbinds at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields stops it from holding views that belong to a view tree that
    // has been torn down.
    target.vUserHeader = null;
    target.vUserText = null;
    target.payingCount = null;
    target.sendingCount = null;
    target.transitingCount = null;
    target.membershipLevel = null;
    target.tvIntegral = null;
    target.tvCouponCount = null;
    target.availablebalance = null;
    target.membershipPrivileges = null;

    // All 17 private fields were set by a constructor that completed, so each can be dereferenced
    // here without a null check.
    vUserHeaderView.setOnClickListener(null);
    vUserHeaderView = null;
    vUserTextView.setOnClickListener(null);
    vUserTextView = null;
    accountManagementView.setOnClickListener(null);
    accountManagementView = null;
    changyongView.setOnClickListener(null);
    changyongView = null;
    shouchangView.setOnClickListener(null);
    shouchangView = null;
    gameView.setOnClickListener(null);
    gameView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    cooperationView.setOnClickListener(null);
    cooperationView = null;
    payingView.setOnClickListener(null);
    payingView = null;
    sendingView.setOnClickListener(null);
    sendingView = null;
    transitingView.setOnClickListener(null);
    transitingView = null;
    finishedView.setOnClickListener(null);
    finishedView = null;
    machineView.setOnClickListener(null);
    machineView = null;
    integralView.setOnClickListener(null);
    integralView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    purseView.setOnClickListener(null);
    purseView = null;

    this.target = null;
  }
}
