/*
 * Static screen explaining the wallet. It sets the title and closes when the back arrow is tapped.
 * The layout carries the content, and initData loads nothing.
 */
package com.bradelia.mall.activity.purse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class PurseStateActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_title_right)
    TextView topTitleRight;
    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purse_state;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("钱包说明");
        // The back arrow's listener is set by hand here because the class has no @OnClick handler.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
