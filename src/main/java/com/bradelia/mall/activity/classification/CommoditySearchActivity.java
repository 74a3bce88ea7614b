/*
 * Shows a paged product list for one search mode (keyword, category, promotion, "more",
 * sub-promotion or coupon) and lets the user sort it, filter it by brand and shop, open products
 * or shops, and add items to the cart. The mode and its id arrive in the launching Intent or come
 * back from the search screens. The base list class drives loading by calling getPostRequest,
 * which builds its parameters from the shared fields searthType, id, promotionId, searchKey,
 * orderType, brandBean and busMerchantsBean. Every sort or filter change writes those fields first
 * and then calls exeLoadData(true). bindView must run before any result or popup callback, because
 * it creates the popup views they use.
 */
package com.bradelia.mall.activity.classification;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.ShoppingCartActivity;
import com.bradelia.mall.activity.classification.adapter.CommoditySearchAdapter;
import com.bradelia.mall.activity.home.SpeechActivity;
import com.bradelia.mall.activity.shops.BusinessShopActivity;
import com.bradelia.mall.activity.store.SearchActivity;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseListActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.BrandInfo;
import com.bradelia.mall.bean.BrandOrBusInfo;
import com.bradelia.mall.bean.CartInfo;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.ProductListItemInfo;
import com.bradelia.mall.utils.CallBack;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.widget.PopWindow;
import com.bradelia.mall.widget.dropdownmenu.DropDownMenu;
import com.bradelia.mall.widget.dropdownmenu.DropDownMenuUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommoditySearchActivity extends BaseListActivity<ProductListItemInfo> {
    public static final String Tag = "CommoditySearchActivity";
    @BindView(R.id.noSearch)
    LinearLayout noSearch;
    @BindView(R.id.cart)
    SimpleDraweeView cart;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_commodity)
    RelativeLayout rl_commodity;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    /**
     * Kept so onResume and overLoad can reach the adapter that getAdapter created.
     */
    private CommoditySearchAdapter commoditySearchAdapter;
    private String searthType = "productCategory";//keyWord==>关键字搜索,productCategory==>分类,promotion==>活动分类,more==>点击更多后
    private String searchKey = "";

    @OnClick(R.id.cart)
    void cartClick() {
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvSearch)
    void searchClick() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("from", "CommoditySearchActivity");
        // The keyword and voice screens use the same request code; onActivityResult tells results
        // apart only by resultCode, so 10001 there means a new search key.
        startActivityForResult(intent,10001);
    }

    @OnClick(R.id.microPhone)
    void speechClick() {
         Intent intent = new Intent(this, SpeechActivity.class);
        intent.putExtra("from", "CommoditySearchActivity");
        startActivityForResult(intent,10001);
    }

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    /**
     * Category, promotion, sub-promotion or coupon id for the current mode; -1 when the Intent has
     * no "id".
     */
    private long id;
    private String isMore;
    /**
     * Used only in "more" mode, where it is sent instead of id; 0 when the Intent does not carry
     * it.
     */
    private long promotionId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode: 10001 is a new search, 10002 a chosen shop and 10003 a chosen
        // brand.
        if (resultCode == 10001) {
            searchKey = data.getStringExtra("key");
            searthType = data.getStringExtra("searchKey");
            tvSearch.setText(searchKey);
            // Resets the drop-down menu text before the list reloads from page 1 with the new key
            // and type.
            dropDownMenu.setTextStatus();
            exeLoadData(true);
        } else if (resultCode == 10002) {

            busMerchantsBean = (OrderInfo.BusMerchantsBean) data.getSerializableExtra("buinessInfo");
            // Only re-marks the shop list and label; the list reloads when the popup's confirm
            // button is tapped.
            configBusShopList();
        } else if (resultCode == 10003){

            brandBean = (BrandInfo) data.getSerializableExtra("brandInfo");
            // Marks the returned brand as selected in brandInfoList and shows its name on the
            // popup row, without reloading.
            configBrandList();

        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        commoditySearchAdapter = new CommoditySearchAdapter(R.layout.listitem_commodity_search);
        commoditySearchAdapter.setOnClickItemListener(new CommoditySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(ProductListItemInfo item) {
                Intent intent = new Intent(CommoditySearchActivity.this, CommodityDetailActivity.class);
                intent.putExtra("ProductId", item.getId());
                startActivity(intent);
            }

            @Override
            public void onCartClickListener(ProductListItemInfo item, SimpleDraweeView iv) {
                // isLogin() false leaves the cart untouched; no request is sent.
                if(!isLogin()){
                    return;
                }
                addCart(item, iv);
            }

            @Override
            public void onToShopClickListener(ProductListItemInfo item) {
                Intent intent = new Intent(CommoditySearchActivity.this, BusinessShopActivity.class);
                // The shop id goes as a String extra, built by concatenation, not as a long.
                intent.putExtra("shopId", "" + item.getBusMerchantInfo().getId());
                intent.putExtra("shopname", item.getBusMerchantInfo().getShopName());
                startActivity(intent);
            }
        });
        return commoditySearchAdapter;
    }

    @Override
    protected void initData() {
        searchKey = getIntent().getStringExtra("key");
        // A caller that passes no "searchKey" leaves searthType null before the switch in
        // getPostRequest runs.
        searthType = getIntent().getStringExtra("searchKey");
        id = getIntent().getLongExtra("id", -1);
        isMore = getIntent().getStringExtra("more");
        // A non-empty "more" extra replaces the search type with its own value and switches the id
        // source to promotionId.
        if (!StringUtils.isEmpty(isMore)) {
            searthType = isMore;
            promotionId = getIntent().getLongExtra("promotionId", 0);
        }
        // The first page loads before the search box text is set; both only depend on the Intent
        // values read above.
        exeLoadData(true);
        tvSearch.setText(searchKey);
    }

    @Override
    protected void exeLoadData(Boolean isRefresh) {
        // A reload (a new keyword, sort or filter) starts again at page 1, so the list is replaced.
        if (isRefresh) {
            curPage = 1;
        }
        super.exeLoadData(isRefresh);
    }

    @Override
    protected Type getDataType() {
        // An anonymous TypeToken subclass keeps the generic ArrayList<ProductListItemInfo> type,
        // so the base class can parse the JSON array into list items.
        return new TypeToken<ArrayList<ProductListItemInfo>>() {
        }.getType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge from the shared quantity on every return: -1 shows "0", 150
        // shows "99+", and 7 shows "7".
        if (AppContext.cartQuantity == -1) {
            count.setText("0");
        } else if (AppContext.cartQuantity > 99) {
            count.setText("99+");
        } else {
            count.setText("" + AppContext.cartQuantity);
        }
        // Redraws the rows so they reflect state that may have changed on another screen.
        commoditySearchAdapter.notifyDataSetChanged();
    }

    @Override
    protected PostRequest getPostRequest() {
        Map<String, String> params = new HashMap<>();
        // A null filter or the placeholder entry with id -1 sends no shop or brand key, so the
        // server returns all shops or brands.
        if (busMerchantsBean != null && busMerchantsBean.getId() != -1) {
            params.put("busMerchantInfoId", "" + busMerchantsBean.getId());
        }
        if (brandBean != null && brandBean.getId() != -1) {
            params.put("brandId", "" + brandBean.getId());
        }
        // The sort key is always sent; it starts as "topDesc" and the sort tabs in bindView change
        // it.
        params.put("orderType", orderType);

        // Adds the one id key that matches the mode; for example "keyWord" with key "phone" sends
        // keyword=phone. A type that matches no case sends only the filters and sort.
        switch (searthType) {
            case "productCategory":
                params.put("productCategoryId", "" + id);
                break;
            case "promotion":
                params.put("promotionId", "" + id);
                break;
            case "keyWord":
                params.put("keyword", searchKey);
                break;
            case "more":
                params.put("promotionId", "" + promotionId);
                break;
            case "subPromotion":
                params.put("subPromotionId", "" + id);
                break;
            case "coupon":
                params.put("couponId", "" + id);
                break;

        }
        return OkGo.<ArrayList<ProductListItemInfo>>post("https://shop.example/yyyshopping/app/shipping/product/list.jhtml").params(params);
    }

    @Override
    protected GetRequest getGetRequest() {
        return null;
    }

    @Override
    protected void itemClick(ProductListItemInfo item, View view, int position) {
    }

    DropDownMenuUtils dropDownMenuUtils;

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
        // Must come before setOnDismissListener below, since it creates mPopupwindow and the popup
        // views that the config methods write to.
        setPopupwindow();
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 5, getResources().getColor(R.color.line_color)));
        // Puts the placeholder "all brands" entry at index 0 before the list is handed to the
        // drop-down grid.
        addAllBrand();

        dropDownMenuUtils = new DropDownMenuUtils();
        // Any grid choice reloads from page 1; which item was picked is not read here.
        dropDownMenuUtils.addGridList(this, dropDownMenu, new DropDownMenuUtils.OnMenuClickListener() {
            @Override
            public void onMenuClick(int viewPosition, int itemPosition) {
                exeLoadData(true);
            }
        }, brandInfoList);
        tvTogether = (TextView) findViewById(R.id.tv_together);
        tvSales = (TextView) findViewById(R.id.tv_sales);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        tvDropDownMenuTab = (TextView) findViewById(R.id.tv_dropDownMenu_tab);

        // Tapping the menu title fetches fresh brand and shop lists and opens the popup at once,
        // so the popup can show before the request returns.
        dropDownMenu.setOnClickListener(new DropDownMenu.MyOnClickListener() {
            @Override
            public void onTitleClickListener(TextView view) {
                getBrandList(view);
                showPopupwindow(view);
                tvDropDownMenuTab.setTextColor(getResources().getColor(R.color.red_price));
            }
        });

        mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On close, the tab stays red while a shop or brand filter is set and turns grey
                // once both are cleared.
                if (busMerchantsBean == null && brandBean == null) {
                    tvDropDownMenuTab.setTextColor(getResources().getColor(R.color.text_323232));
                } else {
                    tvDropDownMenuTab.setTextColor(getResources().getColor(R.color.red_price));
                }
            }
        });
        tvTogether.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTogether.setTextColor(getResources().getColor(R.color.red_price));
                tvSales.setTextColor(getResources().getColor(R.color.text_323232));
                tvPrice.setTextColor(getResources().getColor(R.color.text_323232));
                ivPrice.setImageResource(R.mipmap.productlist_icon_default_default);
                // Each sort tab turns itself red, greys the others and resets the price arrow
                // before reloading from page 1.
                orderType = "topDesc";
                exeLoadData(true);
            }
        });
        tvSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTogether.setTextColor(getResources().getColor(R.color.text_323232));
                tvSales.setTextColor(getResources().getColor(R.color.red_price));
                tvPrice.setTextColor(getResources().getColor(R.color.text_323232));
                ivPrice.setImageResource(R.mipmap.productlist_icon_default_default);
                orderType = "salesDesc";
                exeLoadData(true);
            }
        });
        findViewById(R.id.price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTogether.setTextColor(getResources().getColor(R.color.text_323232));
                tvSales.setTextColor(getResources().getColor(R.color.text_323232));
                tvPrice.setTextColor(getResources().getColor(R.color.red_price));
                // Toggles the price order: from any order other than "priceAsc" the first tap
                // gives "priceAsc" with the down arrow, and a second tap gives "priceDesc" with
                // the up arrow.
                if ("priceAsc".equals(orderType)) {
                    ivPrice.setImageResource(R.mipmap.productlist_icon_up_default);
                    orderType = "priceDesc";
                } else {
                    ivPrice.setImageResource(R.mipmap.productlist_icon_down_default);
                    orderType = "priceAsc";
                }
                exeLoadData(true);


            }
        });

    }

    private TextView tvTogether;
    private TextView tvSales;
    private TextView tvPrice;
    private ImageView ivPrice;
    private TextView tvDropDownMenuTab;


    /**
     * The placeholder has id -1, which getPostRequest treats as "no brand filter", and starts
     * selected.
     */
    private void addAllBrand() {
        BrandInfo brandInfo = new BrandInfo();
        brandInfo.setId(-1);
        brandInfo.setSelected(true);
        brandInfo.setName("全部");
        brandInfoList.add(brandInfo);
    }

    /**
     * Same placeholder scheme for shops: id -1 sends no shop filter, and it is the default
     * selection.
     */
    private void addAllBuinessShop() {
        OrderInfo.BusMerchantsBean busInfo = new OrderInfo.BusMerchantsBean();
        busInfo.setId(-1);
        busInfo.setSelected(true);
        busInfo.setShopName("商城自营");
        buinessShopList.add(busInfo);
    }


    @Override
    protected void overLoad() {
        // Called once loading finishes; it shows the empty view only when the adapter holds no
        // items.
        if (commoditySearchAdapter.getData().size() == 0) {
            noSearch.setVisibility(View.VISIBLE);
        } else {
            noSearch.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_search;
    }

    private void addCart(final ProductListItemInfo item, final SimpleDraweeView iv) {
        // Dismisses any open dialog before showing a new one, so repeated taps do not stack
        // dialogs.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<CartInfo>post("https://shop.example/yyyshopping/app/cart/add.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("productId", item.getId())
                .params("quantity", 1)
                .execute(new JsonCallBack<CartInfo>(new TypeToken<CartInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<CartInfo> response) {
                        progressDialogDismiss();
                        // The server's total updates the shared count; the badge text changes only
                        // when the fly-to-cart animation ends.
                        AppContext.cartQuantity = response.body().getCartQuantity();
                        addCartAnimation(iv);
                    }

                    @Override
                    public void onError(Response<CartInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // An IllegalStateException's message is shown as-is; any other failure
                        // shows a fixed network-error toast.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        } else {
                            getAppContext().showToast("网络异常");
                        }
                    }
                });
    }

    /**
     * Both lists keep their placeholder at index 0, which the config methods select when no filter
     * is set.
     */
    ArrayList<BrandInfo> brandInfoList = new ArrayList<>();
    ArrayList<OrderInfo.BusMerchantsBean> buinessShopList = new ArrayList<>();

    private void getBrandList(TextView textView) {
        progressDialogDismiss();
        showProgressDialog("");
        // Stays null for a search type that no case matches; then no request is sent and the
        // dialog shown above is not dismissed here.
        PostRequest postRequest = null;
        // Each search type asks for the brands and shops with the same id key as its list request.
        switch (searthType) {
            case "productCategory":
                postRequest = OkGo.<BrandOrBusInfo>post("https://shop.example/yyyshopping/app/brand/list.jhtml").params("productCategoryId", id);
                break;
            case "promotion":
                postRequest = OkGo.<BrandOrBusInfo>post("https://shop.example/yyyshopping/app/brand/list.jhtml").params("promotionId", id);
                break;
            case "keyWord":
                postRequest = OkGo.<BrandOrBusInfo>post("https://shop.example/yyyshopping/app/brand/list.jhtml").params("keyword", searchKey);
                break;
            case "more":
                postRequest = OkGo.<BrandOrBusInfo>post("https://shop.example/yyyshopping/app/brand/list.jhtml").params("promotionId", promotionId + "");
                break;
            case "subPromotion":
                postRequest = OkGo.<BrandOrBusInfo>post("https://shop.example/yyyshopping/app/brand/list.jhtml").params("subPromotionId", id);
                break;
            case "coupon":
                postRequest = OkGo.<BrandOrBusInfo>post("https://shop.example/yyyshopping/app/brand/list.jhtml").params("couponId", id);
                break;
        }
        if (postRequest != null) {
            postRequest.execute(new CallBack<BrandOrBusInfo>(new TypeToken<BrandOrBusInfo>() {
            }.getType()) {
                @Override
                public void onSuccess(Response<BrandOrBusInfo> response) {
                    progressDialogDismiss();
                    // Clears and re-adds the placeholders first so they stay at index 0, then
                    // applies the current selection to the new entries.
                    brandInfoList.clear();
                    buinessShopList.clear();
                    addAllBrand();
                    addAllBuinessShop();
                    brandInfoList.addAll(response.body().getMap().getBrands());
                    configBrandList();
                    buinessShopList.addAll(response.body().getMap().getBusMerchantInfos());
                    configBusShopList();
                }

                @Override
                public void onError(Response<BrandOrBusInfo> response) {
                    super.onError(response);
                    progressDialogDismiss();
                    if (response.getException() instanceof IllegalStateException) {
                        getAppContext().showToast(response.getException().getMessage());
                    } else {
                        getAppContext().showToast("网络异常");
                    }
                }
            });
        }

    }

    private PathMeasure mPathMeasure;
    private float[] mCurrentPosition = new float[2];

    /**
     * Flies a 100x100 copy of the tapped product image along a curve from the image to the cart
     * icon, then removes it and updates the badge.
     */
    private void addCartAnimation(final SimpleDraweeView iv) {
        final SimpleDraweeView goods = (SimpleDraweeView) View.inflate(this, R.layout.image_cart, null);
        goods.setImageDrawable(iv.getDrawable());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        // The copy is added with no layout rules, so it sits at the parent's top-left and its
        // translation equals its position inside rl_commodity.
        rl_commodity.addView(goods, params);

        //获取父布局的位置信息
        final int[] parentLocation = new int[2];
        // All three window positions are turned into coordinates relative to rl_commodity by
        // subtracting this origin.
        rl_commodity.getLocationInWindow(parentLocation);
        /* 开始掉落的商品的起始点*/
        int startLoc[] = new int[2];
        iv.getLocationInWindow(startLoc);
        //结束点的位置信息
        int endLoc[] = new int[2];
        cart.getLocationInWindow(endLoc);
        // The start is the center of the tapped image; the end is a fifth of the way across the
        // cart icon, at its top edge.
        float startX = startLoc[0] - parentLocation[0] + iv.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + iv.getHeight() / 2;
        float toX = endLoc[0] - parentLocation[0] + cart.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point lies at the horizontal midpoint and at the start height, so the path
        // leaves flat and bends toward the cart; start (100,400) and end (300,50) give control
        // point (200,400).
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);

        // Animates the distance along the path, from 0 to its full length, linearly over 500 ms
        // instead of animating x and y separately.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame turns the distance into an (x,y) point stored in the reused
                // mCurrentPosition array; the tangent is not needed, so null is passed.
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的coordinates与tangent,并将结果封装到pos,tan中,
                // 坐标值pos会使用(x,y)两个值，趋势值(用于旋转动画)tan会使用(tanx,tany)两个值.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为当前点坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the copy so repeated adds do not leave images behind; unlike onResume, a
                // -1 count is shown as "-1" here.
                rl_commodity.removeView(goods);
                if (AppContext.cartQuantity > 99) {
                    count.setText("99+");
                } else {
                    count.setText("" + AppContext.cartQuantity);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    private View pupview;

    private PopWindow mPopupwindow;

    private RelativeLayout rl_brand;
    private RelativeLayout rl_buinessShop;
    private View vv_cancle;
    private TextView tv_allBrand;
    private TextView tv_all_business_shop;

    private TextView tv_enter;
    private TextView tv_clear;

    public BrandInfo brandBean;
    public OrderInfo.BusMerchantsBean busMerchantsBean;

    private String orderType = "topDesc";

    public void setPopupwindow() {
        // Builds the popup only once; later calls keep the same views, so the listeners set in
        // showPopupwindow replace the earlier ones.
        if (pupview == null) {
            pupview = LayoutInflater.from(this).inflate(R.layout.popup_searchcommodity, null);//填充自定义的界面
            mPopupwindow = new PopWindow(pupview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            rl_brand = (RelativeLayout) pupview.findViewById(R.id.rl_brand);
            rl_buinessShop = (RelativeLayout) pupview.findViewById(R.id.rl_business_shop);
            tv_allBrand = (TextView) pupview.findViewById(R.id.tv_all_brand);
            tv_all_business_shop = (TextView) pupview.findViewById(R.id.tv_all_business_shop);
            tv_enter = (TextView) pupview.findViewById(R.id.tv_enter);
            tv_clear = (TextView) pupview.findViewById(R.id.tv_clear);
            vv_cancle = pupview.findViewById(R.id.vv_cancle);

            // A translucent dark backdrop together with outside-touchable and focusable lets a tap
            // outside the panel close the popup.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mPopupwindow.setBackgroundDrawable(dw);
            mPopupwindow.setOutsideTouchable(true);
            mPopupwindow.setFocusable(true);
        }
    }

    private void configBusShopList() {
        // Selects the entry whose id matches the chosen shop, or index 0 when none is chosen; the
        // list is then passed to the shop picker.
        for (int i = 0; i < buinessShopList.size(); i++) {
            OrderInfo.BusMerchantsBean shop = buinessShopList.get(i);
            if (busMerchantsBean != null) {
                shop.setSelected(shop.getId() == busMerchantsBean.getId());
            } else {
                shop.setSelected(i == 0);
            }
            buinessShopList.set(i, shop);
        }
        // Shows the chosen shop's name, or the default self-run label when no shop is chosen.
        tv_all_business_shop.setText(busMerchantsBean != null ? busMerchantsBean.getShopName() : "商城自营");
    }

    private void configBrandList() {
        for (int i = 0; i < brandInfoList.size(); i++) {
            BrandInfo brand = brandInfoList.get(i);
            if (brandBean != null) {
                // Ids are compared by value, so a brand returned from the picker matches its entry
                // in the list even when it is a different object.
                brand.setSelected(brand.getId() == brandBean.getId());
            } else {
                brand.setSelected(i == 0);
            }
            brandInfoList.set(i, brand);
        }
        tv_allBrand.setText(brandBean != null ? brandBean.getName() : "全部");
    }

    private void showPopupwindow(View v) {
        // Rebinds the popup's click handlers each time it opens; the pickers are started for a
        // result with 10003 and 10002, which onActivityResult reads as result codes.
        mPopupwindow.showAsDropDown(v);
        vv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwindow.dismiss();
            }
        });
        rl_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommoditySearchActivity.this, SelectBrandActivity.class);
                // Sends the whole list with its current selection flags so the picker can show
                // which brand is selected.
                intent.putExtra("brandInfo", brandInfoList);
                startActivityForResult(intent, 10003);
                overridePendingTransition(R.anim.jump_top_down, 0);
            }
        });

        rl_buinessShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommoditySearchActivity.this, SelectBuinessShopActivity.class);
                intent.putExtra("busInfo", buinessShopList);
                startActivityForResult(intent, 10002);
                overridePendingTransition(R.anim.jump_top_down, 0);
            }
        });
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this confirm button applies brand and shop choices to the list; choosing in
                // a picker alone does not reload.
                exeLoadData(true);
                mPopupwindow.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets both filters and the selection marks but does not reload or
                // close the popup; the list changes only after confirm.
                busMerchantsBean = null;
                brandBean = null;
                configBrandList();
                configBusShopList();
            }
        });

    }
}
