/*
 * Profile tab of the takeout screen: it only binds its layout and sends each of four rows to
 * another activity. The collection, help and customer-service rows open their own screens, and the
 * address row opens LoginActivity.
 */
package com.bradelia.mall.activity.takeout;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.base.BaseFragment;

public class TakeOutMineFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_take_out_mine;
    }

    @Override
    protected void initView(View view) {
        // Binding here is what connects the four @OnClick handlers below; without it no row
        // responds.
        ButterKnife.bind(this,view);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.ll_collection) void  mGotoCollection(){
        Intent intent = new Intent(getActivity(),TKCollectionActivity.class);
         startActivity(intent);

    }

    @OnClick(R.id.ll_help) void mGotoHelp(){
        Intent intent = new Intent(getActivity(),TKHelpActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.ll_Cuser) void  mGotoCuser(){
        Intent intent = new Intent(getActivity(),TKCusSerActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.ll_gotoaddress) void mGotoaddress(){
        Intent intent = new Intent(getActivity(),LoginActivity.class);
        startActivity(intent);

    }
}
