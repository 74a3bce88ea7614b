package com.bradelia.mall.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The rows of the user centre's lists, laid out as on a 1080 x 1920 screen. */
final class Rows {

    private Rows() {
    }

    static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** Row i of the list (RecyclerView) with this id under root. */
    static View row(View root, int listId, int i) {
        return ((ViewGroup) layout(root.findViewById(listId))).getChildAt(i);
    }

    /** The row of a list under root that shows this text. */
    static View rowWith(View root, String text) {
        layout(root);
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : found;
                }
            }
        }
        return null;
    }
}
