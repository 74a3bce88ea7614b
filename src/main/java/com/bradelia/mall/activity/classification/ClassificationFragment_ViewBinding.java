/*
 * Connects ClassificationFragment to its layout in the Butter Knife way. The constructor looks up
 * the two list views into the fragment's fields and puts debounced click listeners on the search
 * text and speech icon, which call tvSearchClick and ivSpeechClick. Both clickable views are kept
 * so unbind can take their listeners off. unbind then clears the fields and target, and a second
 * call throws.
 */
package com.bradelia.mall.activity.classification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelia.mall.R;

public class ClassificationFragment_ViewBinding<T extends ClassificationFragment> implements Unbinder {
  protected T target;

  private View view2131755682;

  private View view2131755251;

  @UiThread
  public ClassificationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the view is missing from the layout or has a different type, naming
    // the field in the message.
    target.leftListview = Utils.findRequiredViewAsType(source, R.id.left_listview, "field 'leftListview'", ListView.class);
    target.rightListview = Utils.findRequiredViewAsType(source, R.id.right_listview, "field 'rightListview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvSearch, "method 'tvSearchClick'");
    view2131755682 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speech, "method 'ivSpeechClick'");
    view2131755251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSpeechClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null after the first unbind, so a repeated call fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftListview = null;
    target.rightListview = null;

    // Removing the listeners makes the views drop the handlers that point at the fragment.
    view2131755682.setOnClickListener(null);
    view2131755682 = null;
    view2131755251.setOnClickListener(null);
    view2131755251 = null;

    this.target = null;
  }
}
