/*
 * ButterKnife binder for the pre-sale confirm screen. The constructor finds every bound view by id
 * in source and assigns it to the matching field on the target activity. A missing view, or one of
 * the wrong type, fails with an error that names the field. The back, address, coupon and pay
 * views also get debounced click listeners that forward to onViewClicked. unbind undoes this: it
 * nulls the fields, removes the four listeners and clears the target, and a second call throws.
 */
package com.bradelia.mall.activity.reservations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;
import com.bradelia.mall.widget.MyRecyclerView;

public class PreSaleConfirmOrderActivity_ViewBinding<T extends PreSaleConfirmOrderActivity> implements Unbinder {
    /**
     * Held until unbind; once it is null, further unbind calls throw.
     */
    protected T target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View ivBackView;

    private View addressLayoutView;

    private View couponLayoutView;

    private View payView;

    @UiThread
    public PreSaleConfirmOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted field and method names when the id is absent from
        // source, and castView then checks the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still being handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are looked up and cast in a single call.
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
        target.activitySotreList = Utils.findRequiredViewAsType(source, R.id.activity_sotre_list, "field 'activitySotreList'", LinearLayout.class);
        target.orderImage = Utils.findRequiredViewAsType(source, R.id.order_image, "field 'orderImage'", TextView.class);
        target.consignee = Utils.findRequiredViewAsType(source, R.id.consignee, "field 'consignee'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        view = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout' and method 'onViewClicked'");
        target.addressLayout = Utils.castView(view, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
        addressLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvUnpaidorder = Utils.findRequiredViewAsType(source, R.id.rv_unpaidorder, "field 'rvUnpaidorder'", MyRecyclerView.class);
        target.coupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'coupon'", TextView.class);
        // The coupon layout gets a listener like the other clickable views, so its clicks also
        // reach onViewClicked.
        view = Utils.findRequiredView(source, R.id.coupon_layout, "field 'couponLayout' and method 'onViewClicked'");
        target.couponLayout = Utils.castView(view, R.id.coupon_layout, "field 'couponLayout'", RelativeLayout.class);
        couponLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
        target.rlDeposit = Utils.findRequiredViewAsType(source, R.id.rl_Deposit, "field 'rlDeposit'", RelativeLayout.class);
        target.discountPrice = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discountPrice'", TextView.class);
        target.rlDiscount = Utils.findRequiredViewAsType(source, R.id.rl_discount, "field 'rlDiscount'", RelativeLayout.class);
        target.freightPrice = Utils.findRequiredViewAsType(source, R.id.freight_price, "field 'freightPrice'", TextView.class);
        target.rlFreight = Utils.findRequiredViewAsType(source, R.id.rl_freight, "field 'rlFreight'", RelativeLayout.class);
        target.tvTailMoneyPhone = Utils.findRequiredViewAsType(source, R.id.tv_tail_money_phone, "field 'tvTailMoneyPhone'", TextView.class);
        // The view is checked as a TextView to match the field's declared type.
        target.etTailMoneyPhone = Utils.findRequiredViewAsType(source, R.id.et_tail_money_phone, "field 'etTailMoneyPhone'", TextView.class);
        target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
        target.payment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'payment'", LinearLayout.class);
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
        target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.totalPriceTitle = Utils.findRequiredViewAsType(source, R.id.totalPriceTitle, "field 'totalPriceTitle'", TextView.class);
        target.amountPayable = Utils.findRequiredViewAsType(source, R.id.amount_payable, "field 'amountPayable'", TextView.class);
        // A debounced pay click matters most here, since each handled click can start the order
        // flow.
        view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
        target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every view field lets the view tree be released while the activity object is
        // still referenced.
        target.ivBack = null;
        target.topTitle = null;
        target.activitySotreList = null;
        target.orderImage = null;
        target.consignee = null;
        target.phone = null;
        target.address = null;
        target.addressLayout = null;
        target.rvUnpaidorder = null;
        target.coupon = null;
        target.couponLayout = null;
        target.totalPrice = null;
        target.rlDeposit = null;
        target.discountPrice = null;
        target.rlDiscount = null;
        target.freightPrice = null;
        target.rlFreight = null;
        target.tvTailMoneyPhone = null;
        target.etTailMoneyPhone = null;
        target.tvPayment = null;
        target.payment = null;
        target.tvRemarks = null;
        target.etRemarks = null;
        target.scrollView = null;
        target.totalPriceTitle = null;
        target.amountPayable = null;
        target.pay = null;
        target.bottomView = null;

        // Removing the listeners breaks the view-to-activity reference held by each anonymous
        // listener before the stored views are dropped.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        addressLayoutView.setOnClickListener(null);
        addressLayoutView = null;
        couponLayoutView.setOnClickListener(null);
        couponLayoutView = null;
        payView.setOnClickListener(null);
        payView = null;

        // Clearing the target marks the bindings as released for the guard above.
        this.target = null;
    }
}
