/*
 * Lists the user's wallet records, requested without a type parameter, as a paged, pull-to-refresh
 * list with month headers. initView sets up the RecyclerView, adapter, refresh colours and
 * load-more. initData posts userId, pageNumber and pageSize; on success makeTheData formats dates
 * and marks month starts, then updateData swaps in or appends the rows and decides whether
 * load-more stays on. The page counter is the shared state: refresh sets it to 1, a load-more
 * request increments it, and onError undoes that increment for pages above 1.
 */
package com.bradelia.mall.activity.purse;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.purse.adapter.PurseBillAdapter;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.base.BaseLoadMoreView;
import com.bradelia.mall.bean.PurseBillInfo;
import com.bradelia.mall.bean.PurseDepositInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class PurseBillFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    private PurseBillAdapter purseBillAdapter;

    /**
     * page counts from 1 and also decides between replacing and appending data; pageSize is both
     * the request size and the full-page test in updateData.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; a failed request steps it back in onError.
        page++;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview_bill;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        purseBillAdapter = new PurseBillAdapter();

        if (purseBillAdapter != null) {
            mRecyclerView.setAdapter(purseBillAdapter);
            // Load-more is registered only inside this check, so paging depends on the refresh
            // layout being bound.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffce42"), Color.parseColor("#dd5044"), Color.parseColor("#18a05d"));
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull goes back to page 1, so the result replaces whatever pages were
                        // loaded.
                        page = 1;
                        initData();
                    }
                });
                BaseLoadMoreView baseLoadMoreView = new BaseLoadMoreView();
                purseBillAdapter.setLoadMoreView(baseLoadMoreView);
                purseBillAdapter.setOnLoadMoreListener(this);
            }

        }
    }

    @Override
    protected void initData() {
        progressDialogDismiss();
        showProgressDialog("");

        // userId comes from the user info held by the application; the request carries no type,
        // unlike the consumption list that posts the same endpoint.
        OkGo.<PurseDepositInfo>post("https://www.shop.example/yyyshopping/app/deposit/list.jhtml")
                .params("userId", getApplication().getUserInfo().getUserid())
                .params("pageNumber", page)
                .params("pageSize", pageSize)
                .execute(new JsonCallBack<PurseDepositInfo>(new TypeToken<PurseDepositInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PurseDepositInfo> response) {
                        progressDialogDismiss();
                        makeTheData(response.body());
                    }

                    @Override
                    public void onError(Response<PurseDepositInfo> response) {
                        // On page 1 the counter is left alone and no load-more failure is
                        // signalled, since only later pages have a load-more footer waiting.
                        super.onError(response);
                        progressDialogDismiss();
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // A failed later page is given back, so the retry asks for it again.
                        if (page > 1) {
                            page--;
                            purseBillAdapter.loadMoreFail();
                        }
                        if (response.getException() instanceof IllegalStateException) {
                            getApplication().showToast(response.getException().getMessage());
                        } else {
                            getApplication().showToast("网络异常");
                        }
                    }
                });
    }

    /**
     * Each record gets dateString in yyyy-MM-dd HH:mm and month as the MM part of createDate. For
     * three records on page 1 whose yyyy-MM keys are X, Y, Y, haveTitle comes out true, true,
     * false.
     */
    private void makeTheData(PurseDepositInfo purseDepositInfo) {
        ArrayList<PurseBillInfo> purseBillList = new ArrayList<>();
        if (purseDepositInfo != null && purseDepositInfo.getList() != null) {
            for (int i = 0; i < purseDepositInfo.getList().size(); i++) {
                PurseBillInfo purseBillInfo = purseDepositInfo.getList().get(i);
                purseBillInfo.setDateString(StringUtils.longToString(purseBillInfo.getCreateDate(), "yyyy-MM-dd HH:mm"));
                purseBillInfo.setMonth(StringUtils.longToString(purseBillInfo.getCreateDate(), "MM"));

                // Only adjacent records are compared, so month grouping holds only if the server
                // sends the records in date order.
                if (i > 0 && StringUtils.longToString(purseBillInfo.getCreateDate(), "yyyy-MM")
                        .equals(StringUtils.longToString(purseDepositInfo.getList().get(i - 1).getCreateDate(), "yyyy-MM"))) {
                    purseBillInfo.setHaveTitle(false);
                } else {
                    // The first row of a later page starts a new month unless it matches the last row
                    // already shown, so a month split across pages keeps a single header.
                    if (i == 0 && page > 1) {
                        purseBillInfo.setHaveTitle(!StringUtils.longToString(purseBillInfo.getCreateDate(), "yyyy-MM").equals(StringUtils.longToString(purseBillAdapter.getData().get(purseBillAdapter.getData().size() - 1).getCreateDate(), "yyyy-MM")));
                    } else {
                        // Covers a month change inside the page and the first row of page 1.
                        purseBillInfo.setHaveTitle(true);
                    }
                }
                purseBillList.add(purseBillInfo);
            }
        }
        updateData(purseBillList);
    }

    private void updateData(ArrayList<PurseBillInfo> purseBillList) {
        // An empty later page keeps the rows already shown, so only an empty first page shows the
        // empty view.
        if (purseBillList.size() <= 0 && page == 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Page 1, whether first load or refresh, replaces the adapter data; any later page is
        // appended.
        if (page == 1) {
            purseBillAdapter.setNewData(purseBillList);
        } else {
            purseBillAdapter.addData(purseBillList);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            // A page whose size is a multiple of pageSize keeps load-more on; an empty page or 15
            // rows end loading.
            if (purseBillList.size() > 0 && purseBillList.size() % pageSize == 0) {
                purseBillAdapter.loadMoreComplete();
            } else {
                purseBillAdapter.loadMoreEnd();
            }
        }
    }
}
