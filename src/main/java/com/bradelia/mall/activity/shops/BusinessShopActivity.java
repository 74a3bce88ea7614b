package com.bradelia.mall.activity.shops;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommodityDetailActivity;
import com.bradelia.mall.activity.classification.adapter.CommoditySearchAdapter;
import com.bradelia.mall.activity.home.SpeechActivity;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.BaseListActivity;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.CartInfo;
import com.bradelia.mall.bean.ProductListItemInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A shop's products ("shopId" as a String, "shopname"), page by page; a product opens its detail,
 * its cart icon adds one to the cart, and the title bar's microphone searches the shop by voice.
 */
public class BusinessShopActivity extends BaseListActivity<ProductListItemInfo> {

    @Override
    protected void bindView() {
        setActionBarTitle(getIntent().getStringExtra("shopname"));
    }

    @Override
    protected BaseQuickAdapter<ProductListItemInfo, MyBaseViewHolder> getAdapter() {
        return productAdapter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addSpeechSearch(menu);
        return true;
    }

    /** The voice search finds the words heard among this shop's products (InShopCommodityActivity). */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.FIRST) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, SpeechActivity.class).putExtra("businessShop", "BusinessShopActivity")
                .putExtra("shopId", Integer.parseInt(getIntent().getStringExtra("shopId"))));
        return true;
    }

    /** The title bar's voice search, with the home page's microphone. */
    static void addSpeechSearch(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "语音搜索").setIcon(android.R.drawable.ic_btn_speak_now)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected PostRequest getPostRequest() {
        return productsRequest(getIntent().getStringExtra("shopId"), null);
    }

    @Override
    protected GetRequest getGetRequest() {
        return null;
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<ArrayList<ProductListItemInfo>>() {
        }.getType();
    }

    @Override
    protected void itemClick(ProductListItemInfo item, View view, int position) {
    }

    @Override
    protected void overLoad() {
    }

    /**
     * The shop's products; a null keyword is not sent.
     */
    static PostRequest productsRequest(String shopId, String keyword) {
        return OkGo.<ArrayList<ProductListItemInfo>>post("https://shop.example/yyyshopping/app/shipping/product/list.jhtml")
                .params("busMerchantInfoId", shopId)
                .params("keyword", keyword);
    }

    static CommoditySearchAdapter productAdapter(final BaseActivity activity) {
        CommoditySearchAdapter adapter = new CommoditySearchAdapter(R.layout.listitem_commodity_search);
        adapter.setOnClickItemListener(new CommoditySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(ProductListItemInfo item) {
                activity.startActivity(new Intent(activity, CommodityDetailActivity.class).putExtra("ProductId", item.getId()));
            }

            @Override
            public void onCartClickListener(ProductListItemInfo item, SimpleDraweeView iv) {
                if (activity.isLogin()) {
                    addCart(activity, item);
                }
            }

            @Override
            public void onToShopClickListener(ProductListItemInfo item) {
            }
        });
        return adapter;
    }

    private static void addCart(final BaseActivity activity, ProductListItemInfo item) {
        OkGo.<CartInfo>post("https://shop.example/yyyshopping/app/cart/add.jhtml")
                .params("userId", activity.getAppContext().getUserInfo().getUserid())
                .params("productId", item.getId())
                .params("quantity", 1)
                .execute(new JsonCallBack<CartInfo>(new TypeToken<CartInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<CartInfo> response) {
                        AppContext.cartQuantity = response.body().getCartQuantity();
                        activity.getAppContext().showToast("加入购物车成功");
                    }

                    @Override
                    public void onError(Response<CartInfo> response) {
                        activity.getAppContext().showToast(response.getException() instanceof IllegalStateException
                                ? response.getException().getMessage() : "网络异常");
                    }
                });
    }
}
