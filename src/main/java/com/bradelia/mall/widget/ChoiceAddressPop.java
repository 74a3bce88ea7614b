/*
 * Shows a bottom popup for choosing a delivery address, either from a list of saved receivers or
 * by drilling down through province, city and area tabs. The tab path keeps three lists in step.
 * titleStrings holds one title per open tab, views holds one inflated page per tab, and cities
 * holds three fixed slots of region lists that AddressTabAdapter renders. Picking a region in tab
 * 0 or 1 trims the later tabs, opens a new tab and fetches that region's children over HTTP into
 * the next slot; picking in tab 2 ends the flow. Every outcome and the loading state are reported
 * through OnItemClickListener, which must be non-null from construction.
 */
package com.bradelia.mall.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.City;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.widget.address.AddressTabAdapter;
import com.bradelia.mall.widget.address.ReceiverAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * The popup never calls dismiss() itself. Closing, outside taps and a final area choice only call
 * onCancelClickListener, so the host decides when to dismiss.
 */
public class ChoiceAddressPop extends PopupWindow {

    private TabLayout tab;

    private OnItemClickListener mOnItemClickListener;

    private ViewPager viewPager;

    private AddressTabAdapter myAdapter;

    //视图部分
    private View mMenuView;
    private LinearLayout choiceAddress;
    private LinearLayout newAddress;

    /**
     * Holds exactly three slots, which the constructor adds and later code only replaces with
     * set(). Index 0 is the province list, 1 the city list and 2 the area list; each stays empty
     * until a response replaces it.
     */
    private ArrayList<ArrayList<City>> cities = new ArrayList<ArrayList<City>>();

    private ArrayList<City> provinceList = new ArrayList<City>();

    private ArrayList<City> cityList = new ArrayList<City>();

    private ArrayList<City> areaList = new ArrayList<City>();
    /**
     * One title per open tab. It starts with a single prompt entry and never exceeds three, and it
     * is kept the same length as views.
     */
    private ArrayList<String> titleStrings = new ArrayList<String>();


    private RecyclerView addressList;

    /**
     * Builds the region picker without saved receivers and requests provinces at once, so
     * showLoading on the listener is already called during construction.
     */
    public ChoiceAddressPop(final Activity context, OnItemClickListener onItemClickListener) {
        super(context);
        mOnItemClickListener = onItemClickListener;
        //LayoutInflater来源于context
        //这样就把布局视图加载进来了
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_address_choice, null);

