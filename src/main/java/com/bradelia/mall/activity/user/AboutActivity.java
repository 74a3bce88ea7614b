/*
 * Static screen that shows the activity_about layout and sets the action bar title; there is
 * nothing to load, so initData stays empty.
 */
package com.bradelia.mall.activity.user;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setActionBarTitle("关于");
    }

    @Override
    protected void initData() {

    }
}
