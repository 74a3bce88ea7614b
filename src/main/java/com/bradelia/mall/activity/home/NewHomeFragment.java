/*
 * Lists stores near the device's position, below the same kind of image carousel. onStart
 * registers mListener with the application's LocationService, chooses an option set from the
 * hosting activity's "from" extra and starts the service; onResume asks for a fix, and onStop
 * unregisters and stops. initData requests location permissions, shows a progress dialog and adds
 * a row divider. getPostRequest yields null until a fix sets hasLocation; the listener then stores
 * the coordinates and calls exeLoadData(true) to fetch stores. Tapping a store opens its commodity
 * list.
 */
package com.bradelia.mall.activity.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.store.CommodityListActivity;
import com.bradelia.mall.activity.store.adapter.StoreAdapter;
import com.bradelia.mall.base.BaseScroListFragment;
import com.bradelia.mall.base.LocationService;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.StoreInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseScroListFragment<StoreInfo> {
    @BindView(R.id.banner_splash_pager)
    BGABanner banner_splash_pager;
    private List<String> images = new ArrayList<>();
    private LocationService locationService;
    private String permissionInfo;
    /**
     * Request code handed to requestPermissions to identify this request in the permission result.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    double longitude;
    double latitude;
    ProgressDialog progressDialog;
    /**
     * Gates getPostRequest; only the listener sets it, to true on a valid fix, and no shown code
     * resets it.
     */
    boolean hasLocation = false;
    
    @Override
    public void onResume() {
        // locationService is assigned in onStart, which the fragment lifecycle runs before
        // onResume, so it is non-null here.
        locationService.requestLocation();
        super.onResume();
    }
    
    @Override
    public void onStop() {
        // Undoes the registration and start done in onStart; the next onStart registers and starts
        // again.
        locationService.unregisterListener(mListener);
        locationService.stop();
        
        super.onStop();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = getApplication().locationService;
        //注册监听
        locationService.registerListener(mListener);
        // 0, or an absent extra, selects the default client option and 1 selects getOption(); any
        // other value leaves the service's current option unchanged.
        int type = getActivity().getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
        
    }
    
    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位精确位置
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ButterKnife.bind(this, rootView);
        images.add("http://cdn.example/banner/imgs/7.png");
        images.add("http://cdn.example/banner/imgs/8.png");
        images.add("http://cdn.example/banner/imgs/9.png");
        images.add("http://cdn.example/banner/imgs/10.png");
        images.add("http://cdn.example/banner/imgs/11.png");
        
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner_splash_pager.getLayoutParams();
        // Same sizing as the banner in HomeFragment: full display width and half that height.
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        lp.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        banner_splash_pager.setLayoutParams(lp);
        banner_splash_pager.requestLayout();
        //设置监听
        banner_splash_pager.setDelegate(new BGABanner.Delegate<LinearLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, LinearLayout itemView, String model, int position) {
                Toast.makeText(banner.getContext(), "点击了第" + (position + 1) + "页", Toast.LENGTH_SHORT).show();
            }
        });
        banner_splash_pager.setAdapter(new BGABanner.Adapter<LinearLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, LinearLayout itemView, String model, int position) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.banner_pic);
                simpleDraweeView.setImageURI(Uri.parse(model));
            }
        });
        // 加载网络图片
        banner_splash_pager.setData(R.layout.banner_item, images, null);
    }
    
    @Override
    protected void initData() {
        getPersimmions();

        // Either listener callback dismisses this dialog, so it closes on success and on failure
        // alike.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("定位中...");
        progressDialog.show();
        // Draws a divider of thickness 2 in the line colour between the vertical rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(),
                LinearLayoutManager.VERTICAL,
                2,
                getActivity().getResources().getColor(R.color.line_color)));
        
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }
    
    @Override
    protected BaseQuickAdapter<StoreInfo, MyBaseViewHolder> getAdapter() {
        return new StoreAdapter();
    }
    
    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<StoreInfo>, which
        // a plain class literal would erase.
        return new TypeToken<ArrayList<StoreInfo>>() {
        }.getType();
    }
    
    @Override
    protected PostRequest getPostRequest() {
        // No request is built until a fix has supplied real coordinates.
        if (!hasLocation)
            return null;
        // Longitude is sent as xPosition and latitude as yPosition.
        return OkGo.post("http://203.0.113.22/yyyshopping/app/supermarket/list.jhtml")
                .params("xPosition", longitude)
                .params("yPosition", latitude);
        
    }
    
    @Override
    protected void itemClick(StoreInfo item, View view, int position) {
        Intent intent = new Intent(getActivity(), CommodityListActivity.class);
        // If a CommodityListActivity is already in the task, the activities above it are closed
        // and that instance is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // StoreInfo must be Serializable or Parcelable for this putExtra overload to apply.
        intent.putExtra("StoreInfo", item);
        getActivity().startActivity(intent);
    }
    
    @Override
    protected boolean autoLoadData() {
        return true;
    }
    
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The dialog is dismissed before the result is checked, so a failed fix closes it too.
            if (progressDialog != null)
                progressDialog.dismiss();
            // Only a GPS, network or offline fix carries a position; any other type is a failure.
            if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)) {
                getApplication().showToast("定位失败...");
                return;
            }
            // The coordinates and flag are set before exeLoadData, so getPostRequest sees them
            // when it builds the request.
            hasLocation = true;
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // Each valid fix reloads the list, and onResume requests a fix, so returning to the
            // screen refreshes the stores.
            exeLoadData(true);
        }
        
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            if (progressDialog != null)
                progressDialog.dismiss();
            // This callback is also reported to the user as a failed location.
            getApplication().showToast("定位失败...");
            
        }
        
    };
}
