/*
 * Shows one product on a detail screen, lets the user pick a specification combination and a
 * quantity, and sends cart, favourite and coupon requests for the chosen item. initData reads the
 * product id, and getProductInfo fetches the product, its sibling items, the specification groups
 * and the default receiver. showData then repaints the screen from the current commodityInfo. The
 * specification sheet runs a loop: reset or initialise the value marks, run
 * markUnavailableSpecificationValues, then run updateCommodityInfo, which swaps commodityInfo for
 * the matching item and calls showData again. The address, promotion, coupon and specification
 * sheets share one backdrop view, shown when a sheet opens and hidden on each cancel, choice or
 * dismiss.
 */
package com.bradelia.mall.activity.classification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.ShoppingCartActivity;
import com.bradelia.mall.activity.cart.adapter.SubPromotionsAdapter;
import com.bradelia.mall.activity.shops.BusinessShopActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.CartInfo;
import com.bradelia.mall.bean.City;
import com.bradelia.mall.bean.CommodityInfo;
import com.bradelia.mall.bean.CouponInfo;
import com.bradelia.mall.bean.ProductInfo;
import com.bradelia.mall.bean.PromotionInfo;
import com.bradelia.mall.bean.SpecificationInfo;
import com.bradelia.mall.bean.SpecificationValueInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.manager.FullyLinearLayoutManager;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.MapJsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.widget.ChoiceAddressPop;
import com.bradelia.mall.widget.MyWebview;
import com.bradelia.mall.widget.SkuPopwindow;
import com.bradelia.mall.widget.discount.CommodityCouponPop;
import com.bradelia.mall.widget.discount.CommodityDiscountPop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.qiujuer.genius.ui.widget.Button;

/**
 * The fields below are shared between click handlers, sheet listeners and request callbacks, and
 * showData turns most of them into view state.
 */
public class CommodityDetailActivity extends BaseActivity {

