/*
 * Connects the promotion detail screen's layout to the activity's fields and its four click
 * handlers. The constructor finds each required view in source by id, checks its type and stores
 * it on the target. to_buy, reduce, plus and back also get debounced listeners that call the
 * matching target method, and the stored *View fields keep those views for unbind(). unbind()
 * nulls the target's view fields, removes the four listeners and clears target, so a second call
 * throws.
 */
package com.bradelia.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.widget.MyScrollView;
import com.bradelia.mall.widget.MyWebview;

/**
 * T may be PromotionDetailsActivity or a subclass. Its fields and handler methods are written and
 * called directly here, so none of them can be private.
 */
public class PromotionDetailsActivity_ViewBinding<T extends PromotionDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * These four are the only views that get a listener. reduce, plus and back have no target field,
   * so these fields are the only references to them here.
   */
  private View toBuyView;

  private View reduceView;

  private View plusView;

  private View backView;

  @UiThread
  public PromotionDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.commodityLayout = Utils.findRequiredViewAsType(source, R.id.commodity_layout, "field 'commodityLayout'", LinearLayout.class);
    target.commodityLayoutInside = Utils.findRequiredViewAsType(source, R.id.commodity_layout_inside, "field 'commodityLayoutInside'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.priceMarket = Utils.findRequiredViewAsType(source, R.id.price_market, "field 'priceMarket'", TextView.class);
    target.otherLayout = Utils.findRequiredViewAsType(source, R.id.other_layout, "field 'otherLayout'", LinearLayout.class);
    target.otherLayoutInside = Utils.findRequiredViewAsType(source, R.id.other_layout_inside, "field 'otherLayoutInside'", LinearLayout.class);
    target.limitedCustomer = Utils.findRequiredViewAsType(source, R.id.limited_customer, "field 'limitedCustomer'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", MyWebview.class);
    // The handler name toVuyClick must match the method on the target exactly, or this will not
    // compile.
    view = Utils.findRequiredView(source, R.id.to_buy, "field 'toBuy' and method 'toVuyClick'");
    target.toBuy = Utils.castView(view, R.id.to_buy, "field 'toBuy'", TextView.class);
    toBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVuyClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.fullView = Utils.findRequiredViewAsType(source, R.id.full_view, "field 'fullView'", RelativeLayout.class);
    // Bound as a plain View with no cast, so a widget of any type with this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", ImageView.class);
    // reduce and plus call separate handlers on the target. Neither reads nor changes number here;
    // what they do is up to the target.
    view = Utils.findRequiredView(source, R.id.reduce, "method 'reduceClick'");
    reduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reduceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "method 'plusClick'");
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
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

    target.imageLayout = null;
    target.image = null;
    target.commodityLayout = null;
    target.commodityLayoutInside = null;
    target.name = null;
    target.price = null;
    target.priceMarket = null;
    target.otherLayout = null;
    target.otherLayoutInside = null;
    target.limitedCustomer = null;
    target.number = null;
    target.total = null;
    target.webView = null;
    target.toBuy = null;
    target.scrollView = null;
    target.fullView = null;
    target.view = null;
    target.logoImage = null;

    // Removing each listener drops the anonymous object that captures target, so these views no
    // longer keep the activity reachable.
    toBuyView.setOnClickListener(null);
    toBuyView = null;
    reduceView.setOnClickListener(null);
    reduceView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
