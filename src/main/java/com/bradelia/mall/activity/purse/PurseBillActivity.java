/*
 * Shows the wallet bill screen: three bill lists in a ViewPager, a TabLayout whose tabs follow the
 * pager, and a back button that closes the activity.
 */
package com.bradelia.mall.activity.purse;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.purse.adapter.PurseBillVgAdapter;
import com.bradelia.mall.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PurseBillActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_title_right)
    TextView topTitleRight;
    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;

    @BindView(R.id.bill_tab)
    TabLayout billTab;
    @BindView(R.id.bill_viewpager)
    ViewPager billViewpager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_purse_bill;
    }

    @Override
    protected void initView() {
        // Binding has to come first; every field used below stays null until ButterKnife.bind
        // fills it from the inflated layout.
        ButterKnife.bind(this);
        topTitle.setText("账单明细");

        // List order sets page order, and through setupWithViewPager also tab order; the tab count
        // and labels come from the adapter.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PurseBillFragment());
        fragments.add(new PurseBillRechargeFragment());
        fragments.add(new PurseBillConsumptionFragment());
        billViewpager.setAdapter(new PurseBillVgAdapter(getSupportFragmentManager(), fragments));
        billTab.setupWithViewPager(billViewpager);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Left empty because each fragment requests its own bill data.
     */
    @Override
    protected void initData() {

    }
}
