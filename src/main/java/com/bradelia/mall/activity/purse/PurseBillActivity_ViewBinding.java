/*
 * Binds six views of the bill screen into PurseBillActivity's fields and clears them again. No
 * listeners are attached here, so unbind only has to null the fields and the target.
 */
package com.bradelia.mall.activity.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class PurseBillActivity_ViewBinding<T extends PurseBillActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PurseBillActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
        target.topTitleRight = Utils.findRequiredViewAsType(source, R.id.top_title_right, "field 'topTitleRight'", TextView.class);
        target.activitySotreList = Utils.findRequiredViewAsType(source, R.id.activity_sotre_list, "field 'activitySotreList'", LinearLayout.class);
        target.billTab = Utils.findRequiredViewAsType(source, R.id.bill_tab, "field 'billTab'", TabLayout.class);
        target.billViewpager = Utils.findRequiredViewAsType(source, R.id.bill_viewpager, "field 'billViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first call target is null, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.topTitle = null;
        target.topTitleRight = null;
        target.activitySotreList = null;
        target.billTab = null;
        target.billViewpager = null;

        // Dropping the target also keeps this binding from holding the activity after unbind.
        this.target = null;
    }
}