    /**
     * Root layout; each bottom sheet opened here is anchored to it at bottom centre.
     */
    @BindView(R.id.activity_commodity_details)
    RelativeLayout activity_commodity_details;
    private ImageView iv_address;
    /**
     * Backdrop behind the bottom sheets: set VISIBLE before a sheet opens and GONE on cancel, on
     * choice and in every dismiss listener.
     */
    @BindView(R.id.bg_view)
    View view;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.commodity_name)
    TextView commodityName;
    @BindView(R.id.price_text)
    TextView priceText;
    @BindView(R.id.price_market)
    TextView priceMarket;
    @BindView(R.id.stock_number)
    TextView stockNumber;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.freight_info)
    TextView freightInfo;
    @BindView(R.id.freight_time)
    TextView freightTime;
    @BindView(R.id.webView)
    MyWebview webView;
    @BindView(R.id.cart)
    ImageView cart;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.promotion_layout)
    LinearLayout promotionLayout;
    @BindView(R.id.full_cut)
    TextView fullCut;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.coupon_layout)
    LinearLayout couponLayout;
    @BindView(R.id.coupon1)
    TextView coupon1;
    @BindView(R.id.coupon2)
    TextView coupon2;
    @BindView(R.id.valid_layout)
    LinearLayout validLayout;
    @BindView(R.id.valid)
    TextView valid;
    @BindView(R.id.tv_stock)
    TextView tvStock;
    @BindView(R.id.img_tag)
    SimpleDraweeView imgTag;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.ivCollection)
    ImageView ivCollection;
    @BindView(R.id.options)
    RelativeLayout options;
    @BindView(R.id.goumai_btn)
    Button goumaiBtn;
    @BindView(R.id.tv_coming_soon)
    TextView tvComingSoon;
    @BindView(R.id.tv_selection_specification)
    TextView tvSelectionSpecification;
    @BindView(R.id.ll_selection_specification)
    LinearLayout llSelectionSpecification;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_ziying_picture)
    TextView mTvZiyingPicture;//自营商品
    /**
     * Shop row, looked up by id rather than bound; clicking it opens the merchant's shop, and
     * showData hides it for items with no merchant.
     */
    private RelativeLayout mRlShop;//店铺
    private TextView mTvCommodityShopname;
    /**
     * Item currently displayed; it starts empty, is replaced by the server's product on load, and
     * is replaced by a sibling item when a full specification combination is picked.
     */
    private CommodityInfo commodityInfo = new CommodityInfo();
    /**
     * Specification groups of the product. Each value carries an attribute read by the sheet: 1
     * when selected, -2 when no item uses it, -1 when no item pairs it with a current pick, and 0
     * otherwise.
     */
    private ArrayList<SpecificationInfo> specifications = new ArrayList<>();
    /**
     * Current selection. setSpecificationValues keeps one entry per group by replacing the entry
     * with the same parent id. When its size equals the number of groups, updateCommodityInfo can
     * look up a matching item.
     */
    private ArrayList<SpecificationValueInfo> specificationValues = new ArrayList<>();
    /**
     * Every purchasable item: the sibling goods from the server, plus the main product appended
     * last so its own combination can also be matched.
     */
    private ArrayList<CommodityInfo> goods = new ArrayList<>();
    /**
     * Backing list handed to discountAdapter; showData refills it in place, so the adapter keeps
     * the same list object.
     */
    private ArrayList<PromotionInfo> promotionInfos = new ArrayList<>();
    private SubPromotionsAdapter discountAdapter;
    private CommodityDiscountPop commodityDiscountPop;
    private CommodityCouponPop commodityCouponPop;
    private SkuPopwindow skuPop;
    private ChoiceAddressPop myPop;
    /**
     * Id from the launching intent; it is also used in the share link, whichever item is picked
     * later.
     */
    private Long productId;
    private ProductInfo productInfo;
    /**
     * Quantity for the cart request and the specification label; onNumberChange keeps it at 1 or
     * more.
     */
    private int number = 1;
    /**
     * Receiver shown in the address row; it starts as the server's default receiver and is
     * replaced when the user picks a saved one.
     */
    private AddressInfo addressInfo;
    @BindView(R.id.ll_vv)
    LinearLayout llVv;
    //商品分享
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;

    @OnClick(R.id.ivBack)
    void ivBackClick() {
        finish();
    }

    @OnClick(R.id.cart)
    void cartClick() {
        Intent intent = new Intent(CommodityDetailActivity.this, ShoppingCartActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_address)
    void addressClick() {
        getReceiverList();
    }

    @OnClick(R.id.commodity_discount)
    void commodityDiscountClick() {
        showCommodityDiscountPop();
    }

    @OnClick(R.id.commodity_coupon)
    void commodityCouponClick() {
        showCommodityCouponPop();
    }

    @OnClick(R.id.ivCollection)
    void ivCollectionClick() {
        // When no user is logged in, a dialog offers login: the positive button opens the login
        // screen, and the negative button only closes the dialog.
        if (getAppContext().getUserInfo() == null) {
            new AlertDialog.Builder(this).setTitle("您还未登陆").setMessage("是否前往登陆？").setPositiveButton
                    ("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CommodityDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } else if (ivCollection.getTag() != null) {
            // The tag is set when the product is shown; before that there is nothing to favour.
            ivCollection.setClickable(false);
            // The tag mirrors the favourite flag written by ivCollectionSetTag; true means the
            // item is already favoured, so a tap removes it.
            if ((Boolean) ivCollection.getTag()) {
                deleteFavorite();
            } else {
                addFavorite();
            }
        }
    }

    @OnClick(R.id.ll_selection_specification)
    void selectionSpecificationClick() {
        // Syncs the attributes with the current selection before the sheet reads specifications,
        // so it opens with selected and unavailable values already marked.
        initializeSpecifications();
        markUnavailableSpecificationValues();
        // Only one sheet is open at a time, so the address sheet is closed first.
        if (myPop != null)
            myPop.dismiss();
        view.setVisibility(View.VISIBLE);
        // A new sheet is built on each open and given the live specification list, the current
        // item and the quantity.
        skuPop = new SkuPopwindow(this, specifications, commodityInfo, number);
        skuPop.setFocusable(true);
        skuPop.showAtLocation(activity_commodity_details, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        skuPop.setOnClickItemListener(new SkuPopwindow.OnItemClickListener() {
            @Override
            public void onCancelClickListener() {
                view.setVisibility(View.GONE);
                skuPop.dismiss();
            }

            @Override
            public void changeDataListener(int index_specificationValues, int index_items, int attribute) {
                clearSpecifications();
                switch (attribute) {
                    case -1:
                        clearSpecificationValues(index_specificationValues, index_items);
                        break;
                    case -2:
                        break;
                    default:
                        setSpecificationValues(index_specificationValues, index_items);
                        break;
                }
                initializeSpecifications();
                markUnavailableSpecificationValues();
                updateCommodityInfo();
            }

            @Override
            public void addCartClickListener() {
                // Adding from the sheet also requires login; on success addCart closes the sheet.
                if (isLogin()) {
                    addCart();
                }
            }

            @Override
            public void onNumberChange(boolean add) {
                if (add) {
                    number++;
                } else if (number > 1) {
                    number--;
                }
                // The sheet's counter is updated from the field, so the field remains the value
                // sent by addCart.
                skuPop.changeNumber(number);
                showData();
            }
        });
        // Dismissing the sheet by any route also hides the backdrop.
        skuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resets every value to 0, then sets -2 where no item in goods uses the value. It also stamps
     * each value with its group id so later passes can compare parent ids.
     */
    private void clearSpecifications() {
        for (int i = 0; i < specifications.size(); i++) {
            for (int j = 0; j < specifications.get(i).getValidSpecificationValues().size(); j++) {
                specifications.get(i).getValidSpecificationValues().get(j).setAttribute(0);
                if (!contain(specifications.get(i).getValidSpecificationValues().get(j).getId())) {
                    specifications.get(i).getValidSpecificationValues().get(j).setAttribute(-2);
                }
                specifications.get(i).getValidSpecificationValues().get(j).setParentId(specifications.get(i).getId());
            }
        }
    }

    /**
     * Marks the tapped value selected and puts it in the selection in place of the entry whose
     * parent id matches this group; if no entry matches, the value is appended. Example: with [red
     * (colour), S (size)], tapping L in size gives [red, L].
     */
    private void setSpecificationValues(int specification, int specificationValue) {
        specifications.get(specification).getValidSpecificationValues().get(specificationValue)
                .setAttribute(1);
        for (int j = 0; j < specificationValues.size(); j++) {
            if (specificationValues.get(j).getParentId() == specifications.get(specification).getId()) {
                specificationValues.set(j, specifications.get(specification)
                        .getValidSpecificationValues().get(specificationValue));
                // Stops at the first match so the value is not also appended below.
                return;
            }
        }
        specificationValues.add(specifications.get(specification).getValidSpecificationValues().get
                (specificationValue));
    }

    /**
     * Drops every earlier pick and restarts the selection with only the tapped value, so a value
     * marked -1 can still be chosen. Its parent id is set here so the next pass can match it to
     * its group.
     */
    private void clearSpecificationValues(int specification, int specificationValue) {
        specifications.get(specification).getValidSpecificationValues().get(specificationValue)
                .setAttribute(1);
        specificationValues.clear();
        SpecificationValueInfo specificationValueInfo = specifications.get(specification)
                .getValidSpecificationValues().get(specificationValue);
        specificationValueInfo.setParentId(specifications.get(specification).getId());
        specificationValues.add(specificationValueInfo);
    }

    /**
     * Runs only once every group has a pick. It compares the picked ids as a set with each item's
     * value ids, and both containsAll checks must hold. So an item with {7,3} matches picks {3,7},
     * but one with {3,7,9} does not. A match replaces commodityInfo and refreshes the open sheet.
     * If several items match, the last one in goods wins; if none match, the previous item stays.
     */
    private void updateCommodityInfo() {
        if (specificationValues.size() == specifications.size()) {
            ArrayList<Integer> baseIds = new ArrayList<>();
            for (int m = 0; m < specificationValues.size(); m++) {
                baseIds.add(specificationValues.get(m).getId());
            }
            for (int m = 0; m < goods.size(); m++) {
                ArrayList<Integer> goodsIds = new ArrayList<>();
                for (int n = 0; n < goods.get(m).getSpecificationValues().size(); n++) {
                    goodsIds.add(goods.get(m).getSpecificationValues().get(n).getId());
                }
                boolean root = goodsIds.containsAll(baseIds);
                boolean branch = baseIds.containsAll(goodsIds);
                if (root && branch) {
                    commodityInfo = goods.get(m);
                    skuPop.changeData(commodityInfo);
                }
            }
            // Repaints even when no item matched, so the selection label still updates.
            showData();
        }
    }

    @OnClick(R.id.add_card)
    void addCartClick() {
        // The page's add button goes through isLogin as well; addCart uses the current item and
        // quantity.
        if (isLogin()) {
            addCart();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_details;
    }

    @Override
    protected void initView() {
        //初始化控件
        ButterKnife.bind(this);
        mRlShop = (RelativeLayout) findViewById(R.id.rl_shop);
        mTvCommodityShopname = (TextView) findViewById(R.id.tv_commodity_shopName);
        iv_address = (ImageView) findViewById(R.id.iv_address);
        // A tap on any promotion row opens the full discount sheet rather than acting on that
        // single promotion.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        discountAdapter = new SubPromotionsAdapter(this, promotionInfos);
        discountAdapter.setOnClickItemListener(new SubPromotionsAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(PromotionInfo item) {
                showCommodityDiscountPop();
            }
        });
        mRecyclerView.setAdapter(discountAdapter);
        // Cart badge: -1 shows 0, and anything above 99 shows "99+" (150 becomes "99+"). onResume
        // repeats the same mapping, so the badge picks up the shared count when the screen
        // returns.
        if (AppContext.cartQuantity == -1) {
            count.setText("0");
        } else if (AppContext.cartQuantity > 99) {
            count.setText("99+");
        } else {
            count.setText("" + AppContext.cartQuantity);
        }
        // JavaScript is enabled for the description page; from Lollipop on, mixed http and https
        // content loads in compatibility mode.
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Any SSL error cancels that load instead of proceeding.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        iv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReceiverList();
            }
        });
        mRlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到店铺详情
                Intent intent = new Intent(CommodityDetailActivity.this, BusinessShopActivity.class);
                // The merchant id is passed as a string extra; showData hides this row when
                // getBusMerchantInfo is null.
                intent.putExtra("shopId", "" + commodityInfo.getBusMerchantInfo().getId());
                intent.putExtra("shopname", commodityInfo.getBusMerchantInfo().getShopName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which is still sent in the detail request.
        productId = getIntent().getLongExtra("ProductId", 0);
        getProductInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppContext.cartQuantity == -1) {
            count.setText("0");
        } else if (AppContext.cartQuantity > 99) {
            count.setText("99+");
        } else {
            count.setText("" + AppContext.cartQuantity);
        }
    }

    private void getProductInfo() {
        // Anonymous visitors send an empty userId.
        String userId = "";
        if (getAppContext().getUserInfo() != null) {
            userId = "" + getAppContext().getUserInfo().getUserid();
        }
        // Closes any dialog still open before showing a new one; each request here that uses a
        // dialog opens it the same way.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<ProductInfo>post("https://www.mall.example/yyyshopping/app/shipping/product/detail.jhtml")
                .params("userId", userId)
                .params("productId", productId.longValue())
                .execute(new JsonCallBack<ProductInfo>(new TypeToken<ProductInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ProductInfo> response) {
                        progressDialogDismiss();
                        productInfo = response.body();
                        // Order matters: goods gets the siblings and then the product, and
                        // specificationValues starts as the product's own values, so the sheet
                        // opens with that combination selected. These lists are appended to and
                        // never cleared, and initData is the only caller.
                        commodityInfo = productInfo.getProduct();
                        goods.addAll(productInfo.getGoods());
                        goods.add(productInfo.getProduct());
                        addressInfo = productInfo.getDefaultReceiver();
                        specifications.addAll(productInfo.getSpecifications());
                        specificationValues.addAll(commodityInfo.getSpecificationValues());
                        showData();
                    }

                    @Override
                    public void onError(Response<ProductInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // An IllegalStateException's message is shown as is; any other failure
                        // gets the generic network toast. addCart and getReceiverList follow the
                        // same pattern.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        } else {
                            getAppContext().showToast("网络异常");
                        }
                    }
                });
    }

    /**
     * Posts the current item's id, not necessarily the product opened, with the chosen quantity.
     * getUserInfo must be non-null, which both callers check through isLogin.
     */
    private void addCart() {
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<CartInfo>post("https://www.mall.example/yyyshopping/app/cart/add.jhtml").params("userId", getAppContext()
                .getUserInfo().getUserid())
                .params("productId", commodityInfo.getId())
                .params("quantity", number)
                .execute(new JsonCallBack<CartInfo>(new TypeToken<CartInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<CartInfo> response) {
                        progressDialogDismiss();
                        getAppContext().showToast("加入购物车成功");
                        // Closes the sheet if one was ever opened; the page's own add button works
                        // without it.
                        if (skuPop != null) {
                            view.setVisibility(View.GONE);
                            skuPop.dismiss();
                        }
                        // The server's count becomes the shared badge value, and 100 or more shows
                        // as "99+".
                        AppContext.cartQuantity = response.body().getCartQuantity();
                        if (AppContext.cartQuantity > 99) {
                            count.setText("99+");
                        } else {
                            count.setText("" + AppContext.cartQuantity);
                        }
                    }

                    @Override
                    public void onError(Response<CartInfo> response) {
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

    private void getReceiverList() {
        // Without a product, a default receiver or a logged-in user, the sheet opens with a null
        // list and no request is made.
        if (productInfo == null || productInfo.getDefaultReceiver() == null || getAppContext()
                .getUserInfo() == null) {
            showAddressPop(null);
            return;
        }
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<ArrayList<AddressInfo>>get("https://www.mall.example/yyyshopping/app/receiver/list.jhtml")
                .params("pageNumber", 1)
                .params("userId", getAppContext().getUserInfo().getUserid())
                .execute(new MapJsonCallBack<ArrayList<AddressInfo>>(new TypeToken<ArrayList<AddressInfo>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ArrayList<AddressInfo>> response) {
                        progressDialogDismiss();
                        ArrayList<AddressInfo> receiverList = response.body();
                        // All choice flags are cleared, then each receiver whose id equals the
                        // current addressInfo is flagged so the sheet can highlight it.
                        for (int i = 0; i < receiverList.size(); i++) {
                            receiverList.get(i).setChoice(false);
                            if (receiverList.get(i).getId() == addressInfo.getId()) {
                                receiverList.get(i).setChoice(true);
                            }
                        }
                        showAddressPop(response.body());
                    }

                    @Override
                    public void onError(Response<ArrayList<AddressInfo>> response) {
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

    private void addFavorite() {
        // The icon switches only when the reply type is "success". The reply content is toasted
        // either way, and the icon is re-enabled on both success and error.
        OkGo.<String>post("https://www.mall.example/yyyshopping/app/favorite/add.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("type", 0)
                .params("productId", commodityInfo.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatueInfo statueInfo = new Gson().fromJson(response.body(), StatueInfo.class);
                        if (statueInfo.getType().equals("success")) {
                            ivCollectionSetTag(true);
                        }
                        getAppContext().showToast(statueInfo.getContent());
                        ivCollection.setClickable(true);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getAppContext().showToast("网络异常");
                        ivCollection.setClickable(true);
                    }
                });
    }

    private void deleteFavorite() {
        // Counterpart of addFavorite: a "success" reply clears the favourite flag.
        OkGo.<String>post("https://www.mall.example/yyyshopping/app/favorite/delete.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("type", 0)
                .params("productId", commodityInfo.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatueInfo statueInfo = new Gson().fromJson(response.body(), StatueInfo.class);
                        getAppContext().showToast(statueInfo.getContent());
                        if (statueInfo.getType().equals("success")) {
                            ivCollectionSetTag(false);
                        }
                        ivCollection.setClickable(true);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getAppContext().showToast("网络异常");
                        ivCollection.setClickable(true);
                    }
                });
    }

    /**
     * Closes the specification sheet first and shows the backdrop; the list may be null when
     * getReceiverList skipped the request.
     */
    private void showAddressPop(ArrayList<AddressInfo> receiverList) {
        if (skuPop != null)
            skuPop.dismiss();
        view.setVisibility(View.VISIBLE);
        myPop = new ChoiceAddressPop(this, receiverList, new ChoiceAddressPop.OnItemClickListener() {
            @Override
            public void onCancelClickListener() {
                view.setVisibility(View.GONE);
                myPop.dismiss();
            }

            @Override
            public void onChoiceListener(City item) {
                // Picking a region only changes the label; addressInfo stays as it was.
                tvAddress.setText(item.getFullName());
            }

            @Override
            public void showLoading(boolean isShow) {
                // The sheet controls the dialog: any open one is closed first, and it is reopened
                // only when the sheet asks for it.
                progressDialogDismiss();
                if (isShow) {
                    showProgressDialog("");
                }
            }

            @Override
            public void onReceiverChoiceListener(AddressInfo item) {
                // A chosen saved receiver replaces addressInfo, so later showData calls keep
                // showing it.
                addressInfo = item;
                tvAddress.setText(addressInfo.getAreaName() + addressInfo.getAddress());
                view.setVisibility(View.GONE);
                myPop.dismiss();
            }
        });
        // The dismiss listener is attached after showing; it hides the backdrop however the sheet
        // closes.
        myPop.showAtLocation(activity_commodity_details, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        myPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setVisibility(View.GONE);
            }
        });
    }

    private void showData() {
        // Rebuilds every section from commodityInfo. It runs after the load and on each
        // specification or quantity change, so each call must set every view it touches.
        promotionInfos.clear();
        // Promotions: the shared list is refilled in place and the adapter notified; with no
        // promotions the section is hidden.
        if (commodityInfo.getValidSubPromotions() != null && commodityInfo.getValidSubPromotions().size() > 0) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionInfos.addAll(commodityInfo.getValidSubPromotions());
            discountAdapter.notifyDataSetChanged();
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
        if ((commodityInfo.getValidCoupon() == null || commodityInfo.getValidCoupon().size() <= 0)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            // Only the first two coupons are previewed as chips; the coupon sheet shows the full
            // list.
            if (commodityInfo.getValidCoupon().size() > 0) {
                coupon1.setVisibility(View.VISIBLE);
                // Full-cut coupons show whole units by cutting at the dot, so 50.0 shows as 50元.
                // Other coupons show a rate, trimmed only when it is whole, so 8.0 shows as 8折
                // while 8.5 stays 8.5折.
                String strAmount = "" + commodityInfo.getValidCoupon().get(0).getUsedAmount();
                if ("fullCut".equals(commodityInfo.getValidCoupon().get(0).getUseWay())) {
                    if (strAmount.contains(".")) {
                        coupon1.setText("优惠券" + strAmount.substring(0, strAmount.indexOf(".")) + "元");
                    } else {
                        coupon1.setText("优惠券" + strAmount + "元");
                    }
                } else {
                    if (commodityInfo.getValidCoupon().get(0).getUsedAmount() == (int) commodityInfo.getValidCoupon().get
                            (0).getUsedAmount()) {
                        strAmount = "" + (int) commodityInfo.getValidCoupon().get(0).getUsedAmount();
                    }
                    coupon1.setText("优惠券" + strAmount + "折");
                }
            }
            // The second chip uses the same formatting as the first, reading index 1.
            if (commodityInfo.getValidCoupon().size() > 1) {
                coupon2.setVisibility(View.VISIBLE);
                String strAmount = "" + commodityInfo.getValidCoupon().get(1).getUsedAmount();
                if ("fullCut".equals(commodityInfo.getValidCoupon().get(1).getUseWay())) {
                    if (strAmount.contains(".")) {
                        coupon2.setText("优惠券" + strAmount.substring(0, strAmount.indexOf(".")) + "元");
                    } else {
                        coupon2.setText("优惠券" + strAmount + "元");
                    }
                } else {
                    if (commodityInfo.getValidCoupon().get(1).getUsedAmount() == (int) commodityInfo.getValidCoupon().get
                            (1).getUsedAmount()) {
                        strAmount = "" + (int) commodityInfo.getValidCoupon().get(1).getUsedAmount();
                    }
                    coupon2.setText("优惠券" + strAmount + "折");
                }
            }
        }
        image.setImageURI(commodityInfo.getImage());
        // The leading star is a placeholder that an ImageSpan covers with the self-run or merchant
        // badge. The span always covers index 0 to 1, so a star inside the name only reapplies the
        // span there.
        String str = "★ " + commodityInfo.getName();
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(str);
        String regString = "★";
        Pattern pattern = Pattern.compile(regString);
        Matcher matcher = pattern.matcher(str);
        // No merchant means a self-run item, so the shop row and llVv are hidden. Otherwise the
        // self-run label is hidden and the shop name is filled in.
        if (commodityInfo.getBusMerchantInfo() == null) { //自营
            while (matcher.find()) {
                sBuilder.setSpan(new ImageSpan(this, R.mipmap.icon_index_ziying_default, ImageSpan.ALIGN_BASELINE), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            llVv.setVisibility(View.GONE);
            mRlShop.setVisibility(View.GONE);
        } else {
            while (matcher.find()) {
                sBuilder.setSpan(new ImageSpan(this, R.mipmap.icon_index_shangjia_default, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvZiyingPicture.setVisibility(View.GONE);
            mTvCommodityShopname.setText(commodityInfo.getBusMerchantInfo().getShopName());
        }
        commodityName.setText(sBuilder);
        // The description page is loaded for the current item's id, so it reloads on every
        // showData call.
        webView.loadUrl("https://www.mall.example/yyyshopping/app/product/webview.jhtml?productId=" + commodityInfo.getId());
        priceText.setText("￥" + StringUtils.floatToString(commodityInfo.getPrice()));
        priceMarket.setText("￥" + StringUtils.floatToString(commodityInfo.getMarketPrice()));
        String unit = "件";
        if (!StringUtils.isEmpty(commodityInfo.getUnit())) {
            unit = commodityInfo.getUnit();
        }
        stockNumber.setText("库存:" + commodityInfo.getAvailableStock() + unit);
        // The value is shown in grams up to 1000 and converted to kilograms above that, so 2000
        // shows as 2.0千克 while exactly 1000 shows as 1000克.
        int mWeight = commodityInfo.getWeight();
        if (mWeight > 1000) {
            weight.setText(mWeight * 0.001 + "" + "千克");
        } else {
            weight.setText(mWeight + "" + "克");
        }

        if (commodityInfo.isOutOfStock()) {
            tvStock.setText("无货，");
            tvStock.setTextColor(ContextCompat.getColor(this, R.color.text_989898));
        } else {
            tvStock.setText("");
        }
        // Freight text comes from the product response, not the picked item, and stays unchanged
        // when either part is missing.
        if (productInfo != null && productInfo.getFreighttime() != null && productInfo.getFreightinfo() != null) {
            freightTime.setText(productInfo.getFreighttime());
            freightInfo.setText(productInfo.getFreightinfo());
        }

        // The favourite icon and tag follow the current item's flag, so switching items can change
        // them.
        ivCollectionSetTag(commodityInfo.isFavrite());
        String strSelectionSpecification = "";
        // The label lists the picked value names, then the quantity and unit; for example, picks
        // Red and L with quantity 2 give "Red L 2件".
        for (int i = 0; i < specificationValues.size(); i++) {
            strSelectionSpecification += specificationValues.get(i).getName() + " ";
        }
        strSelectionSpecification = strSelectionSpecification + number + unit;
        tvSelectionSpecification.setText(strSelectionSpecification);
        if (addressInfo != null) {
            tvAddress.setText(addressInfo.getAreaName() + addressInfo.getAddress());
        }
        // A purchase limit forces the promotion section visible and replaces the price with the
        // limited price. This runs after the normal price is set, so it overrides it.
        if (commodityInfo.isHasPurlimit()) {
            promotionLayout.setVisibility(View.VISIBLE);
            validLayout.setVisibility(View.VISIBLE);
            valid.setText("此商品前" + commodityInfo.getPurchaseLimitation().getLimitAmount() + unit +
                    "享受限购价，超出部分按原价结算");
            priceText.setText("￥" + StringUtils.floatToString(commodityInfo.getPurlimitPrice()));
        } else {
            validLayout.setVisibility(View.GONE);
        }
        // Runs last so that a coming-soon item overrides the price, stock text and sections set
        // above, and hides the purchase controls.
        if (isOnline(commodityInfo)) {
            imgTag.setVisibility(View.GONE);
            llSelectionSpecification.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            tvComingSoon.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            // The market price gets its strike-through only for online items.
            priceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //市场价添加删除线
        } else {
            imgTag.setVisibility(View.VISIBLE);
            llSelectionSpecification.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            tvComingSoon.setVisibility(View.VISIBLE);
            imgTag.setImageResource(R.mipmap.index_icon_comingsoon_default);
            priceText.setText("感谢支持");
            priceMarket.setText("敬请期待");
            stockNumber.setText("即将上线");
        }
    }

    /**
     * For each picked value, finds it in its group, marks it 1, and sets the parent id on both the
     * group value and the selection entry. Entries loaded from the item thereby gain the group id
     * that later passes compare. The -2 check sits inside the selection loop, so it is applied
     * only when the selection is non-empty.
     */
    private void initializeSpecifications() {
        for (int i = 0; i < specifications.size(); i++) {
            for (int j = 0; j < specificationValues.size(); j++) {
                for (int m = 0; m < specifications.get(i).getValidSpecificationValues().size(); m++) {
                    if (specifications.get(i).getValidSpecificationValues().get(m).getId() == specificationValues.get
                            (j).getId()) {
                        specifications.get(i).getValidSpecificationValues().get(m).setAttribute(1);
                        specifications.get(i).getValidSpecificationValues().get(m).setParentId(specifications.get(i)
                                .getId());
                        specificationValues.get(j).setParentId(specifications.get(i).getId());
                    }
                    if (!contain(specifications.get(i).getValidSpecificationValues().get(m).getId())) {
                        specifications.get(i).getValidSpecificationValues().get(m).setAttribute(-2);
                    }
                }
            }
        }
    }

    /**
     * Reports whether any item in goods uses the value id, scanning every value of every item.
     */
    private boolean contain(int id) {
        for (int i = 0; i < goods.size(); i++) {
            for (int j = 0; j < goods.get(i).getSpecificationValues().size(); j++) {
                if (goods.get(i).getSpecificationValues().get(j).getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each picked value, looks at every other group and marks -1 any value that no item pairs
     * with that pick, unless the value is itself selected. For example, with red picked and no
     * item holding both red and XL, XL becomes -1.
     */
    private void markUnavailableSpecificationValues() {
        for (int i = 0; i < specificationValues.size(); i++) {
            for (int j = 0; j < specifications.size(); j++) {
                if (specificationValues.get(i).getParentId() != specifications.get(j).getId()) {
                    for (int m = 0; m < specifications.get(j).getValidSpecificationValues().size(); m++) {
                        if (!contain(specificationValues.get(i).getId(), specifications.get(j)
                                .getValidSpecificationValues().get(m).getId()) && specifications.get(j)
                                .getValidSpecificationValues().get(m).getAttribute() != 1) {
                            specifications.get(j).getValidSpecificationValues().get(m).setAttribute(-1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports whether one single item holds both ids. With items {red,S} and {blue,L},
     * contain(red,S) is true and contain(red,L) is false.
     */
    private boolean contain(int chosenId, int id) {
        for (int i = 0; i < goods.size(); i++) {
            for (int j = 0; j < goods.get(i).getSpecificationValues().size(); j++) {
                if (goods.get(i).getSpecificationValues().get(j).getId() == chosenId) {
                    for (int m = 0; m < goods.get(i).getSpecificationValues().size(); m++) {
                        if (goods.get(i).getSpecificationValues().get(m).getId() == id) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps three things in step: the item's flag, the tag read on tap, and the icon image.
     */
    private void ivCollectionSetTag(boolean b) {
        commodityInfo.setFavrite(b);
        ivCollection.setTag(b);
        if ((Boolean) ivCollection.getTag()) {
            ivCollection.setImageResource(R.mipmap.icon_goods_ncollect_selected);
        } else {
            ivCollection.setImageResource(R.mipmap.icon_goods_ncollect_default);
        }
    }

    /**
     * Lists the item's promotions; choosing one opens search filtered by that promotion's id.
     */
    private void showCommodityDiscountPop() {
        view.setVisibility(View.VISIBLE);
        commodityDiscountPop = new CommodityDiscountPop(this, commodityInfo
                .getValidSubPromotions(), new CommodityDiscountPop.OnItemClickListener() {
            @Override
            public void onCancelClickListener() {
                view.setVisibility(View.GONE);
                commodityDiscountPop.dismiss();
            }

            @Override
            public void onChoiceListener(PromotionInfo item) {
                view.setVisibility(View.GONE);
                commodityDiscountPop.dismiss();
                Intent intent = new Intent(CommodityDetailActivity.this, CommoditySearchActivity.class);
                intent.putExtra("searchKey", "subPromotion");
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });
        commodityDiscountPop.showAtLocation(activity_commodity_details, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        commodityDiscountPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lists the item's coupons; choosing one claims it through getCouponReceive, passing its list
     * position.
     */
    private void showCommodityCouponPop() {
        view.setVisibility(View.VISIBLE);
        commodityCouponPop = new CommodityCouponPop(this, commodityInfo.
                getValidCoupon(), new CommodityCouponPop.OnItemClickListener() {
            @Override
            public void onCancelClickListener() {
                view.setVisibility(View.GONE);
                commodityCouponPop.dismiss();
            }

            @Override
            public void onChoiceListener(CouponInfo item, int position) {
                getCouponReceive(item.getId(), position);
            }
        });
        commodityCouponPop.showAtLocation(activity_commodity_details, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        commodityCouponPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setVisibility(View.GONE);
            }
        });
    }

    private void getCouponReceive(long id, final int position) {
        // Logged-out users are sent to login and no claim is sent.
        if (getAppContext().getUserInfo() == null) {
            Intent intent = new Intent(CommodityDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<String>post("https://www.mall.example/yyyshopping/app/coupon/receive.jhtml").tag(this)
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("couponId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialogDismiss();
                        StatueInfo statueInfo = new Gson().fromJson(response.body(), StatueInfo.class);
                        // A null parse result is reported as a failed claim.
                        if (statueInfo == null) {
                            getAppContext().showToast("领取失败");
                        } else {
                            getAppContext().showToast(statueInfo.getContent());
                            // Marks the coupon at position as received both on success and on the
                            // server's already-used-up message, then refreshes the sheet. position
                            // indexes the same validCoupon list the sheet was built from.
                            if (statueInfo.getType().equals("success") || "优惠券已领取，领取次数已用光".equals(statueInfo.getContent())) {
                                commodityInfo.getValidCoupon().get(position).setReceived
                                        (true);
                                commodityCouponPop.setNewData(commodityInfo.getValidCoupon());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        getAppContext().showToast("网络异常");
                    }
                });
    }

    /**
     * The share link uses productId from the intent, not the picked item's id, while the title and
     * thumbnail come from the current item.
     */
    @OnClick(R.id.ivShare)
    public void onViewClicked() {
        //分享一个商品
        getAppContext().shareMessage(this, commodityInfo.getName(), "无物不销,无处不售", "https://www.mall.example/yyyshopping/webshop/productDetails.jhtml?productId=" +
                productId, commodityInfo.getThumbnail());

    }

    /**
     * 商品带有“即将上线”标签时返回 false
     */
    private boolean isOnline(CommodityInfo item) {
        // A null item or a null tag list counts as online.
        if (item != null) {
            if (item.getTags() != null) {
                for (int i = 0; i < item.getTags().size(); i++) {
                    if ("即将上线".equals(item.getTags().get(i).getName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
