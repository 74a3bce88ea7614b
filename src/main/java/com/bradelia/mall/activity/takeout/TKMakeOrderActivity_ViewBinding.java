/*
 * ButterKnife-style binding for TKMakeOrderActivity. The constructor looks up each view under
 * source, assigns the seven annotated fields and attaches debounced click listeners that call five
 * of the activity's methods. Four views are both a field and a click target, and back is a click
 * target only. unbind nulls every field, detaches each listener and clears target, after which
 * another unbind throws.
 */
package com.bradelia.mall.activity.takeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class TKMakeOrderActivity_ViewBinding<T extends TKMakeOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Click-target views kept for unbind, in this order: ll_sendtime, pay, ll_makeorder,
     * ll_gotoadress and back.
     */
    private View view2131755634;
    private View view2131755364;
    private View view2131755635;
    private View view2131755631;
    private View view2131755272;

    @UiThread
    public TKMakeOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.re_makeorder = Utils.findRequiredViewAsType(source, R.id.re_makeorder, "field 're_makeorder'", RecyclerView.class);
        // view_beijing is declared as a plain View, so no cast is needed.
        target.view_beijing = Utils.findRequiredView(source, R.id.view_beijing, "field 'view_beijing'");
        // One lookup serves both the field and the click handler. The message names both, so a
        // missing ll_sendtime reports each binding it breaks.
        view = Utils.findRequiredView(source, R.id.ll_sendtime, "field 'llsendtime' and method 'Onshowsendtime'");
        // castView checks the view found above against LinearLayout and throws with the field name
        // if it has another type.
        target.llsendtime = Utils.castView(view, R.id.ll_sendtime, "field 'llsendtime'", LinearLayout.class);
        view2131755634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onshowsendtime();
            }
        });
        // lltkpay is bound as a field only and gets no listener.
        target.lltkpay = Utils.findRequiredViewAsType(source, R.id.lltk_pay, "field 'lltkpay'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_gotoadress, "field 'll_gotoadress' and method 'onGotoAddress'");
        target.ll_gotoadress = Utils.castView(view, R.id.ll_gotoadress, "field 'll_gotoadress'", LinearLayout.class);
        view2131755631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGotoAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_makeorder, "field 'll_makeorder' and method 'Ongotoremakeorder'");
        target.ll_makeorder = Utils.castView(view, R.id.ll_makeorder, "field 'll_makeorder'", LinearLayout.class);
        view2131755635 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Ongotoremakeorder();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay, "field 'btnpay' and method 'Ongotopay'");
        target.btnpay = Utils.castView(view, R.id.pay, "field 'btnpay'", Button.class);
        view2131755364 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Ongotopay();
            }
        });
        // back has no field, only the backClick handler.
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
        // Guards against a second unbind, since the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.re_makeorder = null;
        target.view_beijing = null;
        target.llsendtime = null;
        target.lltkpay = null;
        target.ll_gotoadress = null;
        target.ll_makeorder = null;
        target.btnpay = null;

        // Each stored view must drop its listener; otherwise the listener's captured reference to
        // target would keep the activity reachable after unbind.
        view2131755634.setOnClickListener(null);
        view2131755634 = null;
        view2131755631.setOnClickListener(null);
        view2131755631 = null;
        view2131755635.setOnClickListener(null);
        view2131755635 = null;
        view2131755364.setOnClickListener(null);
        view2131755364 = null;
        view2131755272.setOnClickListener(null);
        view2131755272 = null;

        this.target = null;
    }
}
