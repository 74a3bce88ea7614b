package com.bradelia.mall.activity.classification;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.BrandInfo;

import java.util.ArrayList;

/**
 * Brand picker of the product list: shows the "brandInfo" list with its selection and answers
 * 10003 with the tapped brand under "brandInfo".
 */
public class SelectBrandActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void initView() {
        setActionBarTitle("品牌");
        final ArrayList<BrandInfo> brands = (ArrayList<BrandInfo>) getIntent().getSerializableExtra("brandInfo");
        ArrayList<String> names = new ArrayList<>();
        for (BrandInfo brand : brands) {
            names.add(brand.getName());
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < brands.size(); i++) {
            list.setItemChecked(i, brands.get(i).isSelected());
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(10003, new Intent().putExtra("brandInfo", brands.get(position)));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
