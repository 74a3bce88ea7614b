/*
 * Shows the signed-in user's favourite shops in a pull-to-refresh list, and lets the user open one
 * or remove it. getMarketList fetches the first page for the current user id and passes the shop
 * list to updateData. updateData swaps the adapter data, toggles the empty view and stops the
 * refresh spinner, and the error path stops the spinner too. A tap opens the shop's details; a
 * long press asks for confirmation, after which deleteFavorite posts the removal and reloads the
 * list. The list is requested from initData, on every onResume and on each pull to refresh.
 */
package com.bradelia.mall.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.store.CommodityDetailsActivity;
import com.bradelia.mall.activity.user.adapter.CollectionShopAdapter;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.base.BaseLoadMoreView;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.CollectionShopListInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.bean.StoreInfo;
import com.bradelia.mall.manager.RecyclerItemClickListener;
import com.bradelia.mall.utils.JsonCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class CollectionShopFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Holds the StoreInfo rows on screen; setNewData replaces them all on each load.
     */
    private CollectionShopAdapter                  collectionShopAdapter;
    @BindView(R.id.mRecyclerView)
    RecyclerView                                   mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout                             mSwipeRefreshLayout;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }


    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        if (mRecyclerView != null) {
            // Both handlers read the row from the adapter at the touched position, so they see the
            // data from the most recent load.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // The load-more footer under the rows holds no shop.
                    if (collectionShopAdapter.getItem(position) == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    // The whole StoreInfo goes to the details screen under the "StoreInfo" key.
                    intent.putExtra("StoreInfo", collectionShopAdapter.getItem(position));
                    getActivity().startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, final int position) {
                    // The load-more footer under the rows holds no shop.
                    if (collectionShopAdapter.getItem(position) == null) {
                        return;
                    }
                    // Only the positive button deletes; the negative button's listener does
                    // nothing, so backing out leaves the favourite in place.
                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确认要删除该收藏？").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row is read again when the button is pressed, at the
                                    // position captured by the long press, and its id is sent as
                                    // the shop id.
                                    deleteFavorite(collectionShopAdapter.getItem(position).getId());
                                }
                            }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            }));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            collectionShopAdapter = new CollectionShopAdapter();
            if (collectionShopAdapter != null) {
                // Puts a divider in the line colour between rows.
                mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getActivity().getResources().getColor(R.color.line_color)));
                mRecyclerView.setAdapter(collectionShopAdapter);
                // Looked up again from the root view; the refresh and load-more setup below runs
                // only when this view exists.
                mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
                if (mSwipeRefreshLayout != null) {
                    // The refresh spinner cycles through these three colours.
                    mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffce42"), Color.parseColor("#dd5044"), Color.parseColor("#18a05d"));
                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A pull reloads page 1, and updateData or onError clears the spinner
                            // afterwards.
                            getMarketList();
                        }
                    });

                    // The footer under the rows comes from BaseLoadMoreView, and this fragment is
                    // registered as its load-more listener.
                    BaseLoadMoreView loadMoreView = new BaseLoadMoreView();
                    collectionShopAdapter.setLoadMoreView(loadMoreView);
                    collectionShopAdapter.setOnLoadMoreListener(this);
                }
            }

        }
    }

    @Override
    protected void initData() {

        // First load, once initView has set up the list.
        getMarketList();

    }

    private void getMarketList() {
        // Always asks for page 1 for the signed-in user's id, so getUserInfo must return a user
        // whenever this runs.
        OkGo.<CollectionShopListInfo>get("https://mall.example/yyyshopping/app/favorite/market_list.jhtml")
                .params("userId", getApplication().getUserInfo().getUserid())
                .params("pageNumber", 1)
                .execute(new JsonCallBack<CollectionShopListInfo>(new TypeToken<CollectionShopListInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<CollectionShopListInfo> response) {
                        updateData(response.body().getContent());

                    }

                    @Override
                    public void onError(Response<CollectionShopListInfo> response) {
                        super.onError(response);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // For an IllegalStateException its own message is shown; any other failure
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
     * Example: an empty list shows the empty view and clears the rows, while three shops hide it
     * and show three rows. loadMoreEnd then marks that no further page follows, so the whole list
     * is this single page.
     */
    protected void updateData(ArrayList<StoreInfo> storeInfos) {
        if (storeInfos.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        collectionShopAdapter.setNewData(storeInfos);
        collectionShopAdapter.loadMoreEnd();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sends the user id, type 1 and the shop id as marketId. On success the reply is parsed as
     * StatueInfo, the list is reloaded and the reply's content text is toasted; the toast appears
     * before the reload returns.
     */
    private void deleteFavorite(long id) {

        OkGo.<String>post("https://mall.example/yyyshopping/app/favorite/delete.jhtml")
                .params("userId", getApplication().getUserInfo().getUserid())
                .params("type", 1)
                .params("marketId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatueInfo statueInfo = new Gson().fromJson(response.body(), StatueInfo.class);
                        getMarketList();
                        getApplication().showToast(statueInfo.getContent());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        getMarketList();
    }

    @Override
    public void onLoadMoreRequested() {

    }

}
