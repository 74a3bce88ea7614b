/*
 * Bottom pop-up for choosing dishes in takeaway ordering. The constructor inflates a layout, sizes
 * the window to full width and its content's height, gives it a white background and lets touches
 * outside reach the window. The layout's cancel button forwards to a single listener set through
 * setOnClickItemListener.
 */
package com.bradelia.mall.activity.takeout.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bradelia.mall.R;

/**
 * 外卖点餐：菜品弹窗
 */
public class CaiPop extends PopupWindow {
    private OnItemClickListener mOnItemClickListener;

    public CaiPop(Context context) {
        this(context, R.layout.pop_tk_cai);
    }

    /**
     * The takeaway's bottom pop-ups: the layout, with its cancel button.
     */
    protected CaiPop(Context context, int layoutId) {
        // Full width and content height; the window's content view is the freshly inflated layout.
        super(LayoutInflater.from(context).inflate(layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background drawable set, touches outside the window can dismiss it.
        setOutsideTouchable(true);
        // Any layout passed in must contain a view with id cancel, or this lookup returns null and
        // the call fails.
        getContentView().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be registered before cancel is tapped; the pop-up does not
                // dismiss itself here.
                mOnItemClickListener.onCancelClickListener();
            }
        });
    }

    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onCancelClickListener();
    }
}
