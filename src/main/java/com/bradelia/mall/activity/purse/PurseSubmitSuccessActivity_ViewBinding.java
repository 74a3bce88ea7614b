/*
 * Generated ButterKnife binder. The constructor looks up each annotated view in source, assigns it
 * to the activity's field and attaches click listeners that call onViewClicked. It keeps the two
 * clickable views in its own fields so that unbind can remove their listeners later. After unbind,
 * target is null, and a second unbind throws.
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

public class PurseSubmitSuccessActivity_ViewBinding<T extends PurseSubmitSuccessActivity> implements Unbinder {
  protected T target;

  private View topTitleRightView;

  private View tvGotohomeView;

  @UiThread
  public PurseSubmitSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes this lookup throw an exception, so the layout
    // must contain every bound id.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    // The view is looked up once as a plain View so that the same object can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.top_title_right, "field 'topTitleRight' and method 'onViewClicked'");
    target.topTitleRight = Utils.castView(view, R.id.top_title_right, "field 'topTitleRight'", TextView.class);
    topTitleRightView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one, so a quick double tap
    // starts the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activitySotreList = Utils.findRequiredViewAsType(source, R.id.activity_sotre_list, "field 'activitySotreList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_gotohome, "field 'tvGotohome' and method 'onViewClicked'");
    target.tvGotohome = Utils.castView(view, R.id.tv_gotohome, "field 'tvGotohome'", TextView.class);
    tvGotohomeView = view;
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
    // Calling unbind twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.topTitle = null;
    target.topTitleRight = null;
    target.activitySotreList = null;
    target.tvGotohome = null;

    // Removing the listeners drops the anonymous classes' hold on target, since they capture it.
    topTitleRightView.setOnClickListener(null);
    topTitleRightView = null;
    tvGotohomeView.setOnClickListener(null);
    tvGotohomeView = null;

    this.target = null;
  }
}
