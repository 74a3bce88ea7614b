/*
 * Sets up a vertical RecyclerView with a default item animator and a TKOrderFragmentAdapter built
 * from the host activity, once the layout from getLayoutId is inflated and passed to initView.
 * initData is empty, so nothing is loaded or handed to the adapter here.
 */
package com.bradelia.mall.activity.takeout;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.takeout.adapter.TKOrderFragmentAdapter;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.bean.StoreInfo;

import java.util.ArrayList;

public class TakeOutOrderFragment extends BaseFragment {

    @BindView(R.id.review_tk_orderfragment)
    RecyclerView review_tk_orderfragment;

    private TKOrderFragmentAdapter orderFragmentAdapter;
    private ArrayList<StoreInfo.Vedors> leftDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_take_out_order;
    }

    @Override
    protected void initView(View view) {
        // Binding has to happen first: until it runs, review_tk_orderfragment is null and the
        // calls below would throw.
        ButterKnife.bind(this, view);
        review_tk_orderfragment.setLayoutManager(new LinearLayoutManager(getActivity()));
        review_tk_orderfragment.setItemAnimator(new DefaultItemAnimator());
        orderFragmentAdapter = new TKOrderFragmentAdapter(getActivity());
        review_tk_orderfragment.setAdapter(orderFragmentAdapter);

    }

    @Override
    protected void initData() {
    }

}
