package com.bradelia.mall.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager that measures all its rows (auto-measure), so a grid inside a ScrollView
 * takes its full height.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure lets a wrap_content grid size itself to all its rows rather than one
        // screen.
        setAutoMeasureEnabled(true);
    }

    /**
     * Orientation and reverseLayout go straight to GridLayoutManager; auto-measure is set the same
     * way.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
