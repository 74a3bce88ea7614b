/*
 * Hosts a three-tab takeout screen: the home, order and mine items in a bottom bar switch which
 * fragment shows in the content_layout container. initView binds the views, makes this activity
 * the click listener for the three tab layouts and puts the home fragment in the container with
 * replace. Each later tab click builds one transaction that recolours all three icons and labels,
 * hides the other two fragments, then either adds the chosen fragment on first use or shows the
 * one already created, and commits. Fragments are kept once made, so a tab's views and state
 * survive switching away and back.
 */
package com.bradelia.mall.activity.takeout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class TakeOutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView; onClick reads it at once, so initView must have run before any tab click.
     */
    private FragmentManager fm;
    /**
     * mFragmentHome is created in initView; the order and mine fragments stay null until their tab
     * is first clicked, and onClick tests for null to choose between add and show.
     */
    private TakeOutFragment mFragmentHome;
    private TakeOutOrderFragment mFragmentOrder;
    private TakeOutMineFragment mFragmentMine;
    private Fragment currentFragment;


    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.im_home)
    ImageView im_home;
    @BindView(R.id.ll_home)
    LinearLayout ll_home;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.im_order)
    ImageView im_order;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.im_mine)
    ImageView im_mine;
    @BindView(R.id.ll_mine)
    LinearLayout ll_mine;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_out;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        // All three tab layouts share this activity as their listener; onClick tells them apart by
        // view id.
        ll_home.setOnClickListener(this);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_order.setOnClickListener(this);
        ll_mine = (LinearLayout) findViewById(R.id.ll_mine);
        ll_mine.setOnClickListener(this);

        tvHome = (TextView) findViewById(R.id.tv_home);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        tvMine = (TextView) findViewById(R.id.tv_mine);

        mFragmentHome = new TakeOutFragment();
        fm = getSupportFragmentManager();
        // replace clears whatever was in content_layout, so home starts as the only fragment
        // there, and the home tab later shows this same instance again.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.content_layout, mFragmentHome);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // One transaction per click, so the hides and the add or show all take effect together on
        // the commit at the end.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // A click from any other view id matches no case and commits an empty transaction.
        switch (v.getId()) {
            case R.id.ll_home:
                // The chosen tab gets its pressed icon and the tk_red label; the other two go back
                // to their default icon and the grey text colour.
                im_home.setImageResource(R.mipmap.icon_index_home_pressed);
                im_order.setImageResource(R.mipmap.icon_index_order_default);
                im_mine.setImageResource(R.mipmap.icon_index_user_default);




                tvHome.setTextColor(this.getResources().getColor(R.color.tk_red));
                tvOrder.setTextColor(this.getResources().getColor(R.color.text_656565));
                tvMine.setTextColor(this.getResources().getColor(R.color.text_656565));

                // Hiding rather than removing keeps the other fragments' views and state alive for
                // when their tab is chosen again.
                hideFragment(mFragmentOrder, fragmentTransaction);
                hideFragment(mFragmentMine, fragmentTransaction);

                // mFragmentHome is already set by initView, so this branch normally takes the show
                // path.
                if (mFragmentHome == null) {
                    mFragmentHome = new TakeOutFragment();
                    fragmentTransaction.add(R.id.content_layout, mFragmentHome);
                } else {
                    currentFragment = mFragmentHome;
                    fragmentTransaction.show(mFragmentHome);
                }
                break;
            case R.id.ll_order:
                im_home.setImageResource(R.mipmap.icon_index_home_default);
                im_order.setImageResource(R.mipmap.icon_index_order_pressed);
                im_mine.setImageResource(R.mipmap.icon_index_user_default);




                tvHome.setTextColor(this.getResources().getColor(R.color.text_656565));
                tvOrder.setTextColor(this.getResources().getColor(R.color.tk_red));
                tvMine.setTextColor(this.getResources().getColor(R.color.text_656565));

                hideFragment(mFragmentMine, fragmentTransaction);
                hideFragment(mFragmentHome, fragmentTransaction);

                // First visit to the order tab creates and adds the fragment; later visits only
                // show the kept instance.
                if (mFragmentOrder == null) {
                    mFragmentOrder = new TakeOutOrderFragment();
                    fragmentTransaction.add(R.id.content_layout, mFragmentOrder);
                } else {
                    currentFragment = mFragmentOrder;
                    fragmentTransaction.show(mFragmentOrder);
                }
                break;

            case R.id.ll_mine:
                im_home.setImageResource(R.mipmap.icon_index_home_default);
                im_order.setImageResource(R.mipmap.icon_index_order_default);
                im_mine.setImageResource(R.mipmap.icon_index_user_pressed);




                tvHome.setTextColor(this.getResources().getColor(R.color.text_656565));
                tvOrder.setTextColor(this.getResources().getColor(R.color.text_656565));
                tvMine.setTextColor(this.getResources().getColor(R.color.tk_red));

                hideFragment(mFragmentHome, fragmentTransaction);
                hideFragment(mFragmentOrder, fragmentTransaction);
                // Same pattern for the mine tab: add on first visit, show afterwards.
                if (mFragmentMine == null) {
                    mFragmentMine = new TakeOutMineFragment();
                    fragmentTransaction.add(R.id.content_layout, mFragmentMine);
                } else {
                    currentFragment = mFragmentMine;
                    fragmentTransaction.show(mFragmentMine);
                }
                break;


        }
        fragmentTransaction.commit();
    }


    /**
     * Skipping null lets onClick hide tabs that were never opened without a special case.
     */
    private void hideFragment(Fragment fragment, FragmentTransaction ft) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

}
