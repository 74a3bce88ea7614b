/*
 * Lists the items of a single order, which arrives as a serialized OrderInfo under the extra
 * "OrderInfo". initView sets up the RecyclerView with a vertical LinearLayoutManager, a
 * RecycleViewDivider in line_color and an empty DetailedListAdapter. initData then passes the
 * order's items to that adapter, so it depends on initView having created mAdapter first.
 */
package com.bradelia.mall.activity.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.order.adapter.DetailedListAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.OrderInfo;

/**
 * 商品清单
 */

public class DetailedListActivity extends BaseActivity {
    
    private DetailedListAdapter mAdapter;
    
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    
    private OrderInfo orderInfo;
    
    @BindView(R.id.top_title)
    TextView topTitle;
    
    @OnClick(R.id.top_back)
    void backClick(){
        finish();
    }
    
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_detailed_list;
    }
    
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("商品清单");
        mAdapter = new DetailedListAdapter(R.layout.listitem_detailed_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
            this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));
        mRecyclerView.setAdapter(mAdapter);
        
        
        
    }
    
    @Override
    protected void initData() {
        // The starting Intent must carry an OrderInfo under this key, because its items are read
        // straight away.
        orderInfo = (OrderInfo)getIntent().getSerializableExtra("OrderInfo");
        mAdapter.setNewData(orderInfo.getOrderItems());
    }
}
