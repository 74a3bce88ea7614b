package com.bradelia.mall.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that measures all its rows (auto-measure), so a list inside a ScrollView
 * takes its full height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure sizes a wrap_content list to all its rows.
        setAutoMeasureEnabled(true);
    }
}
