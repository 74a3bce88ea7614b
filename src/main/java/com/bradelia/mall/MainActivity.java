/*
 * Hosts the app's five-tab shell in a FragmentTabHost, builds each tab's indicator and keeps it in
 * sync with the shared cart count. The tab label doubles as the tab tag and as the key into three
 * maps of indicator views, so the tab-change listener and the badge code find views by that
 * string. The cart badge is refreshed on resume and on a "changeQuantity" broadcast, and is
 * fetched from the server when the count is -1. Startup can open a product detail page and, at
 * most once every 12 hours, runs a version check gated on storage permissions; back must be
 * pressed twice within two seconds to exit.
 */
package com.bradelia.mall;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.activity.cart.ShoppingCartFragment;
import com.bradelia.mall.activity.classification.ClassificationFragment;
import com.bradelia.mall.activity.classification.CommodityDetailActivity;
import com.bradelia.mall.activity.home.NewHome;
import com.bradelia.mall.activity.store.SotreListFragment;
import com.bradelia.mall.activity.user.UserFragment;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.AppVersion;
import com.bradelia.mall.bean.CartInfo;
import com.bradelia.mall.bean.UserInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.UpdateVersionUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    //权限申请
    private final int SDK_PERMISSION_REQUEST = 128;

    // Fragment对象
    private FragmentTabHost mTabHost;
    // 选项卡
    private HashMap<String,ImageView> items = new HashMap<String,ImageView>();
    /**
     * Label views per tab, keyed by the same string passed to newTabSpec, so the listener can
     * recolour them by tabId.
     */
    private HashMap<String,TextView> itemsText = new HashMap<String,TextView>();
    /**
     * Badge views per tab; only the cart entry is ever made visible, and changeQuantity reads only
     * that entry.
     */
    private HashMap<String,TextView> itemsCount = new HashMap<String,TextView>();
    /**
     * Static so it is shared with the static handler; true only during the two seconds after the
     * first back press.
     */
    private static boolean isExit = false;

    /**
     * Receives the delayed message posted by exit and clears isExit, ending the window in which a
     * second back press exits.
     */
    private static Handler mHandler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            isExit=false;
        }
    };

    /**
     * Index 1 is the second tab added in initFragmentTabHost, the classification fragment.
     */
    public void changeTab() {
        mTabHost.setCurrentTab(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The receiver is registered before the tabs exist, so a broadcast that arrives first
        // would hit changeQuantity before itemsCount has a cart entry.
        registerBoradcastReceiver();
        initFragmentTabHost();
    }

    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("changeQuantity");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void initData() {
        // A positive ProductId extra opens that product's detail page on top of this activity; the
        // 0 default means no product.
        long productId = getIntent().getLongExtra("ProductId",0L);
        if(productId >0){
            Intent intent = new Intent(this, CommodityDetailActivity.class);
            intent.putExtra("ProductId",productId);
            startActivity(intent);
        }

        Date dt = new Date();
        Long time = dt.getTime();
        // 43200000 ms is 12 hours. The stored time is updated before the check runs, so a failed
        // or denied check still waits another 12 hours.
        if(time > getAppContext().getUpdateTime() + 43200000){
            getAppContext().setUpdateTime(time);
            getPersimmions();
        }
    }

    /**
     * 版本更新检查
     */
    private void checkUpdate() {
        // Reports -1, 3 and 4 as toasts and shows the update dialog for 2; any other status gives
        // no feedback.
        UpdateVersionUtil.checkVersion(this, new UpdateVersionUtil.UpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, final AppVersion appVersion) {
                switch (updateStatus) {
                    case -1://检测失败
                        getAppContext().showToast("检测失败，请稍后重试!");
                        break;
                    case 3://超时
                        getAppContext().showToast("链接超时，请检查网络设置!");
                        break;
                    case 4:
                        getAppContext().showToast("请检查网络连接!");
                        break;
                    case 2://有新版本
                        UpdateVersionUtil.showDialog(MainActivity.this, appVersion);
                        break;
                }
            }
        });
    }

    /**
     * 获取权限集合
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Runtime permission checks exist only from API 23; older devices got the permissions at
        // install time and go straight to the update check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // Both read and write storage must already be granted to skip the request; if either
            // is missing, both are requested together under SDK_PERMISSION_REQUEST.
            if(getAppContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && getAppContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                checkUpdate();
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // 请求权限方法
                requestPermissions(permissions.toArray(new String[permissions.size()]),SDK_PERMISSION_REQUEST);
            }
        } else {
            checkUpdate();
        }

    }


    /**
     * 系统请求权限回调函数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only answers to this activity's own request code lead to the update check.
        if (requestCode == SDK_PERMISSION_REQUEST) {
            //是否已获取授权
            boolean authorizedSuccess = true;
            // Any denial of either storage permission clears the flag. If the arrays are empty,
            // the loop does nothing and the update check still runs.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        authorizedSuccess = false;
                    }
                }

                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        authorizedSuccess = false;
                    }
                }

            }

            //已获得授权
            if (authorizedSuccess) {
                checkUpdate();
            } else {
                getAppContext().showToast("禁止授权版本更新功能将无法使用");
            }
        }
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    /**
     * 初始化FragmentTabHost
     */
    private void initFragmentTabHost() {
        // The layout must contain android.R.id.tabhost and R.id.realtabcontent, where the
        // fragments are placed.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // 首页
        homeItemView = getIndicatorView("首页", R.mipmap.navi_icon_home_selected,
                this.getResources().getColor(R.color.green_500),false);
        // The tag passed to newTabSpec must match the label given to getIndicatorView. The
        // listener looks up items and itemsText by tabId, and a mismatch would return null there.
        mTabHost.addTab(mTabHost.newTabSpec("首页").setIndicator(homeItemView),
                NewHome.class, null);
        //分类
        classificationItemView = getIndicatorView("分类", R.mipmap.home_icon_classify_default,
                this.getResources().getColor(R.color.tabTextColor),false);
        mTabHost.addTab(mTabHost.newTabSpec("分类").setIndicator(classificationItemView),
                ClassificationFragment.class, null);
        //Y+MART
        storeItemView = getIndicatorView("Y+MART", R.mipmap.home_icon_radar_default,
                this.getResources().getColor(R.color.tabTextColor),false);
        mTabHost.addTab(mTabHost.newTabSpec("Y+MART").setIndicator(storeItemView),
                SotreListFragment.class, null);
        //购物车
        cartItemView = getIndicatorView("购物车", R.mipmap.detail_icon_shopping_default,
                this.getResources().getColor(R.color.tabTextColor),true);
        mTabHost.addTab(mTabHost.newTabSpec("购物车").setIndicator(cartItemView),
                ShoppingCartFragment.class, null);
        //会员中心
        userItemView = getIndicatorView("会员中心", R.mipmap.navi_icon_member_default,
                this.getResources().getColor(R.color.tabTextColor),false);
        mTabHost.addTab(mTabHost.newTabSpec("会员中心").setIndicator(userItemView),
                UserFragment.class, null);
        // On every change, all five icons and labels are reset to their default look, then only
        // the newly selected tab gets its selected icon, green text and action bar title.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                items.get("首页").setImageResource(R.mipmap.navi_icon_home_default);
                items.get("分类").setImageResource(R.mipmap.home_icon_classify_default);
                items.get("Y+MART").setImageResource(R.mipmap.home_icon_radar_default);
                items.get("购物车").setImageResource(R.mipmap.detail_icon_shopping_default);
                items.get("会员中心").setImageResource(R.mipmap.navi_icon_member_default);
                //颜色
                itemsText.get("首页").setTextColor(MainActivity.this.getResources().getColor(R.color.tabTextColor));
                itemsText.get("Y+MART").setTextColor(MainActivity.this.getResources().getColor(R.color.tabTextColor));
                itemsText.get("分类").setTextColor(MainActivity.this.getResources().getColor(R.color.tabTextColor));
                itemsText.get("购物车").setTextColor(MainActivity.this.getResources().getColor(R.color.tabTextColor));
                itemsText.get("会员中心").setTextColor(MainActivity.this.getResources().getColor(R.color.tabTextColor));

                switch (tabId) {
                    case "首页":
                        setActionBarTitle(tabId);
                        items.get(tabId).setImageResource(R.mipmap.navi_icon_home_selected);
                        itemsText.get(tabId).setTextColor(MainActivity.this.getResources().getColor(R.color.green_500));
                        break;
                    case "购物车":
                        setActionBarTitle(tabId);
                        items.get(tabId).setImageResource(R.mipmap.home_icon_shopping_default);
                        itemsText.get(tabId).setTextColor(MainActivity.this.getResources().getColor(R.color.green_500));
                        break;
                    case "Y+MART":
                        setActionBarTitle(tabId);
                        items.get(tabId).setImageResource(R.mipmap.home_icon_radar_selected);
                        itemsText.get(tabId).setTextColor(MainActivity.this.getResources().getColor(R.color.green_500));
                        break;
                    case "分类":
                        setActionBarTitle(tabId);
                        items.get(tabId).setImageResource(R.mipmap.home_icon_classify_selected);
                        itemsText.get(tabId).setTextColor(MainActivity.this.getResources().getColor(R.color.green_500));
                        break;
                    case "会员中心":
                        setActionBarTitle(tabId);
                        items.get(tabId).setImageResource(R.mipmap.navi_icon_member_selected);
                        itemsText.get(tabId).setTextColor(MainActivity.this.getResources().getColor(R.color.green_500));
                        break;
                }

            }
        });
        //设置默认值
        mTabHost.setCurrentTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared AppContext.cartQuantity so the badge reflects cart changes made
        // while another screen was in front.
        changeQuantity();

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Filtered to the same action registered in registerBoradcastReceiver, so any
            // component can refresh the badge by sending "changeQuantity".
            if (intent.getAction().equals("changeQuantity")){
                changeQuantity();
            }

        }
    };
    public void changeQuantity(){
        // -1 means the count is unknown. The badge is hidden with "0" and a fetch starts; on
        // success, quantity stores the count and calls this method again, which then takes the
        // else branch.
        if (AppContext.cartQuantity==-1){
            itemsCount.get("购物车").setVisibility(View.GONE);
            itemsCount.get("购物车").setText("0");
            quantity();
        }else {
            itemsCount.get("购物车").setVisibility(View.VISIBLE);
            // Counts over 99 are capped in the text, for example 150 shows "99+". A count of 5
            // shows "5", and 0 hides the badge while still setting its text to "0".
            if (AppContext.cartQuantity>99){
                itemsCount.get("购物车").setText("99+");
            }else {
                if(AppContext.cartQuantity==0){
                    itemsCount.get("购物车").setVisibility(View.GONE);
                }
                itemsCount.get("购物车").setText(""+AppContext.cartQuantity);
            }
        }
    }

    private void quantity(){
        UserInfo userInfo = getAppContext().getUserInfo();
        // Only a logged-in user can be asked for a cart count. With no user, cartQuantity stays -1
        // and the badge stays hidden.
        if(userInfo != null) {
            OkGo.<CartInfo>post("https://shop.example/yyyshopping/app/cart/quantity.jhtml")
                    .params("userId", getAppContext().getUserInfo().getUserid())
                    .execute(new JsonCallBack<CartInfo>(new TypeToken<CartInfo>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<CartInfo> response) {
                            // Writes the count to the shared static field so later resumes and
                            // broadcasts reuse it without another request.
                            AppContext.cartQuantity = response.body().getCartQuantity();
                            changeQuantity();
                        }

                        @Override
                        public void onError(Response<CartInfo> response) {
                            // No recovery on failure; cartQuantity stays -1, so the next
                            // changeQuantity call fetches again.
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Indicator views kept from initFragmentTabHost; the listener and badge code reach their
     * children through the maps instead.
     */
    View homeItemView;
    View classificationItemView;
    View cartItemView;
    View userItemView;
    View storeItemView;
    /**
     * Inflates one indicator and files its icon, label and badge in the three maps under name.
     * Calling it twice with one name would replace the earlier entries.
     */
    private View getIndicatorView(String name, int image, int textColor,boolean isCart) {
        View view = getLayoutInflater().inflate(R.layout.main_tab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        TextView count = (TextView) view.findViewById(R.id.count);
        textView.setTextColor(textColor);
        textView.setText(name);
        if(isCart){
            count.setVisibility(View.VISIBLE);
        }else {
            count.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(image);
        items.put(name, imageView);
        itemsText.put(name, textView);
        itemsCount.put(name, count);
        return view;
    }

    /**
     *  双击退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is intercepted; every other key goes to the default handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                exit();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        // Returning false after exit means the back press does not reach the default handling,
        // which would close the activity on the first press.
        return false;


    }
    /**
     * The first press sets isExit, shows a hint and schedules the handler to clear the flag after
     * 2000 ms. A second press inside that window finishes the activity and ends the process with
     * System.exit.
     */
    private void exit(){
        if(!isExit){
            isExit=true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0,2000);
        }else{
            finish();
            System.exit(0);
        }
    }

}
