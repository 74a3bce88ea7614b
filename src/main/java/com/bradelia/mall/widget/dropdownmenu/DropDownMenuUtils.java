package com.bradelia.mall.widget.dropdownmenu;

import android.app.Activity;
import android.view.LayoutInflater;

import com.bradelia.mall.R;
import com.bradelia.mall.bean.BrandInfo;

import java.util.ArrayList;

/**
 * Fills a {@link DropDownMenu} with the sort bar (综合, 销量, 价格) and the filter tab.
 */
public class DropDownMenuUtils {

    /**
     * The brands and the menu listener are not shown here: the screen chooses the brand in its
     * own pop-up, opened from the filter tab.
     */
    public void addGridList(Activity activity, DropDownMenu menu, OnMenuClickListener listener, ArrayList<BrandInfo> brands) {
        // The menu is passed as parent only to get its layout params, without attaching (false),
        // because setBar adds the bar itself.
        menu.setBar(LayoutInflater.from(activity).inflate(R.layout.view_drop_down_menu, menu, false));
    }

    public interface OnMenuClickListener {
        void onMenuClick(int viewPosition, int itemPosition);
    }
}
