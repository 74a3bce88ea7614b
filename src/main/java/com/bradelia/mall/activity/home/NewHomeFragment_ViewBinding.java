/*
 * Binds NewHomeFragment's banner view. The constructor looks up the view in source and assigns it
 * to the target's field, failing if it is absent. unbind clears that field and the target
 * reference, and a second unbind throws IllegalStateException.
 */
package com.bradelia.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bradelia.mall.R;

public class NewHomeFragment_ViewBinding<T extends NewHomeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public NewHomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails if no view with this id exists in source or it is not a BGABanner.
        target.banner_splash_pager = Utils.findRequiredViewAsType(source, R.id.banner_splash_pager, "field 'banner_splash_pager'", BGABanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.banner_splash_pager = null;

        this.target = null;
    }
}
