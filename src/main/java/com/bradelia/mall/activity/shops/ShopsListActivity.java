/*
 * Lists the shops returned for the search keyword passed in the "key" extra, which is also the
 * screen title, and opens a shop's page when one is tapped. initView sets up the list and its
 * click handler. initData posts the keyword, and the success callback fills two parallel lists:
 * the shop beans and their display names. The click handler relies on those two lists sharing
 * order, so a row position indexes both.
 */
package com.bradelia.mall.activity.shops;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.BrandOrBusInfo;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.utils.CallBack;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * The shops that sell products matching "key"; a tap opens the shop.
 */
public class ShopsListActivity extends BaseActivity {
    /**
     * Shop beans from the response, in the same order as the names shown in the list.
     */
    private ArrayList<OrderInfo.BusMerchantsBean> shops = new ArrayList<>();
    /**
     * Backing list of the ArrayAdapter, so it must be changed in place rather than replaced, or
     * the adapter keeps the old list.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getIntent().getStringExtra("key"));
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopsListActivity.this, BusinessShopActivity.class);
                // The id is sent as a String, built by concatenation, under "shopId", together
                // with the name under "shopname".
                intent.putExtra("shopId", "" + shops.get(position).getId());
                intent.putExtra("shopname", shops.get(position).getShopName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The progress dialog is dismissed on both success and error, so every request path closes
        // it.
        showProgressDialog("");
        OkGo.<BrandOrBusInfo>post("https://shop.example/yyyshopping/app/brand/list.jhtml")
                .params("keyword", getIntent().getStringExtra("key"))
                .execute(new CallBack<BrandOrBusInfo>(new TypeToken<BrandOrBusInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<BrandOrBusInfo> response) {
                        progressDialogDismiss();
                        // The whole merchant list from the response map is appended; names is
                        // rebuilt from all of shops right after, keeping position i in both lists
                        // the same shop.
                        shops.addAll(response.body().getMap().getBusMerchantInfos());
                        for (OrderInfo.BusMerchantsBean shop : shops) {
                            names.add(shop.getShopName());
                        }
                        // Needed because names was changed directly, behind the adapter's back.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<BrandOrBusInfo> response) {
                        progressDialogDismiss();
                        getAppContext().showToast("网络异常");
                    }
                });
    }
}
