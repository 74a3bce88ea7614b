/*
 * Connects TKHelpActivity's back control to its backClick method in ButterKnife's generated form.
 * No fields are bound; there is only this one listener, which unbind removes.
 */
package com.bradelia.mall.activity.takeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class TKHelpActivity_ViewBinding<T extends TKHelpActivity> implements Unbinder {
    protected T target;

    private View view2131755329;

    @UiThread
    public TKHelpActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClick'");
        view2131755329 = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after a
        // click, so a fast double tap calls backClick once.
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
        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        view2131755329.setOnClickListener(null);
        view2131755329 = null;

        this.target = null;
    }
}
