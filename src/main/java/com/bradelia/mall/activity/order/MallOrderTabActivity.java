/*
 * Hosts the 我的订单 screen: a ViewPager of five MallOrderFragment pages with indices 0 to 4, tied to
 * a TabLayout. The Intent extra "type" picks the tab that opens first and defaults to 0. A login
 * prompt is visible whenever no user is logged in, and its button opens LoginActivity. The
 * prompt's visibility is checked again in initView, onResume and onActivityResult.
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
import com.bradelia.mall.activity.order.adapter.MallOrderTabAdapter;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MallOrderTabActivity extends BaseActivity{
    @BindView(R.id.ll_to_login)
    LinearLayout llToLogin;
    @BindView(R.id.tab)
    TabLayout tab;


    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Uses the same indices as MallOrderFragment's status mapping, so 0 is all orders and 4 is
     * completed ones.
     */
    private int orderType=0;


    @OnClick(R.id.top_back)
    void backOnClick(){
        finish();
    }
    @OnClick(R.id.ll_btn)
    void goLogin(){
        Intent intent=new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 10001);//登录以后刷新页面
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_tab;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("我的订单");
        if(getAppContext().getUserInfo()==null){
            llToLogin.setVisibility(View.VISIBLE);
        }else{
            llToLogin.setVisibility(View.GONE );
        }
        List<Fragment> fragments = new ArrayList<>();
        //创建5个Fragment
        for (int i = 0;i<5;i++){
            // Page i asks for status index i, so the tab order follows the all, unpay, unshipped,
            // shipped, completed mapping.
            fragments.add(MallOrderFragment.newInstance(i));
        }

        MallOrderTabAdapter adapter = new MallOrderTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the pager adapter's page titles.
        tab.setupWithViewPager(viewpager);
        //获取传递过来的type，如果没有传递，则默认为0
        orderType=getIntent().getIntExtra("type",0);
        viewpager.setCurrentItem(orderType);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if(getAppContext().getUserInfo()==null){
            llToLogin.setVisibility(View.VISIBLE);
        }else{
            llToLogin.setVisibility(View.GONE );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // The result code, not the request code, is compared with 10001, so the prompt is
        // refreshed here only when LoginActivity returns that code; onResume checks the prompt
        // again in any case.
        switch (resultCode) {
            case 10001://登录以后刷新页面
                if(getAppContext().getUserInfo()==null){
                    llToLogin.setVisibility(View.VISIBLE);
                }else{
                    llToLogin.setVisibility(View.GONE );
                }
                break;
            default:
                break;
        }
    }
}
