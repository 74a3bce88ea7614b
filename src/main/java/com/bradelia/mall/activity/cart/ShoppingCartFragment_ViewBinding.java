/*
 * Binds the cart screen's views to fields of a ShoppingCartFragment and routes three clicks to its
 * handler methods. The constructor looks up each view by id inside the given root, stores it on
 * the target, and attaches click listeners to selectedAll, goLogin and goBalance, keeping those
 * three views in its own fields. unbind reverses this by nulling the target's view fields,
 * detaching the listeners and dropping the target. It is meant to run once after construction, and
 * a second call throws.
 */
package com.bradelia.mall.activity.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class ShoppingCartFragment_ViewBinding<T extends ShoppingCartFragment> implements Unbinder {
  /**
   * Filled by the constructor and set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * These three views carry click listeners and are held here only so unbind can remove those
   * listeners.
   */
  private View view2131755580;

  private View view2131755585;

  private View view2131755583;

  @UiThread
  public ShoppingCartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The untyped view is fetched first because the listener needs it and the field needs the
    // cast. The description names both field and method so a failure message points at each.
    view = Utils.findRequiredView(source, R.id.selected_all, "field 'selectedAll' and method 'selectedAllClick'");
    target.selectedAll = Utils.castView(view, R.id.selected_all, "field 'selectedAll'", CheckBox.class);
    view2131755580 = view;
    // The debouncing listener lets a rapid double tap call selectedAllClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedAllClick();
      }
    });
    target.subPrice = Utils.findRequiredViewAsType(source, R.id.sub_price, "field 'subPrice'", TextView.class);
    target.commodityPrice = Utils.findRequiredViewAsType(source, R.id.commodity_price, "field 'commodityPrice'", TextView.class);
    target.freight = Utils.findRequiredViewAsType(source, R.id.freight, "field 'freight'", TextView.class);
    target.freightStart = Utils.findRequiredViewAsType(source, R.id.freight_start, "field 'freightStart'", TextView.class);
    target.freightPrice = Utils.findRequiredViewAsType(source, R.id.freight_price, "field 'freightPrice'", TextView.class);
    target.originalFreightStart = Utils.findRequiredViewAsType(source, R.id.original_freight_start, "field 'originalFreightStart'", TextView.class);
    target.originalFreight = Utils.findRequiredViewAsType(source, R.id.original_freight, "field 'originalFreight'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goLogin, "field 'goLogin' and method 'goLoginOnClick'");
    target.goLogin = Utils.castView(view, R.id.goLogin, "field 'goLogin'", Button.class);
    view2131755585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLoginOnClick();
      }
    });
    target.toLogin = Utils.findRequiredViewAsType(source, R.id.ll_to_login, "field 'toLogin'", LinearLayout.class);
    target.freightContent = Utils.findRequiredViewAsType(source, R.id.freight_content, "field 'freightContent'", LinearLayout.class);
    target.shoppingCart = Utils.findRequiredViewAsType(source, R.id.shopping_cart, "field 'shoppingCart'", LinearLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // goBalance has only a click handler and no field, so it is kept solely in view2131755583 for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.goBalance, "method 'goBalanceClick'");
    view2131755583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBalanceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind stops here and never reaches the field
    // assignments below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.topTitle = null;
    target.ivBack = null;
    target.selectedAll = null;
    target.subPrice = null;
    target.commodityPrice = null;
    target.freight = null;
    target.freightStart = null;
    target.freightPrice = null;
    target.originalFreightStart = null;
    target.originalFreight = null;
    target.hint = null;
    target.goLogin = null;
    target.toLogin = null;
    target.freightContent = null;
    target.shoppingCart = null;
    target.view = null;

    // Removing the listeners matters if these views outlive the binding, because each anonymous
    // listener holds the fragment.
    view2131755580.setOnClickListener(null);
    view2131755580 = null;
    view2131755585.setOnClickListener(null);
    view2131755585 = null;
    view2131755583.setOnClickListener(null);
    view2131755583 = null;

    this.target = null;
  }
}
