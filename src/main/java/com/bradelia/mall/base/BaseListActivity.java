/*
 * Drives a paged list screen: a RecyclerView with an adapter supplied by the subclass, optional
 * pull-to-refresh and load-more, and pages fetched over HTTP. A refresh or the first load resets
 * curPage to 1, while load-more raises it. Each load goes through exeLoadData, whose shared
 * callback hands the body to updateData, which replaces or appends items and decides whether more
 * can be loaded. initView must run first, because every load is posted through mRecyclerView.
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

public abstract class BaseListActivity<T> extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;

    protected BaseQuickAdapter<T, MyBaseViewHolder> mAdapter;

    /**
     * Page number of the request in flight, starting at 1; onError steps it back after a failed
     * load-more.
     */
    protected int curPage = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_baselist;
    }

    /**
     * A list from getLocalDatas is shown directly and nothing is fetched. Otherwise the load is
     * posted to the RecyclerView's queue so it runs after the current UI pass, and only if
     * autoLoadData allows it.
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
        // Lists from getLocalDatas have no further pages, so load-more does nothing for them.
        if (getLocalDatas() == null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The page is advanced before loading; a failed load steps it back (onError).
                    curPage += 1;
                    exeLoadData(false);
                }
            });
        }
    }

    protected void exeLoadData(Boolean isRefresh) {
        progressDialogDismiss();
        showProgressDialog("");

        Type genType = getClass().getGenericSuperclass();
        ((ParameterizedType) genType).getActualTypeArguments();
        // The same callback serves both requests below, so if a subclass gives both a POST and a
        // GET, each response reaches updateData.
        MapJsonCallBack<ArrayList<T>> callBack = new MapJsonCallBack<ArrayList<T>>(getDataType(), curPage) {
            @Override
            public void onSuccess(Response<ArrayList<T>> response) {
                progressDialogDismiss();
                updateData(response.body());

            }

            @Override
            public void onCacheSuccess(Response<ArrayList<T>> response) {
                super.onCacheSuccess(response);
                progressDialogDismiss();
                updateData(response.body());
            }

            @Override
            public void onError(Response<ArrayList<T>> response) {
                super.onError(response);
                //如果出现错误，停止加载
                progressDialogDismiss();
                if (curPage > 1) curPage -= 1;
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreFail();
            }
        };
        PostRequest postReq = getPostRequest();
        if (postReq != null) {
            postReq.params("Page", curPage)
                    .params("pageNumber", curPage)
                    .params("pageSize", getPageSize());

            // Only the first page of a non-refresh load is cached, so pull-to-refresh always goes
            // to the network. cacheTime is in milliseconds: the cache lives for 86.4 seconds.
            if (isRefresh == false && curPage == 1) {
                // The key joins the URL's MD5 hash with the text of the parameter values, so other
                // parameters on the same URL get their own entry. IF_NONE_CACHE_REQUEST returns a
                // stored entry if one exists and otherwise goes to the network.
                String cacheKey = StringUtils.MD5(postReq.getUrl()) + postReq.getParams().urlParamsMap.values().toString();
                postReq.cacheKey(cacheKey)
                        .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                        .cacheTime(86400L);
            }

            postReq.execute(callBack);
        }

        GetRequest getReq = getGetRequest();
        if (getReq != null) {
            getReq.params("page", curPage)
                    .params("pageNumber", curPage)
                    .params("pageSize", getPageSize())
                    .execute(callBack);
        }
    }

    protected void updateData(ArrayList<T> t) {
        // A null body on a later page is read as the end of the list: loading stops and the list
        // keeps its items.
        if ((t == null && mSwipeRefreshLayout != null && curPage != 1)) {
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.loadMoreEnd();
            overLoad();
            return;
        }

        // Page 1 replaces the whole list, so a refresh drops the old items; later pages are
        // appended.
        if (curPage == 1)
            mAdapter.setNewData(t);
        else
            mAdapter.addData(t);

        overLoad();

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (t == null) return;
            // A full page means more may follow. For example, 20 items with size 20 gives 0, so
            // loading continues, while 13 items or an empty list ends it.
            if (t.size() > 0 && t.size() % getPageSize() == 0)
                mAdapter.loadMoreComplete();
            else
                mAdapter.loadMoreEnd();
        }

    }

    /**
     * Called after each result is applied, including the end-of-list case, so subclasses can
     * update views outside the list.
     */
    protected abstract void overLoad();

    /**
     * Returning false stops onUpdateRequested from fetching, while load-more still fetches.
     */
    protected boolean autoLoadData() {
        return true;
    }


    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        // Without the RecyclerView or an adapter the setup stops early and bindView is never
        // called.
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

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);

        // Refresh and load-more are only wired when the layout has a SwipeRefreshLayout.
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
        bindView();
    }


    /**
     * Tapping the empty view retries as a refresh, from page 1 and bypassing the cache.
     */
    private void initEmptyView(BaseQuickAdapter<T, MyBaseViewHolder> adapter) {


        View emptyView = getLayoutInflater().inflate(R.layout.view_empty, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpdateRequested(true);
            }
        });
        adapter.setEmptyView(emptyView);

    }

    protected abstract void bindView();

    @Override
    protected void initData() {
        // Passing true means the first load also skips the page-1 cache and always goes to the
        // network.
        onUpdateRequested(true);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Sent as pageSize and used in updateData to tell a full page, which keeps load-more open,
     * from a short last page.
     */
    protected int getPageSize() {
        return 20;
    }

    protected abstract BaseQuickAdapter<T, MyBaseViewHolder> getAdapter();

    /**
     * A non-null list is shown as given, and neither refresh nor load-more then makes a request.
     */
    protected ArrayList<T> getLocalDatas() {
        return null;
    }

    /**
     * Either request getter may return null to skip that method; both are called on every load.
     */
    protected abstract PostRequest getPostRequest();

    protected abstract GetRequest getGetRequest();

    protected abstract Type getDataType();


    protected abstract void itemClick(T t, View view, int position);

    protected T getItemData(int position) {
        return mAdapter.getItem(position);
    }


}
