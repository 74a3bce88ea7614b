/*
 * Binds PurseDeposticSuccessActivity's views and click handlers by id, and releases them in
 * unbind. The constructor looks up each required view in source and assigns it to the target's
 * field. For the three clickable views it attaches debouncing listeners that call ivBackClick or
 * onViewClicked, and it keeps those views in fields so unbind can detach them. unbind clears the
 * target's fields, removes the listeners and drops the target, so a second call throws.
 */
package com.bradelia.mall.activity.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class PurseDeposticSuccessActivity_ViewBinding<T extends PurseDeposticSuccessActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View topTitleRightView;

  private View tvGobackPursehomeView;

  @UiThread
  public PurseDeposticSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'ivBackClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores taps that arrive before it re-enables itself, so a quick
    // double tap calls ivBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivBackClick();
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    // top_title_right and tv_goback_pursehome both forward to onViewClicked, which tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.top_title_right, "field 'topTitleRight' and method 'onViewClicked'");
    target.topTitleRight = Utils.castView(view, R.id.top_title_right, "field 'topTitleRight'", TextView.class);
    topTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activitySotreList = Utils.findRequiredViewAsType(source, R.id.activity_sotre_list, "field 'activitySotreList'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_goback_pursehome, "field 'tvGobackPursehome' and method 'onViewClicked'");
    target.tvGobackPursehome = Utils.castView(view, R.id.tv_goback_pursehome, "field 'tvGobackPursehome'", TextView.class);
    tvGobackPursehomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.topTitle = null;
    target.topTitleRight = null;
    target.activitySotreList = null;
    target.tvPrice = null;
    target.tvGobackPursehome = null;

    // Listeners are removed before the view references are dropped, because these fields are the
    // only handle on those views here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    topTitleRightView.setOnClickListener(null);
    topTitleRightView = null;
    tvGobackPursehomeView.setOnClickListener(null);
    tvGobackPursehomeView = null;

    this.target = null;
  }
}
