/*
 * Shows a fixed page from its layout, sets the title text in code, and closes on the back button.
 */
package com.bradelia.mall.activity.user;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class CooperationActivity extends BaseActivity {
    @BindView(R.id.titleText)
    TextView titleText;

    @OnClick(R.id.back)
    void backClick(){
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooperation;
    }

    @Override
    protected void initView() {
        // Binding has to run first, because titleText stays null until it does.
        ButterKnife.bind(this);
        titleText.setText("加盟合作");
    }

    @Override
    protected void initData() {

    }

}
