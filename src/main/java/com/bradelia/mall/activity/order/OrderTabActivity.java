/*
 * Hosts the order tabs as an activity: a ViewPager of three OrderFragment pages for positions 1, 2
 * and 3, linked to a TabLayout, plus a login prompt. The prompt is shown when no user info is
 * present and hidden otherwise. This check runs in initView, in onResume and when a login result
 * arrives. Tapping the prompt starts LoginActivity for a result.
 */
package com.bradelia.mall.activity.order;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.order.adapter.OrderTabAdapter;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderTabActivity extends BaseActivity {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_to_login)
    LinearLayout llToLogin;

    @OnClick(R.id.top_back)
    void backOnClick() {
        finish();
    }

    @OnClick(R.id.ll_to_login)
    void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 10001; onActivityResult compares the result code, not this request code,
        // against the same number.
        startActivityForResult(intent, 10001);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_tab;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("售货机订单");
        // Sets the prompt before the pages are built, so it is correct on first display.
        if (getAppContext().getUserInfo() == null) {
            llToLogin.setVisibility(View.VISIBLE);
        } else {
            llToLogin.setVisibility(View.GONE);
        }
        List<Fragment> fragments = new ArrayList<>();
        // i + 1 gives positions 1 to 3, which OrderFragment maps to untaked, unpayment and
        // complete, so no page here uses the "all" filter.
        for (int i = 0; i < 3; i++) {
            OrderFragment orderFragment = OrderFragment.newInstance(i + 1);
            fragments.add(orderFragment);
        }
        OrderTabAdapter adapter = new OrderTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        tab.setupWithViewPager(viewpager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so a login finished in LoginActivity hides the prompt even if
        // no 10001 result comes back.
        if (getAppContext().getUserInfo() == null) {
            llToLogin.setVisibility(View.VISIBLE);
        } else {
            llToLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10001 updates the prompt; other results leave it unchanged.
        switch (resultCode) {
            case 10001:
                if (getAppContext().getUserInfo() == null) {
                    llToLogin.setVisibility(View.VISIBLE);
                } else {
                    llToLogin.setVisibility(View.GONE);
                }
                break;
        }
    }
}
