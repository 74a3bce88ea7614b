/*
 * Binds the password-reset activity's views from a source view and routes seven of them to its
 * onViewClicked through debounced click listeners. The constructor fills the target's fields and
 * keeps each clickable view in its own field. Later, unbind nulls the target's fields, detaches
 * those listeners and drops the target. unbind can run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.bradelia.mall.activity.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

import net.qiujuer.genius.ui.widget.Button;

/**
 * The type parameter lets the same binding serve the activity or any subclass of it.
 */
public class PurseFindPasswordActivity_ViewBinding<T extends PurseFindPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these seven fields keeps one view that received a click listener, so unbind can remove
   * that listener.
   */
  private View view2131755238;

  private View view2131755263;

  private View view2131755543;

  private View view2131755546;

  private View view2131755549;

  private View view2131755547;

  private View view2131755548;

  @UiThread
  public PurseFindPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the description text if the layout lacks the id, then castView
    // checks the view's type; the same two steps repeat for every clickable view below.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755238 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick forwards
    // the view; in the activity this particular listener is replaced after bind, so back taps do
    // not arrive here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_title, "field 'topTitle' and method 'onViewClicked'");
    target.topTitle = Utils.castView(view, R.id.top_title, "field 'topTitle'", TextView.class);
    view2131755263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are only looked up and typed, with no click listener, so unbind needs no
    // stored view for them.
    target.topTitleRight = Utils.findRequiredViewAsType(source, R.id.top_title_right, "field 'topTitleRight'", TextView.class);
    target.activitySotreList = Utils.findRequiredViewAsType(source, R.id.activity_sotre_list, "field 'activitySotreList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_goto_shensu, "field 'tvGotoShensu' and method 'onViewClicked'");
    target.tvGotoShensu = Utils.castView(view, R.id.tv_goto_shensu, "field 'tvGotoShensu'", TextView.class);
    view2131755543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFindpsdPhonenum = Utils.findRequiredViewAsType(source, R.id.tv_findpsd_phonenum, "field 'tvFindpsdPhonenum'", TextView.class);
    target.etFindpwCaptcha = Utils.findRequiredViewAsType(source, R.id.et_findpw_captcha, "field 'etFindpwCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_findfw_getcaptcha, "field 'btFindfwGetcaptcha' and method 'onViewClicked'");
    // The code button is typed as the Genius UI Button, matching the activity field that the
    // countdown is given.
    target.btFindfwGetcaptcha = Utils.castView(view, R.id.bt_findfw_getcaptcha, "field 'btFindfwGetcaptcha'", Button.class);
    view2131755546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_first_findpw, "field 'etFirstFindpw' and method 'onViewClicked'");
    // Both password rows are typed as TextView, matching the activity fields that the keypad popup
    // fills on dismiss.
    target.etFirstFindpw = Utils.castView(view, R.id.et_first_findpw, "field 'etFirstFindpw'", TextView.class);
    view2131755547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_second_findpw, "field 'etSecondFindpw' and method 'onViewClicked'");
    target.etSecondFindpw = Utils.castView(view, R.id.et_second_findpw, "field 'etSecondFindpw'", TextView.class);
    view2131755548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_findpw_submit, "field 'btFindpwSubmit' and method 'onViewClicked'");
    target.btFindpwSubmit = Utils.castView(view, R.id.bt_findpw_submit, "field 'btFindpwSubmit'", TextView.class);
    view2131755549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, when the target and the stored views have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.topTitle = null;
    target.topTitleRight = null;
    target.activitySotreList = null;
    target.tvGotoShensu = null;
    target.tvFindpsdPhonenum = null;
    target.etFindpwCaptcha = null;
    target.btFindfwGetcaptcha = null;
    target.etFirstFindpw = null;
    target.etSecondFindpw = null;
    target.btFindpwSubmit = null;

    // Listeners are removed before the view fields are nulled, so the views no longer hold the
    // anonymous listeners that point back at the target.
    view2131755238.setOnClickListener(null);
    view2131755238 = null;
    view2131755263.setOnClickListener(null);
    view2131755263 = null;
    view2131755543.setOnClickListener(null);
    view2131755543 = null;
    view2131755546.setOnClickListener(null);
    view2131755546 = null;
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755547.setOnClickListener(null);
    view2131755547 = null;
    view2131755548.setOnClickListener(null);
    view2131755548 = null;

    this.target = null;
  }
}
