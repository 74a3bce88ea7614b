/*
 * Links WebViewTwoActivity's fields and its single click method to the views in its layout. The
 * constructor resolves five required ids and sets debounced listeners on the back icon and the
 * title, and both listeners forward the clicked view to onViewClicked. unbind nulls those fields,
 * detaches both listeners and releases the activity; a second call throws.
 */
package com.bradelia.mall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class WebViewTwoActivity_ViewBinding<T extends WebViewTwoActivity> implements Unbinder {
  /**
   * Becomes null after unbind; that null is the test that rejects a repeated unbind.
   */
  protected T target;

  /**
   * Only the two clickable views are kept, so that unbind can remove their listeners.
   */
  private View ivBackView;

  private View topTitleView;

  /**
   * Must run on the main thread. A missing id or a view of the wrong type throws with the quoted
   * field description.
   */
  @UiThread
  public WebViewTwoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so onViewClicked can tell the back icon and the title
        // apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_title, "field 'topTitle' and method 'onViewClicked'");
    target.topTitle = Utils.castView(view, R.id.top_title, "field 'topTitle'", TextView.class);
    topTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are display-only: they are looked up and type-checked, but given no
    // listener.
    target.topTitleRight = Utils.findRequiredViewAsType(source, R.id.top_title_right, "field 'topTitleRight'", TextView.class);
    target.activitySotreList = Utils.findRequiredViewAsType(source, R.id.activity_sotre_list, "field 'activitySotreList'", LinearLayout.class);
    target.wvVip = Utils.findRequiredViewAsType(source, R.id.wv_vip, "field 'wvVip'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind before it could dereference the private view fields, which are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.topTitle = null;
    target.topTitleRight = null;
    target.activitySotreList = null;
    target.wvVip = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    topTitleView.setOnClickListener(null);
    topTitleView = null;

    this.target = null;
  }
}
