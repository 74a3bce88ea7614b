/*
 * Binds BannerDetailActivity's annotated view fields and click handlers against a root view, and
 * clears them again. The constructor looks up each view id and fails if a view is absent or of the
 * wrong type. It wires the loadMore and top_back views to loadMoreClick and backClick through
 * debouncing listeners. It keeps those two views so unbind can detach their listeners. unbind
 * nulls every field, and calling it a second time throws.
 */
package com.bradelia.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.widget.MyRecyclerView;

public class BannerDetailActivity_ViewBinding<T extends BannerDetailActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  private View loadMoreView;
  private View backView;

  @UiThread
  public BannerDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.top_image = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'top_image'", SimpleDraweeView.class);
    target.bottom_image = Utils.findRequiredViewAsType(source, R.id.bottom_image, "field 'bottom_image'", SimpleDraweeView.class);
    View view;
    // The description string is what appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.loadMore, "field 'loadMore' and method 'loadMoreClick'");
    target.loadMore = Utils.castView(view, R.id.loadMore, "field 'loadMore'", LinearLayout.class);
    loadMoreView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap does not run loadMoreClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadMoreClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", MyRecyclerView.class);
    // top_back has no field, only a click method, so only a listener is attached.
    view = Utils.findRequiredView(source, R.id.top_back, "method 'backClick'");
    backView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.top_image = null;
    target.bottom_image = null;
    target.loadMore = null;
    target.mRecyclerView = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    loadMoreView.setOnClickListener(null);
    loadMoreView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
