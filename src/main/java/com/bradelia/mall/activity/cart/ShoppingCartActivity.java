/*
 * Hosts the shopping cart screen. It sets the title, makes the back icon finish the activity, and
 * places a ShoppingCartFragment in the shopping_cart container unless one is already there.
 */
package com.bradelia.mall.activity.cart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView topTitle;

    @OnClick(R.id.iv_back)
    void backOnClick(){
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("购物车");
        FragmentManager fm = getSupportFragmentManager();
        // A recreated activity already holds the restored fragment in the container.
        if (fm.findFragmentById(R.id.shopping_cart) != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new ShoppingCartFragment();
        // Added with an empty tag, so any lookup must go by container id, as the check above does.
        ft.add(R.id.shopping_cart,fragment,"");
        // commit schedules the transaction, so the fragment is attached after initView returns,
        // not during it.
        ft.commit();
    }

    @Override
    protected void initData() {

    }

}
