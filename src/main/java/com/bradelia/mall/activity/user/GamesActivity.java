/*
 * Games entry screen: the open button starts WebViewActivity with a fixed page address, and the
 * back icon closes the screen. The title is set in initView after binding.
 */
package com.bradelia.mall.activity.user;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class GamesActivity extends BaseActivity {
    @BindView(R.id.topTitle)
    TextView topTitle;

    @OnClick(R.id.ivBack)
    void backClick() {
        finish();
    }

    @OnClick(R.id.open)
    void openClick() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The address goes to WebViewActivity under the "url" key.
        intent.putExtra("url", "http://www.wolege.com/html/webapp/2048/");
        startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_games;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("黑米游戏中心");
    }

    @Override
    protected void initData() {

    }

}
