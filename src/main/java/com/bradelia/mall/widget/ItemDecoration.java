package com.bradelia.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradelia.mall.R;
import com.bradelia.mall.bean.TakeawayCommodityInfo;

import java.util.ArrayList;

/**
 * Group headers for the takeaway dish list: a header above the first row of each group, and the
 * header of the top row pinned to the top of the list (pushed up by the next group's header).
 * Rows hold two dishes each, so row pos exists while pos * 2 is inside the dish list.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final ArrayList<TakeawayCommodityInfo> datas;
    private final OnDecorationCallback callback;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int padding;

    public ItemDecoration(Context context, ArrayList<TakeawayCommodityInfo> datas, OnDecorationCallback callback) {
        this.datas = datas;
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (30 * density);
        padding = (int) (10 * density);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.background));
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_656565));
        textPaint.setTextSize(13 * density);
    }

    private boolean hasRow(int pos) {
        // Row pos holds dishes pos*2 and pos*2+1, e.g. 5 dishes give rows 0 to 2. NO_POSITION (-1)
        // fails the check.
        return pos >= 0 && pos * 2 < datas.size();
    }

    private boolean isGroupFirst(int pos) {
        // Compares with the row above. Row 0 always starts a group.
        return pos == 0 || !callback.onGroupId(pos).equals(callback.onGroupId(pos - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (hasRow(pos) && isGroupFirst(pos)) {
            // Header space is reserved only above the first row of a group.
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        String topTitle = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (!hasRow(pos)) {
                continue;
            }
            // The first visible row carries the pinned header.
            if (topTitle == null) {
                // The pinned header never rises above the top edge, e.g. a row at top 120 with
                // header 90 draws the header's bottom at 120.
                int bottom = Math.max(headerHeight, child.getTop());
                // When the next row starts another group, the pinned header follows this row's
                // bottom up, e.g. bottom 50 draws it at 50, so the next header pushes it out.
                if (hasRow(pos + 1) && !callback.onGroupId(pos).equals(callback.onGroupId(pos + 1))) {
                    bottom = Math.min(bottom, child.getBottom());
                }
                topTitle = callback.onGroupFirstStr(pos);
                drawHeader(c, left, right, bottom, topTitle);
            } else if (isGroupFirst(pos)) {
                // Later group starts draw their header in the space getItemOffsets reserved.
                drawHeader(c, left, right, child.getTop(), callback.onGroupFirstStr(pos));
            }
        }
        if (topTitle != null) {
            // Reported once per draw, after all headers are painted.
            callback.onGroupFirstStr(topTitle);
        }
    }

    private void drawHeader(Canvas c, int left, int right, int bottom, String title) {
        c.drawRect(left, bottom - headerHeight, right, bottom, backgroundPaint);
        // Centres the text: the baseline sits half a header above bottom, shifted by half of
        // descent plus ascent.
        c.drawText(title, left + padding, bottom - headerHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public interface OnDecorationCallback {
        /** The group of row pos; rows with equal ids share a header. */
        String onGroupId(int pos);

        /** The header text of row pos's group. */
        String onGroupFirstStr(int pos);

        /** The header now pinned at the top of the list. */
        void onGroupFirstStr(String title);
    }
}
