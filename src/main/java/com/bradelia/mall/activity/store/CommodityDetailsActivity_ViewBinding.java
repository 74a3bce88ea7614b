/*
 * Connects CommodityDetailsActivity to its layout for ButterKnife. The constructor looks up each
 * required view by id in the given root, stores it in the activity's field and attaches click
 * listeners that call ivCollectionClick and backClick. It also keeps the two clicked views in its
 * own fields so that unbind can detach their listeners. unbind clears every field it set, drops
 * the listeners and then forgets the target, so the bindings are cleared once; a second call
 * throws. A view that is missing or of the wrong type fails the lookup, naming the field in the
 * error message.
 */
package com.bradelia.mall.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;

public class CommodityDetailsActivity_ViewBinding<T extends CommodityDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * View behind the ivCollection field and its click handler, kept so that unbind can detach the
   * listener.
   */
  private View view2131689911;

  /**
   * View with id back, kept only for its listener, since the activity has no field for it.
   */
  private View view2131689688;

  @UiThread
  public CommodityDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist and to have the given type; the quoted text names the
    // field in any failure.
    target.storeImg = Utils.findRequiredViewAsType(source, R.id.store_img, "field 'storeImg'", SimpleDraweeView.class);
    target.ziying = Utils.findRequiredViewAsType(source, R.id.ziying, "field 'ziying'", TextView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeName'", TextView.class);
    target.yingyeshijian = Utils.findRequiredViewAsType(source, R.id.yingyeshijian, "field 'yingyeshijian'", TextView.class);
    target.zhekouText = Utils.findRequiredViewAsType(source, R.id.zhekou_text, "field 'zhekouText'", TextView.class);
    target.zhekou = Utils.findRequiredViewAsType(source, R.id.zhekou, "field 'zhekou'", LinearLayout.class);
    target.gonggaoText = Utils.findRequiredViewAsType(source, R.id.gonggao_text, "field 'gonggaoText'", TextView.class);
    target.leftListview = Utils.findRequiredViewAsType(source, R.id.left_listview, "field 'leftListview'", ListView.class);
    target.rightListview = Utils.findRequiredViewAsType(source, R.id.right_listview, "field 'rightListview'", ListView.class);
    target.activityCommodityList = Utils.findRequiredViewAsType(source, R.id.activity_commodity_list, "field 'activityCommodityList'", LinearLayout.class);
    // One lookup serves both the ivCollection field and its click method, and castView then checks
    // the type.
    view = Utils.findRequiredView(source, R.id.ivCollection, "field 'ivCollection' and method 'ivCollectionClick'");
    target.ivCollection = Utils.castView(view, R.id.ivCollection, "field 'ivCollection'", ImageView.class);
    view2131689911 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCollectionClick();
      }
    });
    // The back view is looked up only to attach backClick; no field receives it.
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131689688 = view;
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
    // The target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storeImg = null;
    target.ziying = null;
    target.storeName = null;
    target.yingyeshijian = null;
    target.zhekouText = null;
    target.zhekou = null;
    target.gonggaoText = null;
    target.leftListview = null;
    target.rightListview = null;
    target.activityCommodityList = null;
    target.ivCollection = null;

    // The listeners reference the target, so they are detached before the view references are
    // dropped.
    view2131689911.setOnClickListener(null);
    view2131689911 = null;
    view2131689688.setOnClickListener(null);
    view2131689688 = null;

    this.target = null;
  }
}
