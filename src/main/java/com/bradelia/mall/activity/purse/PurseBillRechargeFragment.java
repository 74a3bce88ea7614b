/*
 * Shows a paged list of wallet recharge records fetched from the deposit list endpoint, with
 * pull-to-refresh and load-more. initView wires the adapter and both listeners: refresh resets
 * page to 1, load-more increments it, and both call initData, which posts the request for the
 * current page. A successful response goes through makeTheData, which formats each record's dates
 * and decides which rows carry a month header. updateData then either replaces or appends the
 * adapter's data and sets the load-more state. The page field must still hold the requested page
 * when the response arrives, because makeTheData, updateData and onError all branch on it.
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

//充值
public class PurseBillRechargeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private PurseBillAdapter purseBillAdapter;
    /**
     * One-based page index sent as pageNumber; it is reset to 1 on refresh and incremented on each
     * load-more request, and stepped back when that request fails.
     */
    private int page = 1;
    /**
     * Rows requested per page; updateData also uses it to tell whether a full page came back.
     */
    private int pageSize = 20;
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
            // The refresh listener and the load-more footer and listener are only attached when
            // the swipe layout was bound.
            if (mSwipeRefreshLayout != null) {
                //设置下拉刷新按钮的颜色
                mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffce42"), Color.parseColor("#dd5044"), Color.parseColor("#18a05d"));
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        initData();
                    }
                });
                BaseLoadMoreView baseLoadMoreView = new BaseLoadMoreView();
                purseBillAdapter.setLoadMoreView(baseLoadMoreView);
                // This fragment is the load-more listener, so reaching the footer calls
                // onLoadMoreRequested below.
                purseBillAdapter.setOnLoadMoreListener(this);
            }
        }
    }
    @Override
    protected void initData() {
        // Closes any dialog left from an earlier request before showing one for this request.
        progressDialogDismiss();
        showProgressDialog("");
        // Sends the user id, the fixed type memberRecharge, the current page and pageSize;
        // JsonCallBack parses the reply into PurseDepositInfo through the TypeToken.
        OkGo.<PurseDepositInfo>post("https://www.mall.example/yyyshopping/app/deposit/list.jhtml")
                .params("userId", getApplication().getUserInfo().getUserid())
                .params("type", "memberRecharge")
                .params("pageNumber", page)
                .params("pageSize", pageSize)
                .execute(new JsonCallBack<PurseDepositInfo>(new TypeToken<PurseDepositInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PurseDepositInfo> response) {
                        progressDialogDismiss();
                        // A null body is accepted here: makeTheData turns it into an empty list,
                        // so the empty view and load-more end still get set.
                        makeTheData(response.body());
                    }
                    @Override
                    public void onError(Response<PurseDepositInfo> response) {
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
                        // An IllegalStateException's message is shown as it is; any other failure
                        // shows a generic network-error toast.
                        if (response.getException() instanceof IllegalStateException) {
                            getApplication().showToast(response.getException().getMessage());
                        } else {
                            getApplication().showToast("网络异常");
                        }
                    }
                });
    }
    /**
     * Builds the display list for one page. Each record gets a dateString in yyyy-MM-dd HH:mm and
     * a month in MM, both from createDate. A row shows a month header only when its yyyy-MM
     * differs from the row before it. For example, if three rows fall in one month and a fourth
     * falls in the month before, only rows 0 and 3 get headers.
     */
    private void makeTheData(PurseDepositInfo purseDepositInfo) {
        ArrayList<PurseBillInfo> purseBillList = new ArrayList<PurseBillInfo>();
        if (purseDepositInfo != null && purseDepositInfo.getList() != null) {
            for (int i = 0; i < purseDepositInfo.getList().size(); i++) {
                PurseBillInfo purseBillInfo = purseDepositInfo.getList().get(i);
                purseBillInfo.setDateString(StringUtils.longToString(purseBillInfo.getCreateDate(), "yyyy-MM-dd HH:mm"));
                purseBillInfo.setMonth(StringUtils.longToString(purseBillInfo.getCreateDate(), "MM"));
                // Within a page, the previous row is simply the entry at i - 1 of the same
                // response list.
                if (i > 0 && StringUtils.longToString(purseBillInfo.getCreateDate(), "yyyy-MM").equals(StringUtils.longToString(purseDepositInfo.getList().get(i - 1).getCreateDate(), "yyyy-MM"))) {
                    purseBillInfo.setHaveTitle(false);
                } else {
                    // The first row of a later page starts a new month unless it matches the last row
                    // already shown, so a month split across pages keeps a single header.
                    if (i == 0 && page > 1) {
                        // For the first row of a later page, the previous row is the last item
                        // already held by the adapter, because that page is still shown above.
                        purseBillInfo.setHaveTitle(!StringUtils.longToString(purseBillInfo.getCreateDate(), "yyyy-MM").equals(StringUtils.longToString(purseBillAdapter.getData().get(purseBillAdapter.getData().size() - 1).getCreateDate(), "yyyy-MM")));
                    } else {
                        purseBillInfo.setHaveTitle(true);
                    }
                }
                //需要处理后再执行添加，否则加载更多数据处理不好处理数据
                purseBillList.add(purseBillInfo);
            }
        }
        updateData(purseBillList);
    }
    /**
     * Page 1 replaces the adapter data, and the empty view shows when that first page has no rows.
     * Later pages append.
     */
    private void updateData(ArrayList<PurseBillInfo> purseBillList) {
        // An empty later page keeps the empty view hidden, because rows from earlier pages are
        // still on screen.
        if (purseBillList.size() <= 0 && page == 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (page == 1) {
            purseBillAdapter.setNewData(purseBillList);
        } else {
            purseBillAdapter.addData(purseBillList);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            // A full page, for example 20 of 20 rows, may have more after it. A short page such as
            // 7 ends load-more, and so does an empty page.
            if (purseBillList.size() > 0 && purseBillList.size() % pageSize == 0) {
                purseBillAdapter.loadMoreComplete();
            } else {
                purseBillAdapter.loadMoreEnd();
            }
        }
    }
    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page before fetching; onError steps it back if that fetch fails.
        page++;
        initData();
    }
}
