/*
 * Base for a paged, pull-to-refresh list fragment. Subclasses supply the adapter, the response
 * type and the request. initView wires the RecyclerView, the swipe layout and load-more, and
 * initData starts the first load. exeLoadData sends the current page and page size, and every
 * callback ends in updateData or in the error path. updateData replaces the rows on page 1 and
 * appends them on later pages. curPage is the state that the refresh, load-more and error paths
 * share. Because both loading paths use mRecyclerView and mAdapter, initView has to run before any
 * load.
 */
package com.bradelia.mall.base;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bradelia.mall.R;
import com.bradelia.mall.manager.FullyLinearLayoutManager;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseScroListFragment<T> extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    BaseQuickAdapter<T, MyBaseViewHolder> mAdapter;

    /**
     * The 1-based page number for the next request. A refresh resets it to 1, and updateData reads
     * it to choose between replacing and appending rows.
     */
    protected int curPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baselist;
    }

    /**
     * When a subclass supplies local data, that list is shown straight away and no request is
     * made. Otherwise the load is posted to the RecyclerView's queue and curPage is reset to 1, so
     * the response replaces the current rows.
     */
    public void onUpdateRequested(final Boolean isRefresh) {
        if (getLocalDatas() != null) {
            updateData(getLocalDatas(), null);
        } else {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Subclasses can return false to skip automatic loading, both on first show
                    // and on pull-to-refresh.
                    if (BaseScroListFragment.this.autoLoadData()) {
                        curPage = 1;
                        exeLoadData(isRefresh);
                    }
                }
            });
        }
    }

    /**
     * Used both as the request parameter and in updateData's full-page test. An override changes
     * both together: with 20, 40 rows keep load-more open and 35 rows end it.
     */
    protected int getPageSize() {
        return 20;
    }

    protected void exeLoadData(Boolean isRefresh) {
        Type genType = getClass().getGenericSuperclass();
        ((ParameterizedType) genType).getActualTypeArguments();
        // One callback serves the POST and the GET request. Cached data and network data both go
        // through updateData.
        JsonCallBack<ArrayList<T>> t = new JsonCallBack<ArrayList<T>>(getDataType()) {
            @Override
            public void onSuccess(ArrayList<T> t, Call call, Response response) {
                updateData(t, call);
            }

            //缓存成功的回调
            @Override
            public void onCacheSuccess(ArrayList<T> data, Call call) {
                super.onCacheSuccess(data, call);
                updateData(data, call);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // This undoes the page step taken in onLoadMoreRequested, but page 1 never goes
                // below 1.
                if (curPage > 1) curPage -= 1;
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreFail();
            }
        };
        PostRequest mPost = getPostRequest();
        if (mPost != null) {
            mPost.params("Page", curPage);
            mPost.params("PageSize", getPageSize());
            // A cache is set up only for the first, non-refresh load. The key joins the MD5 of the
            // URL with the parameter values, including Page and PageSize. Pull-to-refresh and
            // later pages do not set a cache key or mode.
            if (!isRefresh && curPage == 1) {
                String cacheKey = StringUtils.MD5(mPost.getUrl()) + mPost.getParams().urlParamsMap.values().toString();
                mPost.cacheKey(cacheKey).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheTime(60 * 60 * 24);
            }
            mPost.execute(t);
        }

        // The GET path uses lowercase parameter names. If a subclass returns both requests, both
        // are sent and both responses reach the same callback.
        GetRequest mGet = getGetRequest();
        if (mGet != null) {
            mGet.params("page", curPage);
            mGet.params("pagesize", getPageSize());
            mGet.execute(t);
        }
    }

    /**
     * With no swipe layout, the load-more state is left unchanged and only the rows are updated.
     */
    protected void updateData(ArrayList<T> data, Call call) {
        if (curPage == 1) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            // A full page means more may follow; a short page or an empty list ends loading.
            if (data.size() > 0 && data.size() % getPageSize() == 0) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // When local data is supplied there is nothing more to page, so the request is ignored.
        if (getLocalDatas() == null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The page is advanced before the request and stepped back on error, so a
                    // retry after loadMoreFail asks for the same page.
                    curPage += 1;
                    exeLoadData(false);
                }
            });
        }
    }

    protected boolean autoLoadData() {
        return true;
    }

    protected abstract void itemClick(T item, View view, int position);

    protected abstract Type getDataType();

    protected abstract BaseQuickAdapter<T, MyBaseViewHolder> getAdapter();

    protected abstract PostRequest getPostRequest();

    protected GetRequest getGetRequest() {
        return null;
    }

    /**
     * Returning a non-null list makes the fragment show that list in place of any network load.
     */
    protected ArrayList<T> getLocalDatas() {
        return null;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        if (mRecyclerView != null) {
            // Item taps go to the subclass's itemClick with the adapter's item at that position.
            mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    itemClick(getItemData(position), view, position);
                }
            });
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(getLayoutManager());
            mRecyclerView.addItemDecoration(new RecycleViewDivider(
                    getActivity(), FullyLinearLayoutManager.VERTICAL, 2, getActivity().getResources().getColor(R.color.line_color)));
            // If getAdapter returns null, no adapter, swipe layout or load-more is wired up.
            mAdapter = getAdapter();
            if (mAdapter != null) {
                mRecyclerView.setAdapter(mAdapter);
                initEmptyView(mAdapter);

                mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setProgressViewOffset(false, 0, 52);
                    // The spinner starts on so it shows during the first load. updateData or
                    // onError turns it off.
                    mSwipeRefreshLayout.setRefreshing(true);
                    mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffce42"), Color.parseColor("#dd5044"), Color.parseColor("#18a05d"));
                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            onUpdateRequested(true);
                        }
                    });

                    // Load-more is registered only when a swipe layout exists, which matches
                    // updateData, since it only sets the load-more state in that case.
                    BaseLoadMoreView baseLoadMoreView = new BaseLoadMoreView();
                    mAdapter.setLoadMoreView(baseLoadMoreView);
                    mAdapter.setOnLoadMoreListener(this);
                }


            }

        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new FullyLinearLayoutManager(getActivity(), FullyLinearLayoutManager.VERTICAL, false);
    }

    private void initEmptyView(BaseQuickAdapter<T, MyBaseViewHolder> baseQuickAdapter) {

    }

    @Override
    protected void initData() {
        onUpdateRequested(false);
    }

    /**
     * Positions are adapter positions, so any header rows the adapter adds shift the index it
     * reads from.
     */
    protected T getItemData(int position) {
        return mAdapter.getItem(position);
    }
}
