/*
 * Shows a list of stores near the device: a location fix is requested when the fragment starts,
 * and the list is loaded from the store list endpoint once that fix arrives. onStart registers
 * mListener with the application's LocationService and calls getPermissions, which starts location
 * once both location permissions are held or after the user grants them. mListener stores the
 * converted coordinates, sets hasLocation and calls exeLoadData, after which getPostRequest can
 * build the request. onStop and onDestroy undo the registration and the service, so each start
 * repeats the fix.
 */
package com.bradelia.mall.activity.store;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.store.adapter.StoreAdapter;
import com.bradelia.mall.app.LocationService;
import com.bradelia.mall.base.BaseListFragment;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.StoreInfo;
import com.bradelia.mall.utils.GPSUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 商店列表
 */
public class SotreListFragment extends BaseListFragment<StoreInfo> {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the location
     * permission request.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * Set from the application in onStart; onStop and onDestroy use it, so they rely on onStart
     * having run first.
     */
    private LocationService locationService;
    /**
     * Coordinates from the last successful fix, already converted in mListener; longitude is sent
     * as xPosition and latitude as yPosition.
     */
    double longitude, latitude;
    /**
     * Stays false until a fix succeeds, and getPostRequest returns null while it is false.
     */
    boolean hasLocation = false;

    public SotreListFragment() {
    }

    @Override
    public void onResume() {
        // Asks the base list class for a refresh on every resume, before the base onResume runs.
        super.onUpdateRequested(true);
        super.onResume();
    }

    @Override
    public void onStop() {
        // Detaches mListener and stops updates so no fix arrives while stopped; onStart registers
        // the listener again.
        locationService.unregisterListener(mListener);
        locationService.stop();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationService.destroyLocation();
    }

    @Override
    public void onStart() {
        super.onStart();
        locationService = getApplication().locationService;
        // The listener is registered before getPermissions can start the service, so the first fix
        // is delivered to it.
        locationService.registerListener(mListener);
        getPermissions();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions() {
        // Below Android 6.0 permissions are granted at install time, so the else branch starts
        // location directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入方法需要申请
             */
            // 定位精确位置
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // Only the missing permissions are requested, and location then starts in
            // onRequestPermissionsResult rather than here.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                locationService.start();
                // The dialog is dismissed in mListener when a fix or a failure arrives.
                showProgressDialog("");
            }
        } else {
            locationService.start();
            showProgressDialog("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked: if both permissions were requested, location starts
        // when the first one is granted, whatever the second answer was; otherwise a toast is
        // shown and no fix is requested.
        if (requestCode == SDK_PERMISSION_REQUEST && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationService.start();
            showProgressDialog("");
        } else {
            getApplication().showToast("禁止授权部分功能将无法使用");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        titleText.setText("Y+MART");
    }

    @Override
    protected void initData() {
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 2, getActivity().getResources().getColor(R.color.line_color)));
    }

    @Override
    protected void setEmptyView(boolean isShow) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sotre_list;
    }

    @Override
    protected BaseQuickAdapter<StoreInfo, MyBaseViewHolder> getAdapter() {
        StoreAdapter storeAdapter = new StoreAdapter();
        // The listener lives in a static field of StoreAdapter, so it also serves the instance
        // returned below; a tapped store opens CommodityDetailsActivity with the store and the
        // grade string its row displayed.
        storeAdapter.setOnClickItemListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(StoreInfo storeInfo, String grade) {
                Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                // CLEAR_TOP removes any activities above an existing CommodityDetailsActivity in
                // the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("StoreInfo", storeInfo);
                intent.putExtra("goods", grade);
                getActivity().startActivity(intent);
            }
        });
        return new StoreAdapter();
    }

    @Override
    protected void itemClick(StoreInfo item, View view, int position) {

    }

    @Override
    protected Type getDataType() {
        // Gson type token telling the base class to parse the response as an ArrayList of
        // StoreInfo.
        return new TypeToken<ArrayList<StoreInfo>>() {
        }.getType();
    }

    @Override
    protected PostRequest getPostRequest() {
        // No request exists before the first successful fix; the listener calls exeLoadData(true)
        // only after hasLocation is set.
        if (!hasLocation) {
            return null;
        }
        // Logged-out users get the same query without userId.
        if (getApplication().getUserInfo() == null) {
            return OkGo.post("https://mall.example/yyyshopping/app/supermarket/list.jhtml")
                    .params("xPosition", longitude)
                    .params("yPosition", latitude);
        } else {
            return OkGo.post("https://mall.example/yyyshopping/app/supermarket/list.jhtml")
                    .params("userId", getApplication().getUserInfo().getUserid())
                    .params("xPosition", longitude)
                    .params("yPosition", latitude);
        }


    }

    @Override
    protected boolean autoLoadData() {
        return true;
    }

    /*****
     * 定位结果回调
     */
    private AMapLocationListener mListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Dismissed first so the dialog shown when location started closes on success and on
            // failure alike.
            progressDialogDismiss();
            if (null != location) {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    hasLocation = true;
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();

                    // The returned array is read as latitude at index 0 and longitude at index 1,
                    // overwriting the raw fix values.
                    double[] doubles = GPSUtil.gcj02_To_Bd09(latitude, longitude);
                    latitude = doubles[0];
                    longitude = doubles[1];
                    exeLoadData(true);
                } else {

                    getApplication().showToast("定位失败...");
                }
            } else {
                getApplication().showToast("定位失败...");
            }

        }
    };

}
