/*
 * Shows one of two explanation pages, chosen by the int extra "key". Key 0 fills a title and two
 * titled sections and reveals the second section; key 1 fills only the first section. The page
 * loads no data, and its one action is the back button, which closes it.
 */
package com.bradelia.mall.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

/**
 * 取货和提货时间说明
 */

public class PickupExplainActivity extends BaseActivity {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.first_title)
    TextView firstTitle;
    @BindView(R.id.first_content)
    TextView firstContent;
    @BindView(R.id.second_title)
    TextView secondTitle;
    @BindView(R.id.second_content)
    TextView secondContent;
    @BindView(R.id.second)
    LinearLayout second;

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pickup_time_explain;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        // A missing extra reads as 0; keys other than 0 and 1 leave the layout's texts in place.
        int key = getIntent().getIntExtra("key", 0);
        switch (key) {
            case 0:
                topTitle.setText("关于取货时限的说明");
                firstTitle.setText(R.string.pickup_time_limit_title1);
                firstContent.setText(R.string.pickup_time_limit1);
                secondTitle.setText(R.string.pickup_time_limit_title2);
                secondContent.setText(R.string.pickup_time_limit2);
                second.setVisibility(View.VISIBLE);
                break;
            case 1:
                topTitle.setText("关于提货时间的说明");
                // The second section's visibility is not set here, so it stays as the layout
                // defines it.
                firstTitle.setText(R.string.pickup_time_title);
                firstContent.setText(R.string.pickup_time);
                break;
        }
    }

    @Override
    protected void initData() {

    }

}
