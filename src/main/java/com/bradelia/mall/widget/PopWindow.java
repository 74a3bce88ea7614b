package com.bradelia.mall.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose full-height drop-down starts below its anchor on Android 7 and later too
 * (there a MATCH_PARENT popup would otherwise cover the anchor).
 */
public class PopWindow extends PopupWindow {

    public PopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height becomes the screen height below the anchor's visible bottom, e.g. 1920 -
            // 300 = 1620 px.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        // The height is set first so that it applies when the window is shown.
        super.showAsDropDown(anchor);
    }
}
