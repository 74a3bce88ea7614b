/*
 * Binds the views of the purse authenticator screen to fields of a PurseAuthenticatorActivity and
 * sends their clicks back to it. The constructor looks up each view by id under the given root,
 * casts it to the field's type and assigns it to the target. Six of those views also get a
 * debouncing click listener that calls target.onViewClicked, and they are kept in private fields.
 * unbind reverses all of this: it nulls every target field, detaches the six listeners and drops
 * the target, and it may succeed only once per binding.
 */
package com.bradelia.mall.activity.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;

/**
 * The type parameter lets a subclass of the activity be bound by the same code. target holds the
 * activity from construction until unbind, and a null target is how unbind detects a second call.
 */
public class PurseAuthenticatorActivity_ViewBinding<T extends PurseAuthenticatorActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listeners later; views without listeners need no
     * such field because unbind just nulls the target's fields.
     */
    private View ivBackView;
    private View sdZhanweituView;
    private View btDeleteImageView;
    private View tvExampleImageView;
    private View tvUploadingInvoiceView;
    private View tvAppealCardSubmitView;

    /**
     * Must run on the UI thread once the layout holding source is inflated. Every id is required,
     * so a missing view or one of the wrong class makes Butter Knife throw an
     * IllegalStateException quoting the field description, and binding stops at that view.
     */
    @UiThread
    public PurseAuthenticatorActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The local view is reused: each clickable view is found, cast into the target field,
        // saved in its private field and given its listener before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // All six listeners call the same onViewClicked with the clicked view, so the activity
        // must tell them apart by that view. The debouncing base class ignores further debounced
        // clicks until the main thread re-enables them, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and cast in one call and are kept only on the
        // target.
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
        target.topTitleRight = Utils.findRequiredViewAsType(source, R.id.top_title_right, "field 'topTitleRight'", TextView.class);
        target.activitySotreList = Utils.findRequiredViewAsType(source, R.id.activity_sotre_list, "field 'activitySotreList'", LinearLayout.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.sdIdcardImage = Utils.findRequiredViewAsType(source, R.id.sd_idcard_image, "field 'sdIdcardImage'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.sd_zhanweitu, "field 'sdZhanweitu' and method 'onViewClicked'");
        target.sdZhanweitu = Utils.castView(view, R.id.sd_zhanweitu, "field 'sdZhanweitu'", SimpleDraweeView.class);
        sdZhanweituView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_delete_image, "field 'btDeleteImage' and method 'onViewClicked'");
        target.btDeleteImage = Utils.castView(view, R.id.bt_delete_image, "field 'btDeleteImage'", Button.class);
        btDeleteImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvWwww = Utils.findRequiredViewAsType(source, R.id.tv_wwww, "field 'tvWwww'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_example_image, "field 'tvExampleImage' and method 'onViewClicked'");
        target.tvExampleImage = Utils.castView(view, R.id.tv_example_image, "field 'tvExampleImage'", TextView.class);
        tvExampleImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdcard'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.etAppealPhone = Utils.findRequiredViewAsType(source, R.id.et_appeal_phone, "field 'etAppealPhone'", EditText.class);
        target.etConsigneePhone = Utils.findRequiredViewAsType(source, R.id.et_consignee_phone, "field 'etConsigneePhone'", EditText.class);
        target.gvImage1 = Utils.findRequiredViewAsType(source, R.id.gvImage1, "field 'gvImage1'", GridView.class);
        view = Utils.findRequiredView(source, R.id.tv_uploading_invoice, "field 'tvUploadingInvoice' and method 'onViewClicked'");
        target.tvUploadingInvoice = Utils.castView(view, R.id.tv_uploading_invoice, "field 'tvUploadingInvoice'", TextView.class);
        tvUploadingInvoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llShangchuanfapiao = Utils.findRequiredViewAsType(source, R.id.ll_shangchuanfapiao, "field 'llShangchuanfapiao'", LinearLayout.class);
        target.etWhyAppeal = Utils.findRequiredViewAsType(source, R.id.et_why_appeal, "field 'etWhyAppeal'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_appeal_card_submit, "field 'tvAppealCardSubmit' and method 'onViewClicked'");
        target.tvAppealCardSubmit = Utils.castView(view, R.id.tv_appeal_card_submit, "field 'tvAppealCardSubmit'", TextView.class);
        tvAppealCardSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.svWai = Utils.findRequiredViewAsType(source, R.id.sv_wai, "field 'svWai'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws here, before touching the cleared
        // listener fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.topTitle = null;
        target.topTitleRight = null;
        target.activitySotreList = null;
        target.llTop = null;
        target.sdIdcardImage = null;
        target.sdZhanweitu = null;
        target.btDeleteImage = null;
        target.tvWwww = null;
        target.tvExampleImage = null;
        target.etName = null;
        target.etIdcard = null;
        target.etPhoneNumber = null;
        target.etAppealPhone = null;
        target.etConsigneePhone = null;
        target.gvImage1 = null;
        target.tvUploadingInvoice = null;
        target.llShangchuanfapiao = null;
        target.etWhyAppeal = null;
        target.tvAppealCardSubmit = null;
        target.svWai = null;

        // Listeners are removed before the references are dropped, since afterwards nothing here
        // can reach these views to detach them.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        sdZhanweituView.setOnClickListener(null);
        sdZhanweituView = null;
        btDeleteImageView.setOnClickListener(null);
        btDeleteImageView = null;
        tvExampleImageView.setOnClickListener(null);
        tvExampleImageView = null;
        tvUploadingInvoiceView.setOnClickListener(null);
        tvUploadingInvoiceView = null;
        tvAppealCardSubmitView.setOnClickListener(null);
        tvAppealCardSubmitView = null;

        // Clearing target last is what makes any later unbind fail at the guard.
        this.target = null;
    }
}
