/*
 * Lists the current user's favourited products, reloading page 1 on each resume and on
 * pull-to-refresh, and shows an empty view when none come back. A tap opens
 * CommodityDetailActivity for the product. A long press asks for confirmation, then deletes the
 * favourite and fetches the list again. Every successful fetch replaces the adapter data and marks
 * loading as ended, and both the success and error paths stop the refresh spinner.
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
import com.bradelia.mall.activity.classification.CommodityDetailActivity;
import com.bradelia.mall.activity.user.adapter.CollectionGoodsAdapter;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.base.BaseLoadMoreView;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.ProductListItemInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.manager.RecyclerItemClickListener;
import com.bradelia.mall.utils.MapJsonCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class CollectionGoodsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in initView; the click handlers and updateData all read it, so they rely on initView
     * having run with a non-null mRecyclerView.
     */
    private CollectionGoodsAdapter collectionGoodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this,view);
        if (mRecyclerView != null) {
            // Taps and long presses are caught by a touch listener on the RecyclerView, which
            // reports adapter positions.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The load-more footer under the rows holds no product.
                    if (collectionGoodsAdapter.getItem(position) == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                    intent.putExtra("ProductId", collectionGoodsAdapter.getItem(position).getId());
                    getActivity().startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, final int position) {
                    // The load-more footer under the rows holds no product.
                    if (collectionGoodsAdapter.getItem(position) == null) {
                        return;
                    }

                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确认要删除该收藏？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The item is looked up by position when the user confirms,
                                    // not when the dialog opens.
                                    ProductListItemInfo content = collectionGoodsAdapter.getItem(position);
                                    deleteFavorite(content);
                                }
                            })
                            .setNegativeButton("返回",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();

                }
            }));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            collectionGoodsAdapter = new CollectionGoodsAdapter();
            if (collectionGoodsAdapter != null) {
                // One-unit divider in line_color between the vertical product rows.
                mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getActivity().getResources().getColor(R.color.line_color)));
                mRecyclerView.setAdapter(collectionGoodsAdapter);
                // Looks up the refresh layout again from the fragment view; the colour, refresh
                // and load-more setup below runs only when it is found.
                mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffce42"),
                            Color.parseColor("#dd5044"),
                            Color.parseColor("#18a05d"));

                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            getGoodsList();
                        }
                    });

                    // Load-more is wired to this fragment, but updateData ends loading after each
                    // fetch.
                    BaseLoadMoreView baseLoadMoreView = new BaseLoadMoreView();
                    collectionGoodsAdapter.setLoadMoreView(baseLoadMoreView);
                    collectionGoodsAdapter.setOnLoadMoreListener(this);
                }
            }
        }
    }

    @Override
    protected void initData() {

    }


    public void onLoadMoreRequested() {

    }

    private void getGoodsList(){

        // Always page 1: the whole favourites list is fetched in one call. MapJsonCallBack parses
        // it into an ArrayList using the TypeToken type.
        OkGo.<ArrayList<ProductListItemInfo>>get("https://www.mall.example/yyyshopping/app/favorite/product_list.jhtml")
                .params("userId", getApplication().getUserInfo().getUserid())
                .params("pageNumber",1)
                .execute(new MapJsonCallBack<ArrayList<ProductListItemInfo>>(new TypeToken<ArrayList<ProductListItemInfo>>(){}.getType()){
                    @Override
                    public void onSuccess(Response<ArrayList<ProductListItemInfo>> response) {
                        updateData(response.body());

                    }

                    @Override
                    public void onError(Response<ArrayList<ProductListItemInfo>> response) {
                        super.onError(response);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // An IllegalStateException has its own message shown as is; any other
                        // failure shows a generic network error.
                        if(response.getException() instanceof IllegalStateException) {
                            getApplication().showToast(response.getException().getMessage());
                        } else {
                            getApplication().showToast("网络异常");
                        }
                    }
                });
    }

    protected  void updateData(ArrayList<ProductListItemInfo> products){

        // An empty list shows emptyView, but setNewData still runs and clears the old rows.
        if(products.size() <= 0 ){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        collectionGoodsAdapter.setNewData(products);
        // Marks loading as finished, so the load-more listener is not asked for another page.
        collectionGoodsAdapter.loadMoreEnd();
        if (mSwipeRefreshLayout != null) {
            // This stops the pull-to-refresh spinner after a successful load; the error path
            // stops it too.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     *  删除收藏
     */
    private void deleteFavorite(final ProductListItemInfo content){

        // Each delete sends type 0 along with the user id and the product's id.
        OkGo.<String>post("https://www.mall.example/yyyshopping/app/favorite/delete.jhtml")
                .params("userId", getApplication().getUserInfo().getUserid())
                .params("type",0)
                .params("productId", content.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        StatueInfo info = gson.fromJson(response.body(),StatueInfo.class);
                        // The list is fetched again and the server's message is shown, whatever
                        // status came back.
                        getGoodsList();
                        getApplication().showToast(info.getContent());

                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume keeps the list current after returning from the detail screen.
        getGoodsList();
    }
}
