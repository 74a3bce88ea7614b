/*
 * Binds a PurseStateActivity's four view fields to views found in a source layout, and unbind sets
 * those fields back to null. One binding serves one activity, and unbind may only be called once.
 */
package com.bradelia.mall.activity.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class PurseStateActivity_ViewBinding<T extends PurseStateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PurseStateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has another type, and the message names the field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.topTitleRight = Utils.findRequiredViewAsType(source, R.id.top_title_right, "field 'topTitleRight'", TextView.class);
    target.activitySotreList = Utils.findRequiredViewAsType(source, R.id.activity_sotre_list, "field 'activitySotreList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.topTitle = null;
    target.topTitleRight = null;
    target.activitySotreList = null;

    // Dropping the reference marks this binding as used up and lets the activity be freed.
    this.target = null;
  }
}
