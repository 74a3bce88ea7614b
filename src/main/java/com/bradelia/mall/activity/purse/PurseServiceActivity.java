/*
 * Entry menu for wallet password services. The back arrow closes the screen, "change" opens
 * PurseReSetPasswordActivity and "forgot" opens PurseFindPasswordActivity. No data is loaded.
 */
package com.bradelia.mall.activity.purse;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class PurseServiceActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_title_right)
    TextView topTitleRight;
    @BindView(R.id.tv_changepsd)
    TextView tvChangepsd;
    @BindView(R.id.tv_forgetpsd)
    TextView tvForgetpsd;
    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purse_password_manger;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("密码服务");
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_changepsd, R.id.tv_forgetpsd})
    public void onViewClicked(View view) {
        // One Intent serves both navigation cases; it is only given a target and started in those
        // two branches, never for back.
        Intent intent = new Intent();
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_changepsd:

                intent.setClass(this, PurseReSetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forgetpsd:
                intent.setClass(this, PurseFindPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

}
