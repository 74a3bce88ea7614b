package com.bradelia.mall.widget.dropdownmenu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelia.mall.R;

/**
 * The sort and filter bar above the product list. Its content is put in by
 * {@link DropDownMenuUtils#addGridList}; a tap on the filter tab is reported to the
 * {@link MyOnClickListener}.
 */
public class DropDownMenu extends LinearLayout {

    private TextView tab;
    private MyOnClickListener myOnClickListener;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier bar, so repeated calls keep one bar and one tab. The bar must hold a
     * TextView with id tv_dropDownMenu_tab, or the cast or setOnClickListener throws.
     */
    void setBar(View bar) {
        removeAllViews();
        addView(bar);
        tab = (TextView) bar.findViewById(R.id.tv_dropDownMenu_tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after setBar still works. With
                // none set, the tap is ignored.
                if (myOnClickListener != null) {
                    myOnClickListener.onTitleClickListener(tab);
                }
            }
        });
    }

    public void setOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    /**
     * Shows the filter tab as not chosen.
     */
    public void setTextStatus() {
        // Before setBar there is no tab and this does nothing.
        if (tab != null) {
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.text_323232));
        }
    }

    public interface MyOnClickListener {
        void onTitleClickListener(TextView view);
    }
}
