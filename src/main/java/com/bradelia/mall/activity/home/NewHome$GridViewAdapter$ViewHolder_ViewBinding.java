package com.bradelia.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelia.mall.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds a sales-strip cell's three fields to views that must exist in grid_view_item.
 */
public class NewHome$GridViewAdapter$ViewHolder_ViewBinding<T extends NewHome.GridViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NewHome$GridViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.goodPic = Utils.findRequiredViewAsType(source, R.id.good_pic, "field 'goodPic'", SimpleDraweeView.class);
    target.goodTitle = Utils.findRequiredViewAsType(source, R.id.good_title, "field 'goodTitle'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodPic = null;
    target.goodTitle = null;
    target.price = null;

    this.target = null;
  }
}
