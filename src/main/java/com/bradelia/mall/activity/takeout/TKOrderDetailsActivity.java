/*
 * Shows order details in a vertical RecyclerView filled by a TKOrderDetailsAdapter built from this
 * activity. The back control finishes the screen. initData loads nothing, so rows come only from
 * that adapter.
 */
package com.bradelia.mall.activity.takeout;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.takeout.adapter.TKOrderDetailsAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.manager.FullyLinearLayoutManager;

public class TKOrderDetailsActivity extends BaseActivity{
    @BindView(R.id.re_orderdetails)
    RecyclerView re_orderdetails;
    private TKOrderDetailsAdapter orderDetailsAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tkorder_details;
    }

    @Override
    protected void initView() {
        // Binds re_orderdetails first; without this, the lines after it would use a null field.
        ButterKnife.bind(this);
        re_orderdetails.setLayoutManager(new FullyLinearLayoutManager(this));
        re_orderdetails.setItemAnimator(new DefaultItemAnimator());
        orderDetailsAdapter = new TKOrderDetailsAdapter(this);
        re_orderdetails.setAdapter(orderDetailsAdapter);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.back)
    void backClick(){
        finish();
    }
}
