/*
 * Runs a paged RecyclerView list inside a fragment, fetching pages with the subclass's request and
 * feeding them to an adapter it also supplies. onUpdateRequested resets curPage to 1 and
 * onLoadMoreRequested advances it. Both post exeLoadData, whose single callback first reports
 * through setEmptyView whether there is anything to show and then passes the body to updateData.
 * updateData replaces the list on page 1, appends on later pages and uses the page size to decide
 * whether load-more stays open. initView must have set mRecyclerView and mAdapter before any load
 * runs.
 */
package com.bradelia.mall.base;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bradelia.mall.R;
import com.bradelia.mall.utils.MapJsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class BaseListFragment<T> extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;

    /**
     * Set in initView from getAdapter and read by every callback, so a load must not start before
     * then.
     */
    BaseQuickAdapter<T, MyBaseViewHolder> mAdapter;

    protected int curPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baselist;
    }

    /**
     * Local data is shown without a request. Otherwise the load is posted to the RecyclerView's
     * queue, runs only if autoLoadData is true, and restarts at page 1.
     */
    public void onUpdateRequested(Boolean isRefresh) {

        if (getLocalDatas() != null) {
            updateData(getLocalDatas());
        } else {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (autoLoadData()) {
                        curPage = 1;
                        exeLoadData(isRefresh);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more only fetches when there is no local list; the page is raised before the
        // request and stepped back in onError if it fails.
        if (getLocalDatas() == null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    curPage += 1;
                    exeLoadData(false);
                }
            });
        }
    }

    protected void exeLoadData(Boolean isRefresh) {

        Type genType = getClass().getGenericSuperclass();
        ((ParameterizedType) genType).getActualTypeArguments();
        MapJsonCallBack<ArrayList<T>> callBack = new MapJsonCallBack<ArrayList<T>>(getDataType(), curPage) {

            @Override
            public void onSuccess(Response<ArrayList<T>> response) {

                // The empty view is hidden when this page has items, or when an empty later page
                // follows items already shown. For example, page 3 returning none while 40 items
                // are on screen keeps them visible. An empty page 1, or an empty page with nothing
                // shown, brings it up.
                if (response.body() != null && response.body().size() > 0)
                    setEmptyView(false);
                else if (mAdapter.getData() != null && mAdapter.getData().size() >= 1 && curPage != 1)
                    setEmptyView(false);
                else
                    setEmptyView(true);
                updateData(response.body());

            }

            @Override
            public void onCacheSuccess(Response<ArrayList<T>> response) {
                super.onCacheSuccess(response);
                // The same empty-view rule applied to a cached body.
                if (response.body() != null && response.body().size() > 0)
                    setEmptyView(false);
                else if (mAdapter.getData() != null && mAdapter.getData().size() >= 1 && curPage != 1)
                    setEmptyView(false);
                else
                    setEmptyView(true);
                updateData(response.body());
            }

            // On error the list is left unchanged, a load-more's page is stepped back so that its
            // retry asks for it again, and the load-more state is marked failed.
            @Override
            public void onError(Response<ArrayList<T>> response) {
                super.onError(response);
                //如果出现错误，停止加载
                if (curPage > 1) curPage -= 1;
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreFail();
            }
        };
        PostRequest postReq = getPostRequest();
        if (postReq != null) {
            // Page size goes out under both PageSize and pageSize, and the page under Page and
            // pageNumber.
            postReq.params("Page", curPage)
                    .params("pageNumber", curPage)
                    .params("PageSize", getPageSize())
                    .params("pageSize", getPageSize());

            // Only a first page that is not a refresh is cached, keyed by the URL's MD5 hash plus
            // the parameter values. IF_NONE_CACHE_REQUEST answers from that entry when present and
            // otherwise asks the network.
            if (isRefresh == false && curPage == 1) {
                String cacheKey = StringUtils.MD5(postReq.getUrl()) + postReq.getParams().urlParamsMap.values().toString();
                postReq.cacheKey(cacheKey)
                        .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                        .cacheTime(86400L);
            }

            postReq.execute(callBack);
        }

        // getGetRequest returns null by default, so only the POST runs unless a subclass overrides
        // it; with both set, both results reach updateData.
        GetRequest getReq = getGetRequest();
        if (getReq != null) {
            getReq.params("page", curPage)
                    .params("pageNumber", curPage)
                    .params("PageSize", getPageSize())
                    .params("pageSize", getPageSize())
                    .execute(callBack);
        }
    }

    protected void updateData(ArrayList<T> t) {
        // A null body on any page, with a swipe layout present, ends load-more and leaves the list
        // as it was.
        if ((t == null && mSwipeRefreshLayout != null)) {
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.loadMoreEnd();
            return;
        }

        // Page 1 replaces the list, so a refresh drops earlier items; later pages are appended.
        if (curPage == 1)
            mAdapter.setNewData(t);
        else
            mAdapter.addData(t);


        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            // A full page means more may follow. For example, 20 items with size 20 gives 0, so
            // loading continues, while 13 items or an empty list ends it.
            if (t.size() > 0 && t.size() % getPageSize() == 0)
                mAdapter.loadMoreComplete();
            else
                mAdapter.loadMoreEnd();
        }

    }

    /**
     * Return false to stop refreshes and the first load from fetching; load-more is unaffected.
     */
    protected boolean autoLoadData() {
        return true;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);

        // Setup stops if the layout lacks the RecyclerView or the subclass gives no adapter.
        if (mRecyclerView == null) return;

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(getItemData(position), view, position);
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapter = getAdapter();

        if (mAdapter == null) return;

        mRecyclerView.setAdapter(mAdapter);

        initEmptyView(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);

        // Refresh and load-more are only wired when the layout has a SwipeRefreshLayout; a refresh
        // restarts at page 1 and skips the cache.
        if (mSwipeRefreshLayout != null) {
            //Set the color loop for the spin timer.
            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffce42"), Color.parseColor("#dd5044"), Color.parseColor("#18a05d"));

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onUpdateRequested(true);
                }
            });

            BaseLoadMoreView baseLoadMoreView = new BaseLoadMoreView();
            mAdapter.setLoadMoreView(baseLoadMoreView);
            mAdapter.setOnLoadMoreListener(this);
        }
    }

    private void initEmptyView(BaseQuickAdapter<T, MyBaseViewHolder> adapter) {
    }

    @Override
    protected void initData() {
        // The first load passes isRefresh false, so page 1 may be served from the cache.
        onUpdateRequested(false);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected int getPageSize() {
        return 20;
    }

    protected abstract BaseQuickAdapter<T, MyBaseViewHolder> getAdapter();

    /**
     * Returning a list shows it as is and turns off all requests and load-more.
     */
    protected ArrayList<T> getLocalDatas() {
        return null;
    }

    protected abstract PostRequest getPostRequest();

    protected GetRequest getGetRequest() {
        return null;
    }

    protected abstract Type getDataType();


    protected abstract void itemClick(T t, View view, int position);

    protected T getItemData(int position) {
        return mAdapter.getItem(position);
    }

    /**
     * Called with true when there is nothing to show and with false otherwise, before each body
     * reaches updateData.
     */
    protected abstract void setEmptyView(boolean b);
}
