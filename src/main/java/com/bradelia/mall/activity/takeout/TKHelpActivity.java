/*
 * Shows the takeaway help layout; ButterKnife binding runs in initView and no data is loaded.
 */
package com.bradelia.mall.activity.takeout;

import butterknife.ButterKnife;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

/**
 * 外卖帮助中心
 */
public class TKHelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tkhelp;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Closes the screen by finishing the activity; it is not bound to any view here.
     */
    void backClick() {
        finish();
    }
}
