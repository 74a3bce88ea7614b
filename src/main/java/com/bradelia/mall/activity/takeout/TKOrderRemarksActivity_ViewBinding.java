/*
 * ButterKnife-style binding that connects TKOrderRemarksActivity's back view to backClick through
 * a debounced listener and removes that listener again in unbind.
 */
package com.bradelia.mall.activity.takeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class TKOrderRemarksActivity_ViewBinding<T extends TKOrderRemarksActivity> implements Unbinder {
    protected T target;

    /**
     * The back view, held only so that unbind can remove its listener.
     */
    private View view2131755272;

    @UiThread
    public TKOrderRemarksActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws with this message if the layout under source has no back view.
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
        // Throws if unbind has already run, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Detaching the listener drops its captured reference to target.
        view2131755272.setOnClickListener(null);
        view2131755272 = null;

        this.target = null;
    }
}
