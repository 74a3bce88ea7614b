/*
 * Forwards every scroll change to one optional listener: first the new vertical offset, then
 * whether the view has reached the bottom of its content.
 */
package com.bradelia.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll position and whether the bottom has been reached.
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
            // Bottom means the scroll offset plus the visible height reaches the first child's
            // height, e.g. 1200 + 800 >= 2000; with no child it is false.
            onScrollListener.onScrollBottomListener(getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight());
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);

        void onScrollBottomListener(boolean isBottom);
    }
}
