/*
 * Connects TakeOutFragment to its layout: the constructor looks up each required view in source,
 * stores it in the fragment's fields and attaches click listeners that call the fragment's
 * handlers, and unbind undoes all of it. The clicked views are also kept in private fields here so
 * unbind can clear their listeners later. The constructor runs once before unbind, and unbind may
 * run only once.
 */
package com.bradelia.mall.activity.takeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;

public class TakeOutFragment_ViewBinding<T extends TakeOutFragment> implements Unbinder {
  protected T target;

  private View view2131755718;

  private View view2131755719;

  private View view2131755720;

  private View view2131755272;

  @UiThread
  public TakeOutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time rather than later.
    target.bannerSplashPager = Utils.findRequiredViewAsType(source, R.id.banner_splash_pager2, "field 'bannerSplashPager'", BGABanner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.review_first, "field 'mRecyclerView'", RecyclerView.class);
    // This view backs both a field and a click method, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.im_first_chooseOrder, "field 'imFirstChooseOrder' and method 'imFirstChooseOrderClick'");
    target.imFirstChooseOrder = Utils.castView(view, R.id.im_first_chooseOrder, "field 'imFirstChooseOrder'", SimpleDraweeView.class);
    view2131755718 = view;
    // Debounced listener, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imFirstChooseOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_second_chooseOrder, "field 'imSecondChooseOrder' and method 'imSecondChooseOrderClick'");
    target.imSecondChooseOrder = Utils.castView(view, R.id.im_second_chooseOrder, "field 'imSecondChooseOrder'", SimpleDraweeView.class);
    view2131755719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imSecondChooseOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_third_chooseOrder, "field 'imThirdtChooseOrder' and method 'imThirdtChooseOrderClick'");
    target.imThirdtChooseOrder = Utils.castView(view, R.id.im_third_chooseOrder, "field 'imThirdtChooseOrder'", SimpleDraweeView.class);
    view2131755720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imThirdtChooseOrderClick();
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    // The back view has no field on the fragment; it is held here only so its listener can be
    // cleared.
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131755272 = view;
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
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields drops its references to the views of the old layout.
    target.bannerSplashPager = null;
    target.mRecyclerView = null;
    target.imFirstChooseOrder = null;
    target.imSecondChooseOrder = null;
    target.imThirdtChooseOrder = null;
    target.address = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    view2131755718.setOnClickListener(null);
    view2131755718 = null;
    view2131755719.setOnClickListener(null);
    view2131755719 = null;
    view2131755720.setOnClickListener(null);
    view2131755720 = null;
    view2131755272.setOnClickListener(null);
    view2131755272 = null;

    this.target = null;
  }
}
