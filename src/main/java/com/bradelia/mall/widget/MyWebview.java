package com.bradelia.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that shows a product's detail page under its scrolling summary.
 */
public class MyWebview extends WebView {

    /**
     * Only the XML inflation constructor is provided.
     */
    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
