/*
 * Turns raw touches on a RecyclerView into row taps and long presses. A GestureDetector is fed
 * from onInterceptTouchEvent and decides what the gesture is. The row under the touch point is
 * then looked up, and its adapter position is passed to the OnItemClickListener. Rows with no
 * adapter position (NO_POSITION) are skipped.
 */
package com.bradelia.mall.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on the rows of a RecyclerView, with the row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final OnItemClickListener listener;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent answer true for the up event of
                // a tap, and that is how onInterceptTouchEvent knows to fire onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The detector raises the long press itself after the hold time, so the row is
                // looked up here from this event's coordinates.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && recyclerView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        boolean tap = gestureDetector.onTouchEvent(e);
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (tap && child != null && view.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false means the list never intercepts, so the RecyclerView still scrolls and
        // its rows still get their touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
