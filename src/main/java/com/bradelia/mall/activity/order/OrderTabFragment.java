/*
 * Builds the same order-tabs screen as OrderTabActivity, but as a fragment inside a host activity.
 * It holds three OrderFragment pages for positions 1 to 3 in a tabbed ViewPager, plus a login
 * prompt shown only when no user info is present. The prompt is checked when the view is built, on
 * each resume and when a login result with code 10001 returns. Because the login screen is started
 * from the fragment, its result is delivered to this fragment's onActivityResult.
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
import com.bradelia.mall.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderTabFragment extends BaseFragment {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_to_login)
    LinearLayout llToLogin;

    @OnClick(R.id.ll_to_login)
    void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Request code 10001 is the same number that onActivityResult checks as a result code.
        startActivityForResult(intent, 10001);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_tab;
    }

    @Override
    protected void initView(View view) {
        // Binds against the inflated view passed in, because a fragment has no content view of its
        // own to search.
        ButterKnife.bind(this, view);
        topTitle.setText("售货机订单");
        if (getApplication().getUserInfo() == null) {
            llToLogin.setVisibility(View.VISIBLE);
        } else {
            llToLogin.setVisibility(View.GONE);
        }
        List<Fragment> fragments = new ArrayList<>();
        // Positions 1 to 3 select the untaked, unpayment and complete filters in OrderFragment.
        for (int i = 0; i < 3; i++) {
            OrderFragment orderFragment = OrderFragment.newInstance(i + 1);
            fragments.add(orderFragment);
        }
        // Pages are nested in this fragment, so its child manager keeps them with its view.
        OrderTabAdapter adapter = new OrderTabAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        tab.setupWithViewPager(viewpager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks login on resume, which also covers a login that ended without returning result
        // 10001.
        if (getApplication().getUserInfo() == null) {
            llToLogin.setVisibility(View.VISIBLE);
        } else {
            llToLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Keyed on the result code only; the request code is not compared.
        switch (resultCode) {
            case 10001:
                if (getApplication().getUserInfo() == null) {
                    llToLogin.setVisibility(View.VISIBLE);
                } else {
                    llToLogin.setVisibility(View.GONE);
                }
                break;
        }
    }
}
