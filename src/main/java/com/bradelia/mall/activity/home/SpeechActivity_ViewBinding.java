/*
 * Connects SpeechActivity's views and click handlers from a root view, and undoes both. The
 * constructor looks up each field by id as a required view of the given type, and sends clicks on
 * the microphone and back views to microphoneClick and backClick. Those two views are kept so
 * unbind can remove their listeners; unbind then clears every bound field and can run only once.
 */
package com.bradelia.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class SpeechActivity_ViewBinding<T extends SpeechActivity> implements Unbinder {
  protected T target;

  private View view2131755591;

  private View view2131755238;

  @UiThread
  public SpeechActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The string names the field or method in the error raised when the required view is absent or
    // of the wrong type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.distinguish = Utils.findRequiredViewAsType(source, R.id.distinguish, "field 'distinguish'", TextView.class);
    target.search_prompt = Utils.findRequiredViewAsType(source, R.id.search_prompt, "field 'search_prompt'", TextView.class);
    target.animation_iv = Utils.findRequiredViewAsType(source, R.id.animation_iv, "field 'animation_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_microphone, "field 'iv_microphone' and method 'microphoneClick'");
    target.iv_microphone = Utils.castView(view, R.id.iv_microphone, "field 'iv_microphone'", ImageView.class);
    view2131755591 = view;
    // DebouncingOnClickListener drops a click that follows an earlier one before the main thread
    // has moved on, so a double tap starts one take.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.microphoneClick();
      }
    });
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    view2131755238 = view;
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
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.title = null;
    target.distinguish = null;
    target.search_prompt = null;
    target.animation_iv = null;
    target.iv_microphone = null;
    target.iv_loading = null;

    // Listeners are removed so these views no longer hold the activity after unbinding.
    view2131755591.setOnClickListener(null);
    view2131755591 = null;
    view2131755238.setOnClickListener(null);
    view2131755238 = null;

    this.target = null;
  }
}
