/*
 * Shows a list screen: once the views are bound, a vertical RecyclerView gets a
 * FullyLinearLayoutManager, default item animations and a TKCollectionAdapter built from this
 * activity. The back control closes the screen. initData loads nothing, so any rows that appear
 * come from the adapter itself.
 */
package com.bradelia.mall.activity.takeout;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.takeout.adapter.TKCollectionAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.manager.FullyLinearLayoutManager;

public class TKCollectionActivity extends BaseActivity{
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private TKCollectionAdapter tkCollectionAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tkcollection;
    }

    @Override
    protected void initView() {
        // Must come before the lines below, because mRecyclerView stays null until ButterKnife
        // assigns it.
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        tkCollectionAdapter = new TKCollectionAdapter(this);
        mRecyclerView.setAdapter(tkCollectionAdapter);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.back)
    void backClick(){
        finish();
    }
}