        mMenuView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnItemClickListener.onCancelClickListener();
            }
        });
        viewPager = (ViewPager) mMenuView.findViewById(R.id.viewpager);
        tab = (TabLayout) mMenuView.findViewById(R.id.tab);

        ButterKnife.bind(context);
        //设置视图
        setContentView(mMenuView);
        //设置窗口大小
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗口可点击
        setFocusable(true);
        //设置弹出窗口的动画
        setAnimationStyle(R.style.AnimBottom);

        //实例化窗口背景
        ColorDrawable dw = new ColorDrawable(0);
        //设置窗口背景颜色
        setBackgroundDrawable(dw);

        // A finger lifted above the top edge of pop_layout counts as a tap outside the panel and
        // asks to cancel. Returning true for every event consumes all touches on the root view.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id
                        .pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mOnItemClickListener.onCancelClickListener();
                    }
                }
                return true;
            }
        });
        // The three slots must exist before the adapter reads them and before any response calls
        // cities.set.
        cities.add(provinceList);
        cities.add(cityList);
        cities.add(areaList);
        titleStrings.add("请选择");
        // The adapter receives views before the first page is inflated, and setViewList hands it
        // the list again once it holds that page.
        myAdapter = new AddressTabAdapter(context,views,titleStrings,cities);
        views.add(inflater.inflate(R.layout.fragment_address, null));
        myAdapter.setViewList(views);
        myAdapter.setOnCityClickItemListener(new AddressTabAdapter.OnCityItemClickListener() {
            @Override
            public void onCityItemClickListener(City city, int position) {
                // Example: with three tabs open and a pick on tab 0, the loop removes index 2 and
                // then 1, leaving one title and one view. Walking down from the end keeps the
                // indexes still to be removed valid.
                for (int i = titleStrings.size() - 1; i > position; i--) {
                    titleStrings.remove(i);
                    views.remove(i);
                }
                titleStrings.set(position, city.getName());
                // Tabs 0 and 1 lead to another level, so a new prompt tab and page are appended
                // (size becomes position + 2, at most three) and the children are requested. Tab 2
                // is the last level, so the area is reported and cancel is requested instead.
                if (position < 2) {
                    titleStrings.add("请选择");
                    views.add(inflater.inflate(R.layout.fragment_address, null));
                    myAdapter.setViewList(views);
                    getChildAreaByAreaId(city.getId());

                } else {
                    mOnItemClickListener.onChoiceListener(city);
                    mOnItemClickListener.onCancelClickListener();
                }

                myAdapter.notifyDataSetChanged();
            }
        });

        viewPager.setAdapter(myAdapter);
        viewPager.setCurrentItem(0);
        tab.setupWithViewPager(viewPager);
        getProvinces();
    }


    /**
     * Same picker as the other constructor, with one difference. When defaultReceivers is
     * non-null, it first shows the saved receivers and holds back the province request until the
     * user asks for another address. With null it goes straight to the picker.
     */
    public ChoiceAddressPop(final Activity context, ArrayList<AddressInfo> defaultReceivers, OnItemClickListener onItemClickListener) {
        super(context);
        mOnItemClickListener = onItemClickListener;
        //LayoutInflater来源于context
        //这样就把布局视图加载进来了
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_address_choice, null);
        choiceAddress = (LinearLayout) mMenuView.findViewById(R.id.choice_address);
        newAddress = (LinearLayout) mMenuView.findViewById(R.id.new_address);


        mMenuView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnItemClickListener.onCancelClickListener();
            }
        });
        viewPager = (ViewPager) mMenuView.findViewById(R.id.viewpager);
        tab = (TabLayout) mMenuView.findViewById(R.id.tab);

        ButterKnife.bind(context);
        //设置视图
        setContentView(mMenuView);
        //设置窗口大小
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗口可点击
        setFocusable(true);
        //设置弹出窗口的动画
        setAnimationStyle(R.style.AnimBottom);

        //实例化窗口背景
        ColorDrawable dw = new ColorDrawable(0);
        //设置窗口背景颜色
        setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id
                        .pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mOnItemClickListener.onCancelClickListener();
                    }
                }
                return true;
            }
        });


        cities.add(provinceList);
        cities.add(cityList);
        cities.add(areaList);
        titleStrings.add("请选择");
        myAdapter = new AddressTabAdapter(context, views, titleStrings, cities);
        views.add(inflater.inflate(R.layout.fragment_address, null));
        myAdapter.setViewList(views);

        myAdapter.setOnCityClickItemListener(new AddressTabAdapter.OnCityItemClickListener() {
            @Override
            public void onCityItemClickListener(City city, int position) {
                for (int i = titleStrings.size() - 1; i > position; i--) {
                    titleStrings.remove(i);
                    views.remove(i);
                }
                titleStrings.set(position, city.getName());
                if (position < 2) {

                    titleStrings.add("请选择");
                    views.add(inflater.inflate(R.layout.fragment_address, null));
                    myAdapter.setViewList(views);
                    getChildAreaByAreaId(city.getId());

                } else {
                    mOnItemClickListener.onChoiceListener(city);
                    mOnItemClickListener.onCancelClickListener();
                }

                myAdapter.notifyDataSetChanged();
            }
        });


        viewPager.setAdapter(myAdapter);
        viewPager.setCurrentItem(0);
        tab.setupWithViewPager(viewPager);

        if (defaultReceivers == null) {
            choiceAddress.setVisibility(View.GONE);
            newAddress.setVisibility(View.VISIBLE);
            getProvinces();

        } else {
            choiceAddress.setVisibility(View.VISIBLE);
            newAddress.setVisibility(View.GONE);
            addressList = (RecyclerView) mMenuView.findViewById(R.id.address_list);
            // Each click here switches to the picker and fetches provinces again, replacing slot 0
            // every time.
            mMenuView.findViewById(R.id.choice_other_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceAddress.setVisibility(View.GONE);
                    newAddress.setVisibility(View.VISIBLE);
                    getProvinces();
                }
            });
            addressList.setLayoutManager(new LinearLayoutManager(context));
            addressList.setItemAnimator(new DefaultItemAnimator());
            ReceiverAdapter receiverAdapter = new ReceiverAdapter(context, defaultReceivers);
            receiverAdapter.setOnClickItemListener(new ReceiverAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(AddressInfo receiver) {
                    // Choosing a saved receiver only reports it; closing is left to the listener.
                    mOnItemClickListener.onReceiverChoiceListener(receiver);
                }
            });
            addressList.setAdapter(receiverAdapter);

        }


    }


    // 加载下一级地区并切换到对应页
    private void getChildAreaByAreaId(int id) {
        // Loading is shown before the request and cleared in both the success and the error
        // callback.
        mOnItemClickListener.showLoading(true);
        OkGo.<ArrayList<City>>post("https://shop.example/yyyshopping/app/area/findChildAreaByAreaId.jhtml").tag(this)
                .params("areaId", id)
                .execute(new JsonCallBack<ArrayList<City>>(new TypeToken<ArrayList<City>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ArrayList<City>> response) {
                        // The response goes into the slot after the current page, and the pager
                        // moves there, so this relies on the current page being the tab that was
                        // clicked. Example: a pick on tab 1 stores the areas in cities[2] and
                        // shows page 2. The size check stops a current page of 2 from indexing
                        // past the three slots.
                        if (cities.size() > viewPager.getCurrentItem() + 1) {
                            cities.set(viewPager.getCurrentItem() + 1, response.body());
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                        myAdapter.notifyDataSetChanged();
                        mOnItemClickListener.showLoading(false);
                    }

                    @Override
                    public void onError(Response<ArrayList<City>> response) {
                        // On failure the next slot keeps its previous contents and the pager stays
                        // where it is.
                        response.getException().printStackTrace();
                        mOnItemClickListener.showLoading(false);
                    }
                });

    }

    /**
     * Fetches the top level by posting to the same endpoint with no areaId parameter.
     */
    private void getProvinces() {
        mOnItemClickListener.showLoading(true);
        OkGo.<ArrayList<City>>post("https://shop.example/yyyshopping/app/area/findChildAreaByAreaId.jhtml").tag(this)
                .execute(new JsonCallBack<ArrayList<City>>(new TypeToken<ArrayList<City>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ArrayList<City>> response) {
                        mOnItemClickListener.showLoading(false);
                        // Slot 0 is replaced rather than appended, so repeated calls leave a
                        // single province list.
                        cities.set(0, response.body());
                        myAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ArrayList<City>> response) {
                        mOnItemClickListener.showLoading(false);
                        response.getException().printStackTrace();
                    }
                });

    }


    //设置监听器
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        // The handlers read this field when they fire, so a listener set here also receives
        // callbacks from requests already in flight.
        mOnItemClickListener = onItemClickListener;
    }

    //此接口用于在activity中实例化，让activity监听所有点击事件
    public interface OnItemClickListener {
        void onCancelClickListener();

        void onChoiceListener(City city);

        void onReceiverChoiceListener(AddressInfo receiver);

        /**
         * Called with true before each network request and with false when that request succeeds
         * or fails.
         */
        void showLoading(boolean isShow);
    }

    /**
     * Declared last, but as a field initializer it is created before either constructor body runs,
     * so the constructors can add to it.
     */
    private ArrayList<View> views = new ArrayList<View>();
}
