/*
 * Shows a placeholder screen from activity_coming_soon whose back button closes it;
 * ButterKnife.bind in initView attaches backClick to that button.
 */
package com.bradelia.mall.activity.main;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

/**
 * 敬请期待
 */

public class ComingSoonActivity extends BaseActivity {
    
    @OnClick(R.id.back)
    void backClick(){
        finish();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_coming_soon;
    }
    
    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }
    
    @Override
    protected void initData() {
    }
}
