package com.bradelia.mall.activity.classification;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.OrderInfo;

import java.util.ArrayList;

/**
 * Shop picker of the product list: shows the "busInfo" list with its selection and answers 10002
 * with the tapped shop under "buinessInfo".
 */
public class SelectBuinessShopActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void initView() {
        setActionBarTitle("店铺");
        final ArrayList<OrderInfo.BusMerchantsBean> shops = (ArrayList<OrderInfo.BusMerchantsBean>) getIntent().getSerializableExtra("busInfo");
        ArrayList<String> names = new ArrayList<>();
        for (OrderInfo.BusMerchantsBean shop : shops) {
            names.add(shop.getShopName());
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < shops.size(); i++) {
            list.setItemChecked(i, shops.get(i).isSelected());
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(10002, new Intent().putExtra("buinessInfo", shops.get(position)));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
