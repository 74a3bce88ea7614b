/*
 * Shows the signed-in user's shopping cart grouped by shop, with per-item and select-all
 * selection, quantity, deletion, discount choice and freight and price totals. createData runs on
 * every onResume and fetches the whole cart. It clears and refills cartItems (a flat, sorted list)
 * and cartShopList (the same items grouped per shop), which the adapter was given in initView. The
 * adapter's callbacks and the select-all box post changes to the cart service. Once the server
 * answers, the page redraws by calling createData again rather than editing the local lists, so
 * totals, freight text and the select-all box always come from the latest server reply.
 */
package com.bradelia.mall.activity.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.adapter.CartShopsAdapter;
import com.bradelia.mall.activity.classification.CommodityDetailActivity;
import com.bradelia.mall.activity.classification.CommoditySearchActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.Cart;
import com.bradelia.mall.bean.CartItemInfo;
import com.bradelia.mall.bean.CartShopListInfo;
import com.bradelia.mall.bean.ShopInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.utils.Utils;
import com.bradelia.mall.widget.discount.ChoiceDiscountPop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

/**
 * 购物车页面
 */
public class ShoppingCartFragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_to_login)
    LinearLayout toLogin;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.goLogin)
    Button goLogin;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.selected_all)
    CheckBox selectedAll;
    @BindView(R.id.commodity_price)
    TextView commodityPrice;
    @BindView(R.id.freight)
    TextView freight;
    @BindView(R.id.sub_price)
    TextView subPrice;
    @BindView(R.id.freight_start)
    TextView freightStart;
    @BindView(R.id.freight_price)
    TextView freightPrice;
    @BindView(R.id.shopping_cart)
    LinearLayout shoppingCart;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.freight_content)
    LinearLayout freightContent;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.original_freight_start)
    TextView originalFreightStart;
    @BindView(R.id.original_freight)
    TextView originalFreight;
    /**
     * Every item from the last load, in the order Utils.sortCartItems returned. Select-all ids,
     * isCheckedAll and hasChecked all read this list. It is cleared and refilled on each load.
     */
    private ArrayList<CartItemInfo> cartItems = new ArrayList<>();

    private CartShopsAdapter cartShopsAdapter;
    /**
     * The items from cartItems grouped into one entry per shop. The adapter gets this list in
     * initView, and each load clears and refills it in place before notifyDataSetChanged.
     */
    private ArrayList<CartShopListInfo> cartShopList = new ArrayList<>();
    /**
     * Kept in a field so the popup's own listener can dismiss it. Each call to showDiscountPop
     * replaces it.
     */
    private ChoiceDiscountPop choiceDiscountPop;
    /**
     * 商品全选按钮
     */
    @OnClick(R.id.selected_all)
    void selectedAllClick() {
        // The CheckBox has already toggled when the click handler runs, so isChecked() gives the
        // new state. Both helpers mark every local item and return all item ids, which are posted
        // with that state. For items 5 and 9 the ids are "5,9".
        String ids;
        if (selectedAll.isChecked()) {
            ids = checkAll();
        } else {
            ids = unChickAll();
        }
        selectCartItems(ids,selectedAll.isChecked());
    }

    /**
     * 去结算按钮
     */
    @OnClick(R.id.goBalance)
    void goBalanceClick() {
        // The check uses the selected flags from the last load, so the order screen opens only if
        // the server reported at least one selected item.
        if (hasChecked()){
            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            startActivity(intent);
        }else {
            getApplication().showToast("请选择结算商品");
        }
    }


    /**
     * 去登录按钮
     */
    @OnClick(R.id.goLogin)
    void goLoginOnClick() {

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void initView(View inflate) {

        // Binding must come first, because every view field used below is null until it runs.
        ButterKnife.bind(this, inflate);
        topTitle.setText("购物车");
        ivBack.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets cartShopList itself, so later clear/add calls on that list followed by
        // notifyDataSetChanged are what refresh the rows.
        cartShopsAdapter = new CartShopsAdapter(getActivity(), cartShopList);
        cartShopsAdapter.setOnClickItemListener(new CartShopsAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CartItemInfo item) {
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                // The detail screen receives the product id under the key "ProductId".
                intent.putExtra("ProductId", item.getProduct().getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClickListener(final CartItemInfo cartItemInfo) {
                // A long press only deletes after confirmation. The negative button has an empty
                // handler, so it just closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确认要删除该商品？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteData(cartItemInfo);
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }

            @Override
            public void onChickListener(int id, boolean select) {
                // A single id is turned into a string so it goes to the same itemIds parameter as
                // a comma-separated list.
                selectCartItems(id+"",select);
            }

            @Override
            public void onQuantityChangeListener(boolean add, CartItemInfo cartItemInfo) {
                // The callback reports a direction, not a quantity. updateData sends the current
                // quantity plus this delta, so a quantity of 3 with a minus press posts 2.
                int calculate = add==true?1:-1;
                updateData(cartItemInfo, calculate);
            }

            @Override
            public void onChoiceDiscountListener(CartItemInfo item) {
                showDiscountPop(item);
            }

            @Override
            public void onLookAroundListener(CartItemInfo item) {
                Intent intent = new Intent(getActivity(), CommoditySearchActivity.class);
                // Opens the search screen in sub-promotion mode, keyed by the item's sub-promotion
                // id.
                intent.putExtra("searchKey","subPromotion");
                intent.putExtra("id",item.getSubPromotion().getId());
                startActivity(intent);
            }

            @Override
            public void onCheckedChangeListener(boolean isChecked, String ids) {
                // Here the ids arrive already joined by the adapter and are posted unchanged with
                // the new state.
                selectCartItems(ids,isChecked);
            }
        });
        // Adds a divider of width 0 in line_color between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,0, getResources().getColor(R.color.line_color)));
        mRecyclerView.setAdapter(cartShopsAdapter);

    }

    /**
     * Left empty. Loading happens in onResume instead, so the cart is fetched again every time the
     * page is shown.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from login, product detail or order confirmation
        // shows current data.
        createData();
        super.onResume();
    }

    /**
     * 请求购物车数据
     */
    private void createData() {
        // Without a user, only the login prompt is shown and no request is made.
        if (getApplication().getUserInfo() == null) {
            toLogin.setVisibility(View.VISIBLE);
            hint.setText("您还没有登录~");
            goLogin.setVisibility(View.VISIBLE);
        } else {
            progressDialogDismiss();
            showProgressDialog("");
            // GET with the user id. JsonCallBack parses the body into Cart using the TypeToken's
            // type.
            GetRequest<Cart> request = OkGo.<Cart>get("https://mall.example/yyyshopping/app/cart/list.jhtml")
                    .params("userId", getApplication().getUserInfo().getUserid());
            request.execute(new JsonCallBack<Cart>(new TypeToken<Cart>() {
            }.getType()) {
                @Override
                public void onSuccess(Response<Cart> response) {
                    progressDialogDismiss();
                    // A null body, a null cart or zero items shows the empty-cart prompt and hides
                    // the login button. Otherwise the prompt area is hidden.
                    if (response.body() == null || response.body().getCart() == null || response.body().getCart().getCartItems().size() == 0) {
                        toLogin.setVisibility(View.VISIBLE);
                        hint.setText("购物车里还没有商品，快去逛逛吧~");
                        goLogin.setVisibility(View.GONE);
                    } else {
                        toLogin.setVisibility(View.GONE);
                        toLogin.setVisibility(View.GONE);
                    }

                    // Both lists are emptied before refilling so a reload never duplicates items
                    // or shop groups.
                    cartItems.clear();
                    cartShopList.clear();
                    // A reply without a body leaves the empty-cart prompt above and an empty list.
                    if (response.body() == null) {
                        cartShopsAdapter.notifyDataSetChanged();
                        return;
                    }
                    // A reply without a cart leaves both lists empty, but the count, freight and
                    // totals below are still applied.
                    if (response.body().getCart() != null) {
                        // Sorting happens before grouping because organizeData orders the shop
                        // groups by where each shop first appears in cartItems.
                        cartItems.addAll(Utils.sortCartItems(response.body().getCart().getCartItems()));
                        organizeData();
                    }

                    // Stores the server's item count globally and broadcasts the action
                    // "changeQuantity" so other screens can update their count.
                    AppContext.cartQuantity = response.body().getCartQuantity();
                    Intent mIntent = new Intent("changeQuantity");
                    // A fragment whose screen was left before the reply has no activity any more;
                    // MainActivity reads the count again when it resumes.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().sendBroadcast(mIntent);

                    cartShopsAdapter.notifyDataSetChanged();
                    // With no freightInfo text, the freight amounts are shown. A positive freight
                    // or a positive notStandard value shows "short by" with notStandard, plus the
                    // free-shipping line with originalFreight. Otherwise "free shipping reached"
                    // is shown with originalFreight and the second line is hidden. Non-empty
                    // freightInfo replaces all of this with that text alone.
                    if (response.body().getFreightInfo() == null || "".equals(response.body().getFreightInfo())) {
                        freightPrice.setVisibility(View.VISIBLE);
                        if (response.body().getFreight() > 0) {
                            originalFreightStart.setVisibility(View.VISIBLE);
                            originalFreight.setVisibility(View.VISIBLE);
                            freightStart.setText("还差");
                            freightPrice.setText(StringUtils.floatToString(response.body().getNotStandard()) + "元");
                            originalFreightStart.setText("免运费");
                            originalFreight.setText(StringUtils.floatToString(response.body().getOriginalFreight()) + "元");
                        } else {
                            if (response.body().getNotStandard() > 0) {
                                originalFreightStart.setVisibility(View.VISIBLE);
                                originalFreight.setVisibility(View.VISIBLE);
                                freightStart.setText("还差");
                                freightPrice.setText(StringUtils.floatToString(response.body().getNotStandard()) + "元");
                                originalFreightStart.setText("免运费");
                                originalFreight.setText(StringUtils.floatToString(response.body().getOriginalFreight()) + "元");
                            } else {
                                freightStart.setText("已免运费");
                                freightPrice.setText(StringUtils.floatToString(response.body().getOriginalFreight()) + "元");
                                originalFreightStart.setVisibility(View.GONE);
                                originalFreight.setVisibility(View.GONE);
                            }
                        }


                    } else {
                        freightStart.setText(response.body().getFreightInfo());
                        freightPrice.setVisibility(View.GONE);
                        originalFreightStart.setVisibility(View.GONE);
                        originalFreight.setVisibility(View.GONE);
                    }

                    // The view bound as freight shows the total discount, subPrice shows
                    // effectivePrice, and commodityPrice shows the price before discounts. For
                    // example, effectivePrice 80, subDiscount 15 and purLimitDiscount 5 give 20
                    // discount, 80 to pay and 100 for goods.
                    freight.setText("￥" + StringUtils.floatToString(response.body().getSubDiscount() + response.body().getPurLimitDiscount()));
                    subPrice.setText("￥" + StringUtils.floatToString(response.body().getEffectivePrice()));
                    commodityPrice.setText("￥" + StringUtils.floatToString(response.body().getEffectivePrice() + response.body().getSubDiscount() + response.body().getPurLimitDiscount()));
                    // Mirrors the server's flags. isCheckedAll returns false for an empty cart, so
                    // the box is unchecked then.
                    selectedAll.setChecked(isCheckedAll());
                }

                @Override
                public void onError(Response<Cart> response) {
                    super.onError(response);
                    progressDialogDismiss();
                    // Once the screen has been left, no toast is shown.
                    if (getActivity() == null) {
                        return;
                    }
                    // The message of an IllegalStateException is shown as it is. Any other failure
                    // shows a generic network-error toast.
                    if (response.getException() instanceof IllegalStateException) {
                        getApplication().showToast(response.getException().getMessage());
                    } else {
                        getApplication().showToast("网络异常");
                    }
                }
            });
        }
    }

    /**
     * 整理购物车里商品的分组
     */
    private void organizeData() {
        // Items without merchant info go under id -1 in a self-operated group inserted at the
        // front. The other shops keep the order in which they first appear. For A (shop 7), B
        // (none) and C (shop 7) the result is [self: B], [7: A, C].
        for (CartItemInfo cartItem : cartItems) {
            long id;
            if (cartItem.getProduct().getBusMerchantInfo() == null) {
                id = -1;
            } else {
                id = cartItem.getProduct().getBusMerchantInfo().getId();
            }
            // isIncludeShop also appends the item when its shop exists, so a new group is built
            // only when it returns false. Adding here as well would list the item twice.
            if (!isIncludeShop(id, cartItem)) {
                CartShopListInfo cartShopListInfo = new CartShopListInfo();
                ArrayList<CartItemInfo> cartItemInfoList = new ArrayList<>();
                cartItemInfoList.add(cartItem);
                if (cartItem.getProduct().getBusMerchantInfo() == null) {
                    ShopInfo shopInfo = new ShopInfo();
                    // The id -1 matches the id used above for items without a merchant, so later
                    // such items join this group.
                    shopInfo.setId(-1L);
                    shopInfo.setShopName("商城自营");
                    shopInfo.setCheck(false);
                    cartShopListInfo.setShopInfo(shopInfo);
                    cartShopListInfo.setCartItemInfoList(cartItemInfoList);
                    cartShopList.add(0, cartShopListInfo);
                } else {
                    cartShopListInfo.setShopInfo(cartItem.getProduct().getBusMerchantInfo());
                    cartShopListInfo.setCartItemInfoList(cartItemInfoList);
                    cartShopList.add(cartShopListInfo);
                }


            }
        }
    }

    /**
     * 判断是否包含商店，包含时把商品加入该商店的列表
     */
    private boolean isIncludeShop(long id, CartItemInfo cartItem) {
        boolean isInclude = false;
        for (CartShopListInfo cartShopListInfo : cartShopList) {
            // Stops at the first matching group and adds the item there as a side effect of the
            // lookup.
            if (cartShopListInfo.getShopInfo().getId() == id) {
                isInclude = true;
                cartShopListInfo.getCartItemInfoList().add(cartItem);
                break;
            }
        }
        return isInclude;
    }

    /**
     * 删除购物车里的商品
     *
     * @param cartItemInfo 商品信息类
     */
    private void deleteData(final CartItemInfo cartItemInfo) {
        // Sends the item id and its current quantity. Only a reply typed "success" shows the
        // success toast and reloads; any other type changes nothing on screen.
        progressDialogDismiss();
        showProgressDialog("");
        PostRequest<String> post = OkGo.<String>post("https://mall.example/yyyshopping/app/cart/delete.jhtml");
        // Reached only from list rows, which are filled only by a load made while a user was
        // signed in.
        post.params("userId", getApplication().getUserInfo().getUserid())
                .params("itemId", cartItemInfo.getId())
                .params("quantity", cartItemInfo.getQuantity()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialogDismiss();
                Gson gson = new Gson();
                StatueInfo statueInfo = gson.fromJson(response.body(), StatueInfo.class);
                if (statueInfo.getType().equals("success")) {
                    getApplication().showToast("删除成功");
                    createData();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                progressDialogDismiss();
                getApplication().showToast("网络异常");
            }
        });
    }

    /**
     * 修改购物车里商品的数量
     *
     * @param cartItemInfo 商品信息类
     */
    private void updateData(final CartItemInfo cartItemInfo, int calculate) {
        progressDialogDismiss();
        showProgressDialog("");
        // Both branches post to the same update endpoint with the new quantity. An item that has a
        // sub-promotion also sends its id, so changing the quantity keeps the chosen promotion.
        if (cartItemInfo.getSubPromotion() == null) {
            PostRequest<String> post = OkGo.<String>post("https://mall.example/yyyshopping/app/cart/update.jhtml");
            post.params("userId", getApplication().getUserInfo().getUserid())
                    .params("itemId", cartItemInfo.getId())
                    .params("quantity", cartItemInfo.getQuantity() + calculate)
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            progressDialogDismiss();
                            Gson gson = new Gson();
                            StatueInfo statueInfo = gson.fromJson(response.body(), StatueInfo.class);
                            if (!statueInfo.getType().equals("success")) {
                                getApplication().showToast(statueInfo.getContent());
                            }
                            // Reloads even after a refused change, so the shown quantity goes back
                            // to what the server holds.
                            createData();
                        }
                    });
        } else {
            PostRequest<String> post = OkGo.<String>post("https://mall.example/yyyshopping/app/cart/update.jhtml");
            post.params("userId", getApplication().getUserInfo().getUserid())
                    .params("itemId", cartItemInfo.getId())
                    .params("quantity", cartItemInfo.getQuantity() + calculate)
                    .params("subPromotionId", cartItemInfo.getSubPromotion().getId())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            progressDialogDismiss();
                            Gson gson = new Gson();
                            StatueInfo statueInfo = gson.fromJson(response.body(), StatueInfo.class);
                            if (!statueInfo.getType().equals("success")) {
                                getApplication().showToast(statueInfo.getContent());
                            }
                            createData();
                        }
                    });


        }

    }


    /**
     * 更改优惠信息
     */
    private void updateData(CartItemInfo cartItemInfo) {
        // Overload used by the discount popup. It keeps the quantity unchanged and sends the
        // sub-promotion chosen in the popup. It reloads only when the server accepts; otherwise it
        // shows the server's message.
        progressDialogDismiss();
        showProgressDialog("");
        PostRequest<String> post = OkGo.<String>post("https://mall.example/yyyshopping/app/cart/update.jhtml");
        post.params("userId", getApplication().getUserInfo().getUserid())
                .params("itemId", cartItemInfo.getId())
                .params("quantity", cartItemInfo.getQuantity())
                .params("subPromotionId", cartItemInfo.getSubPromotion().getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialogDismiss();
                        Gson gson = new Gson();
                        StatueInfo statueInfo = gson.fromJson(response.body(), StatueInfo.class);
                        if (statueInfo.getType().equals("success")) {
                            createData();
                        } else {
                            getApplication().showToast(statueInfo.getContent());
                        }
                    }
                });
    }

    /**
     * The ids are one id or a comma-separated list. Selection state is kept on the server, and the
     * page redraws from the reload that follows every reply, so a refused or failed call puts back
     * the server's selection.
     */
    private void selectCartItems(String ids,boolean isChecked) {
        // Shows the same login prompt as createData instead of posting when no user is signed in.
        if (getApplication().getUserInfo() == null) {
            toLogin.setVisibility(View.VISIBLE);
            hint.setText("您还没有登录~");
            goLogin.setVisibility(View.VISIBLE);
        } else {
            progressDialogDismiss();
            showProgressDialog("");
            PostRequest<String> post = OkGo.<String>post("https://mall.example/yyyshopping/app/cart/selectCartItems.jhtml");
            post.params("userId", getApplication().getUserInfo().getUserid())
                    .params("selected", isChecked)
                    .params("itemIds", ids)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            progressDialogDismiss();
                            Gson gson = new Gson();
                            StatueInfo statueInfo = gson.fromJson(response.body(), StatueInfo.class);
                            // A refused selection shows the server's message. The reload that
                            // follows puts the boxes back to the server's state.
                            if (!statueInfo.getType().equals("success")) {
                                getApplication().showToast(statueInfo.getContent());
                            }
                            createData();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            progressDialogDismiss();
                            getApplication().showToast("网络异常");
                            // A failed request also reloads, undoing the local flags that checkAll
                            // or unChickAll set before the call.
                            createData();
                        }
                    });
        }
    }

    /**
     * 显示选择优惠弹窗
     */
    private void showDiscountPop(CartItemInfo cartItemInfo) {
        // The bound view is visible only while the popup is open. Cancel, choose and the dismiss
        // listener each hide it again.
        view.setVisibility(View.VISIBLE);
        choiceDiscountPop = new ChoiceDiscountPop(getActivity(), cartItemInfo, new ChoiceDiscountPop.OnItemClickListener() {
            @Override
            public void onCancelClickListener() {
                view.setVisibility(View.GONE);
                choiceDiscountPop.dismiss();
            }

            @Override
            public void onChoiceListener(CartItemInfo cartItemInfo) {
                view.setVisibility(View.GONE);
                choiceDiscountPop.dismiss();
                // The popup hands back the item carrying the chosen promotion, which the
                // one-argument updateData posts.
                updateData(cartItemInfo);
            }
        });
        // Anchored at the bottom centre over the page's root layout.
        choiceDiscountPop.showAtLocation(shoppingCart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        choiceDiscountPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setVisibility(View.GONE);

            }
        });
    }



    /**
     * 全选，返回所有商品id
     */
    private String checkAll() {
        // Builds "id," per item and then trims the final comma: ids 5 and 9 give "5,9," and then
        // "5,9". An empty cart returns an empty string.
        String ids = "";
        for (int i = 0; i < cartItems.size(); i++) {
            cartItems.get(i).setSelected(true);
            ids = ids+cartItems.get(i).getId()+",";
        }
        // Refreshes the rows before the request so the checkboxes change at once. The reload after
        // the reply replaces these flags with the server's.
        cartShopsAdapter.notifyDataSetChanged();
        if (!StringUtils.isEmpty(ids)){
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * 取消全选，返回所有商品id
     */
    private String unChickAll() {
        // Same as checkAll but clears the flags. It trims with a length check, with the same
        // effect on an empty cart.
        String ids = "";
        for (int i = 0; i < cartItems.size(); i++) {
            cartItems.get(i).setSelected(false);
            ids = ids + cartItems.get(i).getId() + ",";
        }
        cartShopsAdapter.notifyDataSetChanged();
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * True only when there is at least one item and none is unselected.
     */
    private boolean isCheckedAll() {
        if (cartItems.size() == 0) {
            return false;
        }
        for (int i = 0; i < cartItems.size(); i++) {
            if (!cartItems.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one item is selected. An empty cart gives false.
     */
    private boolean hasChecked() {
        boolean isHasChecked = false;
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).isSelected()) {
                isHasChecked = true;
                break;
            }
        }
        return isHasChecked;
    }

}
