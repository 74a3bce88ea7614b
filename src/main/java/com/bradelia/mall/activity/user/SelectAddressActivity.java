/*
 * Searches places by keyword and lets the user pick one that lies inside a delivery area. The area
 * polygon arrives as the gPoints extra and is built into myPoints once, in initView. Each search
 * builds a fresh query and starts an async PoiSearch; its reply lands in onPoiSearched, which
 * refills the poiItems list behind the adapter. When a place is tapped, ptInPolygon checks it. If
 * it is inside, the place is returned as address text plus a longitude,latitude string; otherwise
 * a toast refuses it.
 */
package com.bradelia.mall.activity.user;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.adapter.SelectAddressAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.CoordinateInfo;
import com.bradelia.mall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索页
 */

public class SelectAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    @BindView(R.id.et_key)
    EditText key;
    @BindView(R.id.iv_delete)
    ImageView delete;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * The last keyword read from the input box. doSearchQuery reads it, so it must be set before
     * every call.
     */
    private String keyWord = "";
    // 新建查询对象
    private PoiSearch.Query query;
    // 关键字查询
    private PoiSearch poiSearch;
    private SelectAddressAdapter selectAddressAdapter;
    /**
     * Handed to the adapter in initView; after that it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private String gPoints;
    private List<CoordinateInfo> pointList;
    /**
     * The delivery polygon's vertices, in the order given by gPoints. ptInPolygon closes the ring
     * itself, so the first point does not need to be repeated at the end.
     */
    private List<LatLng> myPoints = new ArrayList<>();

    @OnClick(R.id.back)
    void ivBackClick() {
        finish();
    }

    @OnClick(R.id.tv_search)
    void searchClick() {
        keyWord = key.getText().toString();
        if (StringUtils.isEmpty(keyWord)) {
            getAppContext().showToast("请输入搜索关键字");
        } else {
            // showProgressDialog overwrites its stored dialog, so any earlier dialog is dismissed
            // first; otherwise it would stay on screen with no reference left to close it.
            progressDialogDismiss();
            showProgressDialog("");
            doSearchQuery();
        }
    }

    @OnClick(R.id.iv_delete)
    void deleteClick() {
        key.setText("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_search;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        gPoints = getIntent().getStringExtra("gPoints");
        pointList = StringUtils.strToList(gPoints, ";");
        // The polygon is built only once. If the point list is empty, every tapped place counts as
        // outside the area.
        for (int i = 0; i < pointList.size(); i++) {
            myPoints.add(new LatLng(pointList.get(i).getLatitude(), pointList.get(i).getLongitude()));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectAddressAdapter = new SelectAddressAdapter(this, poiItems, true);
        selectAddressAdapter.setOnClickListener(new SelectAddressAdapter.OnClickListener() {
            @Override
            public void onItemClickListener(PoiItem poiItem) {
                // LatLng takes latitude first, which matches the order used when myPoints was
                // built.
                boolean isInArea = ptInPolygon(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), myPoints);
                if (isInArea) {
                    Intent intent = new Intent();
                    // The address is the snippet followed by the title. The location puts
                    // longitude first, for example "x,y" where x is the longitude.
                    intent.putExtra("address", poiItem.getSnippet() + poiItem.getTitle());
                    intent.putExtra("location", poiItem.getLatLonPoint().getLongitude() + "," + poiItem.getLatLonPoint().getLatitude());
                    // NewAddressActivity waits for this result code.
                    setResult(NewAddressActivity.selectAddressCode, intent);
                    finish();
                } else {
                    getAppContext().showToast("该地址不在配送范围");
                }
            }
        });
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line_color)));
        mRecyclerView.setAdapter(selectAddressAdapter);
        key.addTextChangedListener(new TextWatcher() {
            // onTextChanged always fires before afterTextChanged, so temp already holds the new
            // text when afterTextChanged reads it.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves text starts a search with no progress dialog, so results
                // update as the user types. Clearing the box only hides the delete icon and keeps
                // the previous results.
                if (temp.length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                    keyWord = key.getText().toString();
                    if (!StringUtils.isEmpty(keyWord)) {
                        doSearchQuery();
                    }
                } else {
                    delete.setVisibility(View.GONE);
                }

            }
        });
        key.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is consumed (true); any other action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = key.getText().toString();
                    if (!StringUtils.isEmpty(keyWord)) {
                        progressDialogDismiss();
                        showProgressDialog("");
                        doSearchQuery();

                    } else {
                        getAppContext().showToast("搜索内容不能为空");

                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // This runs on every reply, so a dialog opened by the search button or the search key
        // always closes. A non-success code ends here without any message.
        progressDialogDismiss();
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Typing starts a new query on each edit. A late reply whose query differs from
                // the latest one stored in query is ignored, so it cannot overwrite newer results.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    // The list is cleared and refilled in place, so the adapter keeps working on
                    // the same list; the view then scrolls back to the first hit.
                    poiItems.clear();
                    poiItems.addAll(poiResult.getPois());
                    selectAddressAdapter.notifyDataSetChanged();
                    mRecyclerView.smoothScrollToPosition(0);
                }
            } else {

                getAppContext().showToast("对不起，没有搜索到相关信息！");
            }

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // An empty category applies no type filter, and the third argument limits the search to
        // one city. Only the first page, up to 30 places, is fetched; there is no paging
        // afterwards.
        query = new PoiSearch.Query(keyWord, "", "大连市");
        query.setPageSize(30);
        query.setPageNum(0);
        // A new PoiSearch is created on each call, and its reply comes back through this
        // activity's onPoiSearched.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 判断一个点是否在多边形内部
     *
     * @param point   检测点
     * @param aPoints 多边形顶点
     * @return 点在多边形内返回true, 否则返回false
     */
    public static boolean ptInPolygon(LatLng point, List<LatLng> aPoints) {
        // Ray casting: counts how many edges cross a ray from the point toward larger latitude,
        // with longitude acting as y and latitude as x. Example with (lat,lng) square
        // (0,0),(0,2),(2,2),(2,0) and point (1,1): the two edges with equal longitudes are
        // skipped; edge (0,0)-(0,2) gives x=0, which is not beyond 1; edge (2,2)-(2,0) gives x=2 >
        // 1. That makes nCross=1, which is odd, so the point is inside. Point (3,1) gets no
        // crossings and is outside.
        int nCross = 0;
        for (int i = 0; i < aPoints.size(); i++) {
            LatLng p1 = aPoints.get(i);
            // The modulo wraps the last vertex back to the first, which closes the polygon. An
            // empty list skips the loop and returns false.
            LatLng p2 = aPoints.get((i + 1) % aPoints.size());
            // 求解 y=p.y 与 p1p2 的交点
            if (p1.longitude == p2.longitude) // p1p2 与 y=p0.y平行
                continue;
            // Skipping edges with equal longitudes keeps the division below from dividing by zero.
            // The range is closed at the bottom and open at the top, so a ray through a vertex
            // shared by two edges is counted for only one of them.
            if (point.longitude < Math.min(p1.longitude, p2.longitude)) // 交点在p1p2延长线上
                continue;
            if (point.longitude >= Math.max(p1.longitude, p2.longitude)) // 交点在p1p2延长线上
                continue;
            // 求交点的 X 坐标
            double x = (point.longitude - p1.longitude)
                    * (p2.latitude - p1.latitude)
                    / (p2.longitude - p1.longitude) + p1.latitude;
            if (x > point.latitude)
                nCross++; // 只统计单边交叉
        }
        // 单边交叉为奇数，点在多边形之内
        return (nCross % 2 == 1);
    }


}
