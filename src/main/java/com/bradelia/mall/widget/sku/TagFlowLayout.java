package com.bradelia.mall.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradelia.mall.bean.SpecificationValueInfo;

/**
 * A {@link FlowLayout} of specification-value tags from a {@link TagAdapter}; the selected tags
 * are shown selected (View.setSelected). A tap goes to the {@link OnTagClickListener} first; when
 * that does not consume it, the tapped tag becomes the only selected one and is reported to the
 * {@link OnSelectListener}.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds every tag from the adapter and shows the adapter's current selection at once. The
     * back reference lets setSelectedList redraw this layout.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each listener keeps its own position. A changed data list is only picked up by
            // another setAdapter.
            final int index = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(tag, index);
                }
            });
            addView(tag);
        }
        showSelection();
    }

    void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state is what the tag views draw as chosen.
            getChildAt(i).setSelected(adapter.selected.contains(i));
        }
    }

    private void onTagClicked(View tag, int index) {
        // A listener returning true stops here, and neither the selection nor the OnSelectListener
        // is touched.
        if (onTagClickListener != null && onTagClickListener.onTagClick(tag, index, this)) {
            return;
        }
        adapter.setSelectedList(index);
        if (onSelectListener != null) {
            // The adapter's items must be SpecificationValueInfo, or this cast throws
            // ClassCastException.
            onSelectListener.onSelected((SpecificationValueInfo) adapter.getItem(index));
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnTagClickListener {
        /** Returns true when the tap is handled and the selection must not change. */
        boolean onTagClick(View view, int index, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(SpecificationValueInfo o);
    }
}
