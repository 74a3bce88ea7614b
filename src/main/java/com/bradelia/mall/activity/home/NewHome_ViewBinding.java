/*
 * Connects the NewHome screen's layout to its fields and click handlers. The constructor looks up
 * each required view in source by id, checks its type and stores it on the target. For clickable
 * views it also attaches a debounced listener that calls the matching no-argument handler on the
 * target. unbind() reverses this: it nulls those target fields, clears every listener it attached,
 * and finally drops its own target reference. The constructor runs once on the UI thread, and
 * unbind() may follow at most once, since a second call finds target null and throws.
 */
package com.bradelia.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.widget.MyScrollView;

/**
 * The type parameter lets NewHome or any subclass be bound by the same code. The target's fields
 * and handler methods are read, written and called directly here, so none of them can be private.
 */
public class NewHome_ViewBinding<T extends NewHome> implements Unbinder {
  /**
   * Set by the constructor and cleared only at the end of unbind(). While it is null the bindings
   * count as cleared, and any further unbind() call throws.
   */
  protected T target;

  /**
   * Each *View field keeps the view that got a click listener, so unbind() can detach it. Several
   * of these views, like layout_speech, have no matching field on the target.
   */
  private View ivCodeView;

  private View firstView;

  private View secondView;

  private View thirdView;

  private View fourthView;

  private View lifeFirstView;

  private View lifeSecondView;

  private View lifeThirdView;

  private View lifeFourthView;

  private View lifeFifthView;

  private View lifeSixthView;

  private View llOverseasView;

  private View llGrainOilView;

  private View llFemaleSpecialView;

  private View llRecreationsTimeView;

  private View llMeatView;

  private View llCleanlinessView;

  private View llSexToyView;

  private View llFlavouredView;

  private View ivSpeechView;

  private View layoutSpeechView;

  private View layoutCodeView;

