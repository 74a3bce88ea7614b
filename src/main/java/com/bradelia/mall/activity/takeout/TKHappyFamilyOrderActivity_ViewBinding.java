/*
 * Binds TKHappyFamilyOrderActivity's header image, its list and its back control to views found
 * under a source view, in the form ButterKnife generates. The constructor fills the target's
 * fields and wires a debounced click on iv_back to backClick. unbind reverses both and can succeed
 * only once.
 */
package com.bradelia.mall.activity.takeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;

public class TKHappyFamilyOrderActivity_ViewBinding<T extends TKHappyFamilyOrderActivity> implements Unbinder {
    protected T target;

    /**
     * The iv_back view, kept so that unbind can remove its listener.
     */
    private View view2131755329;

    @UiThread
    public TKHappyFamilyOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type, naming the field in the
        // message.
        target.sv_happyfamily = Utils.findRequiredViewAsType(source, R.id.sv_happyfamily, "field 'sv_happyfamily'", SimpleDraweeView.class);
        target.re_activity = Utils.findRequiredViewAsType(source, R.id.re_activity, "field 're_activity'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClick'");
        view2131755329 = view;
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
        // A second unbind fails here, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sv_happyfamily = null;
        target.re_activity = null;

        view2131755329.setOnClickListener(null);
        view2131755329 = null;

        this.target = null;
    }
}
