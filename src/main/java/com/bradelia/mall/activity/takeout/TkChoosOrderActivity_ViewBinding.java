/*
 * Fills the activity's view fields by id from a source view and wires five views to the activity's
 * click handlers through debouncing listeners. Each view that gets a listener is also kept in a
 * field of its own. unbind later nulls every bound field, detaches those listeners and clears
 * target. Unbinding twice therefore throws IllegalStateException. The ids and field types must
 * match the layout, since each lookup here is required.
 */
package com.bradelia.mall.activity.takeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;

public class TkChoosOrderActivity_ViewBinding<T extends TkChoosOrderActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value marks bindings already
   * cleared.
   */
  protected T target;

  /**
   * Views holding click listeners, kept so unbind can detach them.
   */
  private View view2131755620;

  private View view2131755612;

  private View view2131755617;

  private View view2131755606;

  private View view2131755272;

  @UiThread
  public TkChoosOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_shopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tv_shopname'", TextView.class);
    target.sv_shopphoto = Utils.findRequiredViewAsType(source, R.id.sv_shopphoto, "field 'sv_shopphoto'", SimpleDraweeView.class);
    target.ll_popup = Utils.findRequiredViewAsType(source, R.id.ll_popup, "field 'll_popup'", RelativeLayout.class);
    target.review_alreadlychoose = Utils.findRequiredViewAsType(source, R.id.review_alreadlychoose, "field 'review_alreadlychoose'", RecyclerView.class);
    target.right_review = Utils.findRequiredViewAsType(source, R.id.right_review, "field 'right_review'", RecyclerView.class);
    // A view that has both a field and a handler is looked up once, cast for the field, stored for
    // unbind and given its listener.
    View view = Utils.findRequiredView(source, R.id.btn_goto_makeorder, "field 'btn_goto_makeorder' and method 'onGotoMakeorder'");
    target.btn_goto_makeorder = Utils.castView(view, R.id.btn_goto_makeorder, "field 'btn_goto_makeorder'", Button.class);
    view2131755620 = view;
    // Debouncing listeners ignore taps that follow too closely and forward the rest to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGotoMakeorder();
      }
    });
    target.left_listview = Utils.findRequiredViewAsType(source, R.id.left_listview, "field 'left_listview'", ListView.class);
    target.tvcount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvcount'", TextView.class);
    // The background field is a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.view_beijing, "field 'viewbeijing' and method 'onviewStop'");
    target.viewbeijing = view;
    view2131755612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onviewStop();
      }
    });
    target.mllpopup = Utils.findRequiredViewAsType(source, R.id.ll_popupwindow, "field 'mllpopup'", LinearLayout.class);
    target.lltkchooseorder = Utils.findRequiredViewAsType(source, R.id.ll_tk_chooseorder, "field 'lltkchooseorder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tk_cart, "field 'ivTkCart' and method 'onShowOrderChoose'");
    target.ivTkCart = Utils.castView(view, R.id.iv_tk_cart, "field 'ivTkCart'", SimpleDraweeView.class);
    view2131755617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowOrderChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'iv_collection' and method 'onShowcollection'");
    target.iv_collection = Utils.castView(view, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
    view2131755606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowcollection();
      }
    });
    // The back button has only a handler and no field, so it is looked up without a cast.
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
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all thirteen fields the constructor set, so the activity stops referring to these
    // views.
    target.tv_shopname = null;
    target.sv_shopphoto = null;
    target.ll_popup = null;
    target.review_alreadlychoose = null;
    target.right_review = null;
    target.btn_goto_makeorder = null;
    target.left_listview = null;
    target.tvcount = null;
    target.viewbeijing = null;
    target.mllpopup = null;
    target.lltkchooseorder = null;
    target.ivTkCart = null;
    target.iv_collection = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    view2131755620.setOnClickListener(null);
    view2131755620 = null;
    view2131755612.setOnClickListener(null);
    view2131755612 = null;
    view2131755617.setOnClickListener(null);
    view2131755617 = null;
    view2131755606.setOnClickListener(null);
    view2131755606 = null;
    view2131755272.setOnClickListener(null);
    view2131755272 = null;

    // Clearing target is what makes a later unbind call throw.
    this.target = null;
  }
}