  @UiThread
  public NewHome_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the raw lookup result so that one object can be
    // cast into a target field, kept in its *View field and given a listener.
    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    // iv_code is both a field and a click source, so it is found once as a plain View and then
    // cast. The description names both uses, so a missing-view error points at the field and the
    // handler together.
    view = Utils.findRequiredView(source, R.id.iv_code, "field 'ivCode' and method 'ivCodeClick'");
    target.ivCode = Utils.castView(view, R.id.iv_code, "field 'ivCode'", ImageView.class);
    ivCodeView = view;
    // The anonymous listener captures target, so while the view keeps it the target stays
    // reachable; that is why unbind() removes it. The library's debouncing may drop a rapid repeat
    // click before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, because ivCodeClick() takes no arguments.
        target.ivCodeClick();
      }
    });
    // bannerSplashPager through diary_gridview are bound as fields only; none of them gets a
    // listener in this class.
    target.bannerSplashPager = Utils.findRequiredViewAsType(source, R.id.banner_splash_pager, "field 'bannerSplashPager'", BGABanner.class);
    // The eight tile images bound here are looked up again by the same ids further down to attach
    // their handlers. Each of these ids is therefore fetched from source twice.
    target.overseas = Utils.findRequiredViewAsType(source, R.id.iv_overseas, "field 'overseas'", SimpleDraweeView.class);
    target.grainOil = Utils.findRequiredViewAsType(source, R.id.iv_grain_oil, "field 'grainOil'", SimpleDraweeView.class);
    target.femaleSpecial = Utils.findRequiredViewAsType(source, R.id.iv_female_special, "field 'femaleSpecial'", SimpleDraweeView.class);
    target.recreationsTime = Utils.findRequiredViewAsType(source, R.id.iv_recreations_time, "field 'recreationsTime'", SimpleDraweeView.class);
    target.meat = Utils.findRequiredViewAsType(source, R.id.iv_meat, "field 'meat'", SimpleDraweeView.class);
    target.cleanliness = Utils.findRequiredViewAsType(source, R.id.iv_cleanliness, "field 'cleanliness'", SimpleDraweeView.class);
    target.sexToy = Utils.findRequiredViewAsType(source, R.id.iv_sex_toy, "field 'sexToy'", SimpleDraweeView.class);
    target.flavoured = Utils.findRequiredViewAsType(source, R.id.iv_flavoured, "field 'flavoured'", SimpleDraweeView.class);
    target.recommendMore = Utils.findRequiredViewAsType(source, R.id.tv_recommendMore, "field 'recommendMore'", TextView.class);
    target.diary_gridview = Utils.findRequiredViewAsType(source, R.id.diary_gridview, "field 'diary_gridview'", GridView.class);
    // first through fourth follow the iv_code pattern: one lookup serves the target field, the
    // stored *View reference and the listener.
    view = Utils.findRequiredView(source, R.id.first, "field 'first' and method 'firstClick'");
    target.first = Utils.castView(view, R.id.first, "field 'first'", SimpleDraweeView.class);
    firstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firstClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.second, "field 'second' and method 'secondClick'");
    target.second = Utils.castView(view, R.id.second, "field 'second'", SimpleDraweeView.class);
    secondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.third, "field 'third' and method 'thirdClick'");
    target.third = Utils.castView(view, R.id.third, "field 'third'", SimpleDraweeView.class);
    thirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thirdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fourth, "field 'fourth' and method 'fourthClick'");
    target.fourth = Utils.castView(view, R.id.fourth, "field 'fourth'", SimpleDraweeView.class);
    fourthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fourthClick();
      }
    });
    // The six life_ views repeat that pattern, each calling its own handler method on the target.
    view = Utils.findRequiredView(source, R.id.life_first, "field 'lifeFirst' and method 'lifeFirstClick'");
    target.lifeFirst = Utils.castView(view, R.id.life_first, "field 'lifeFirst'", SimpleDraweeView.class);
    lifeFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lifeFirstClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.life_second, "field 'lifeSecond' and method 'lifeSecondClick'");
    target.lifeSecond = Utils.castView(view, R.id.life_second, "field 'lifeSecond'", SimpleDraweeView.class);
    lifeSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lifeSecondClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.life_third, "field 'lifeThird' and method 'lifeThirdClick'");
    target.lifeThird = Utils.castView(view, R.id.life_third, "field 'lifeThird'", SimpleDraweeView.class);
    lifeThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lifeThirdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.life_fourth, "field 'lifeFourth' and method 'lifeFourthClick'");
    target.lifeFourth = Utils.castView(view, R.id.life_fourth, "field 'lifeFourth'", SimpleDraweeView.class);
    lifeFourthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lifeFourthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.life_fifth, "field 'lifeFifth' and method 'lifeFifthClick'");
    target.lifeFifth = Utils.castView(view, R.id.life_fifth, "field 'lifeFifth'", SimpleDraweeView.class);
    lifeFifthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lifeFifthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.life_sixth, "field 'lifeSixth' and method 'lifeSixthClick'");
    target.lifeSixth = Utils.castView(view, R.id.life_sixth, "field 'lifeSixth'", SimpleDraweeView.class);
    lifeSixthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lifeSixthClick();
      }
    });
    // The tile image, already bound as a field above, also gets the tile's click; its reference for
    // unbinding lives in llOverseasView, and the other tiles below work the same way.
    view = Utils.findRequiredView(source, R.id.iv_overseas, "method 'overseasClick'");
    llOverseasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.overseasClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_grain_oil, "method 'grainOilClick'");
    llGrainOilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grainOilClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_female_special, "method 'femaleSpecialClick'");
    llFemaleSpecialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.femaleSpecialClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recreations_time, "method 'recreationsTimeClick'");
    llRecreationsTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recreationsTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meat, "method 'meatClick'");
    llMeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.meatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cleanliness, "method 'cleanlinessClick'");
    llCleanlinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanlinessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sex_toy, "method 'sexToyClick'");
    llSexToyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexToyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_flavoured, "method 'flavouredClick'");
    llFlavouredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flavouredClick();
      }
    });
    // iv_speech, layout_speech and layout_code are click-only. The target has no field for them,
    // so the *View field is the only reference this class keeps to each of them.
    view = Utils.findRequiredView(source, R.id.iv_speech, "method 'ivSpeechClick'");
    ivSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSpeechClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_speech, "method 'layoutSpeechClick'");
    layoutSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutSpeechClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_code, "method 'layoutCodeClick'");
    layoutCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutCodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read once into a local, so the check and all the nulling below act on the same instance.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the target's references to its views means the target no longer keeps the layout
    // reachable through these fields. Every field the constructor set on the target is cleared
    // here.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.llSearch = null;
    target.search = null;
    target.tvSearch = null;
    target.scrollView = null;
    target.ivCode = null;
    target.bannerSplashPager = null;
    target.overseas = null;
    target.grainOil = null;
    target.femaleSpecial = null;
    target.recreationsTime = null;
    target.meat = null;
    target.cleanliness = null;
    target.sexToy = null;
    target.flavoured = null;
    target.recommendMore = null;
    target.diary_gridview = null;
    target.first = null;
    target.second = null;
    target.third = null;
    target.fourth = null;
    target.lifeFirst = null;
    target.lifeSecond = null;
    target.lifeThird = null;
    target.lifeFourth = null;
    target.lifeFifth = null;
    target.lifeSixth = null;

    // Each stored view loses its listener before its reference is dropped. The order among the
    // views does not matter, since each pair touches only its own view.
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
    firstView.setOnClickListener(null);
    firstView = null;
    secondView.setOnClickListener(null);
    secondView = null;
    thirdView.setOnClickListener(null);
    thirdView = null;
    fourthView.setOnClickListener(null);
    fourthView = null;
    lifeFirstView.setOnClickListener(null);
    lifeFirstView = null;
    lifeSecondView.setOnClickListener(null);
    lifeSecondView = null;
    lifeThirdView.setOnClickListener(null);
    lifeThirdView = null;
    lifeFourthView.setOnClickListener(null);
    lifeFourthView = null;
    lifeFifthView.setOnClickListener(null);
    lifeFifthView = null;
    lifeSixthView.setOnClickListener(null);
    lifeSixthView = null;
    // llOverseasView through llFlavouredView point at the same views as overseas through
    // flavoured. The target's image fields were already nulled above, so these fields are the only
    // way left to reach those views and clear their listeners.
    llOverseasView.setOnClickListener(null);
    llOverseasView = null;
    llGrainOilView.setOnClickListener(null);
    llGrainOilView = null;
    llFemaleSpecialView.setOnClickListener(null);
    llFemaleSpecialView = null;
    llRecreationsTimeView.setOnClickListener(null);
    llRecreationsTimeView = null;
    llMeatView.setOnClickListener(null);
    llMeatView = null;
    llCleanlinessView.setOnClickListener(null);
    llCleanlinessView = null;
    llSexToyView.setOnClickListener(null);
    llSexToyView = null;
    llFlavouredView.setOnClickListener(null);
    llFlavouredView = null;
    ivSpeechView.setOnClickListener(null);
    ivSpeechView = null;
    layoutSpeechView.setOnClickListener(null);
    layoutSpeechView = null;
    layoutCodeView.setOnClickListener(null);
    layoutCodeView = null;

    // Cleared last, so the guard at the top trips only after a full unbind has run.
    this.target = null;
  }
}
