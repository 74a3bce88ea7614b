/*
 * Builds one tag view per data item for a TagFlowLayout and keeps the selected positions, which
 * the layout reads to mark its tags as selected.
 */
package com.bradelia.mall.widget.sku;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the tag views of a {@link TagFlowLayout} and holds which tags are selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    /**
     * Holds positions, not items. TagFlowLayout reads it in showSelection.
     */
    final Set<Integer> selected = new HashSet<Integer>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    int getCount() {
        return datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Replaces the whole selection. Duplicate positions count once, and an empty call clears the
     * selection. The views are marked only once a layout is attached.
     */
    public void setSelectedList(int... positions) {
        selected.clear();
        for (int position : positions) {
            selected.add(position);
        }
        if (layout != null) {
            layout.showSelection();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
