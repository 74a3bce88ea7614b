/*
 * Shows a fixed confirmation screen with a green "完成" title action and a go-home button, and both
 * of them open PurseHomeActivity. The layout id is given to BaseActivity through getLayoutId. The
 * view fields are filled by ButterKnife in initView, and the generated binding sends taps on the
 * two clickable views into onViewClicked.
 */
package com.bradelia.mall.activity.purse;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class PurseSubmitSuccessActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_title_right)
    TextView topTitleRight;
    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;
    @BindView(R.id.tv_gotohome)
    TextView tvGotohome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_success;
    }

    @Override
    protected void initView() {
        // Binding must come before any field access, because topTitleRight stays null until
        // ButterKnife fills it in.
        ButterKnife.bind(this);
        topTitleRight.setText("完成");
        topTitleRight.setTextColor(Color.parseColor("#00a651"));

    }

    @Override
    protected void initData() {
    }


    @OnClick({R.id.tv_gotohome, R.id.top_title_right})
    public void onViewClicked(View view) {
        // Both branches start the same screen, and neither calls finish, so this activity stays on
        // the back stack under PurseHomeActivity.
        switch (view.getId()) {
            case R.id.tv_gotohome:
                Intent intent1 = new Intent(this, PurseHomeActivity.class);
                startActivity(intent1);
                break;

            case R.id.top_title_right:
                Intent intent = new Intent(this, PurseHomeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
