/*
 * Shows a shop's menu with categories in a left ListView and commodities in a right RecyclerView,
 * plus a cart bar with a count, a slide-up popup and a checkout button. initView builds the
 * adapters and listeners. initData starts a POST fetch and fills the shop header from the intent.
 * On success, bubbleSort sorts and pads rightDatas and builds titleList and titlePosList, which
 * the two lists share. Left-list clicks and the decoration's title callback keep both sides on the
 * same category. Quantity changes from the right adapter adjust sub, which feeds the count that
 * decides whether the cart popup may open.
 */
package com.bradelia.mall.activity.takeout;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.takeout.adapter.TKAlreadlyChooseAdapter;
import com.bradelia.mall.activity.takeout.adapter.TKChooseOrderLiftListAdapter;
import com.bradelia.mall.activity.takeout.adapter.TKChooseOrderRightAdapter;
import com.bradelia.mall.activity.takeout.pop.CaiPop;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.CommodityListInfo;
import com.bradelia.mall.bean.TakeawayBannerInfos;
import com.bradelia.mall.bean.TakeawayCommodityInfo;
import com.bradelia.mall.manager.FullyLinearLayoutManager;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.widget.ItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

public class TkChoosOrderActivity extends BaseActivity {

    @BindView(R.id.left_listview)
    ListView left_listview;

    @BindView(R.id.right_review)
    RecyclerView right_review;

    @BindView(R.id.sv_shopphoto)
    SimpleDraweeView sv_shopphoto;

    @BindView(R.id.tv_shopname)
    TextView tv_shopname;

    @BindView(R.id.ll_popup)
    RelativeLayout ll_popup;

    @BindView(R.id.review_alreadlychoose)
    RecyclerView review_alreadlychoose;

    @BindView(R.id.btn_goto_makeorder)
    Button btn_goto_makeorder;

    @BindView(R.id.count)
    TextView tvcount;

    @BindView(R.id.view_beijing)
    View viewbeijing;

    @BindView(R.id.ll_popupwindow)
    LinearLayout mllpopup;

    @BindView(R.id.ll_tk_chooseorder)
    LinearLayout lltkchooseorder;

    @BindView(R.id.iv_tk_cart)
    SimpleDraweeView ivTkCart;

    @BindView(R.id.iv_collection)
    ImageView iv_collection;

    private TKChooseOrderLiftListAdapter leftAdapter;
    private TakeawayBannerInfos.TwMerchantInfo merchantInfo;
    private CaiPop caiPop;
    private TKChooseOrderRightAdapter rightAdapter;
    private TKAlreadlyChooseAdapter alreadlyChooseAdapter;
    private String Tag = "TkChoosOrderActivity";



    /**
     * Categories in the order they first appear after sorting; empty until bubbleSort fills it,
     * and its indexes line up with titlePosList.
     */
    private ArrayList<TakeawayCommodityInfo.TwCommodityCategory> titleList = new ArrayList<>();

    /**
     * After bubbleSort this holds commodities ordered by category id, padded so each category
     * starts at an even index, since the callbacks below read items in pairs.
     */
    private ArrayList<TakeawayCommodityInfo> rightDatas = new ArrayList<>();


    //记录右侧列表头标题位置
    private ArrayList<Integer> titlePosList = new ArrayList<>();
    /**
     * The parity of this counter gives the popup state: even means hidden, so the next cart tap
     * shows it. Starting at 2 makes the first tap open it.
     */
    int popupToggleCount = 2;
    /**
     * Same parity scheme for the collect icon: even means not collected.
     */
    int collectionToggleCount = 2;
    /**
     * Keeps its previous value when the label fails to parse, so a non-numeric label neither
     * resets nor sets the count.
     */
    int numcount;
    /**
     * Running cart total written to tvcount; starts at zero.
     */
    int sub = 0;
    Boolean iscollection = false;

    //记录当前头标题内容
    private String mCurTitle = "";

    @OnClick(R.id.iv_tk_cart)
    void onShowOrderChoose() {
        // The count is read back from the label rather than from sub. With a zero, empty or
        // unparsed first label, numcount stays 0 and the tap does nothing.
        String countText = tvcount.getText().toString();
        try {
            numcount = Integer.parseInt(countText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (numcount != 0) {
            // An even count shows the dim background and slides the popup up; odd hides both and
            // slides it down. Each branch steps the counter by one, so the next tap takes the
            // other branch.
            if (popupToggleCount % 2 == 0) {
                viewbeijing.setVisibility(View.VISIBLE);
                mllpopup.setVisibility(View.VISIBLE);
                mllpopup.setAnimation(moveToViewLocation());
                popupToggleCount++;
            } else {
                viewbeijing.setVisibility(View.GONE);
                mllpopup.setVisibility(View.GONE);
                mllpopup.setAnimation(moveToViewBottom());
                popupToggleCount--;
            }
        }


    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tk_choos_order;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // leftAdapter is built over titleList, which stays empty until the fetch succeeds and
        // bubbleSort fills it.
        leftAdapter = new TKChooseOrderLiftListAdapter(getAppContext(), titleList);
        left_listview.setAdapter(leftAdapter);
        //设置当前item点击监听事件
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The left row is highlighted before the bounds check, but the right list is moved
                // only when pos names an existing category. rightAdapter is assigned further down,
                // before any click can be delivered.
                leftAdapter.setSelection(pos);
                if (titleList == null || titleList.size() <= pos) {
                    return;
                }
                rightAdapter.setSelection(pos);
            }
        });
        right_review.setItemAnimator(new DefaultItemAnimator());
        right_review.setLayoutManager(new LinearLayoutManager(this));


        rightAdapter = new TKChooseOrderRightAdapter(this, rightDatas, titlePosList, right_review);
        // Callbacks index rightDatas at pos * 2, treating each pos as a pair of items; pos 2 reads
        // item 4, the first item of the third pair.
        right_review.addItemDecoration(new ItemDecoration(this, rightDatas, new ItemDecoration.OnDecorationCallback() {
            @Override
            public String onGroupId(int pos) {
                // Padding items with no category get the group id "-1" instead of throwing on a
                // null category.
                return (rightDatas.get(pos * 2).getTwCommodityCategory() != null && rightDatas.get(pos * 2).getTwCommodityCategory().getName() != null) ? rightDatas.get(pos * 2).getTwCommodityCategory().getName() : "-1";
            }

            @Override
            public String onGroupFirstStr(int pos) {
                // Same lookup, with an empty string as the fallback text.
                return (rightDatas.get(pos * 2).getTwCommodityCategory() != null && rightDatas.get(pos * 2).getTwCommodityCategory().getName() != null) ? rightDatas.get(pos * 2).getTwCommodityCategory().getName() : "";
            }

            @Override
            public void onGroupFirstStr(String title) {
                for (int i = 0; i < titleList.size(); i++) {
                    // Acts only when the title changes and matches a known category; mCurTitle
                    // keeps repeated calls with the same title from scrolling the left list again.
                    if (!mCurTitle.equals(title) &&
                            title.equals(titleList.get(i).getName())) {
                        final int position = i;
                        //记录头部信息
                        mCurTitle = title;
                        //更新左侧列表选中任务信息
                        left_listview.post(new Runnable() {
                            @Override
                            public void run() {
                                left_listview.smoothScrollToPosition(position);
                            }
                        });
                        leftAdapter.setSelection(i);
                    }
                }
            }
        }));
        right_review.setAdapter(rightAdapter);
        review_alreadlychoose.setLayoutManager(new FullyLinearLayoutManager(this));
        review_alreadlychoose.setItemAnimator(new DefaultItemAnimator());
        alreadlyChooseAdapter = new TKAlreadlyChooseAdapter(this);
        review_alreadlychoose.setAdapter(alreadlyChooseAdapter);
        rightAdapter.setOnClickItemListener(new TKChooseOrderRightAdapter.OnItemClickListener() {
            // Opens a new centred CaiPop over the dim background. Both the cancel callback and the
            // dismiss listener hide the background, so it is cleared whichever way the popup
            // closes.
            @Override
            public void onItemClickListener() {
                viewbeijing.setVisibility(View.VISIBLE);
                caiPop = new CaiPop(getAppContext());
                caiPop.setFocusable(true);
                caiPop.showAtLocation(ll_popup, Gravity.CENTER, 0, 0);
                caiPop.setOnClickItemListener(new CaiPop.OnItemClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        viewbeijing.setVisibility(View.GONE);
                        caiPop.dismiss();
                    }
                });
                caiPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        viewbeijing.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onQuantityChangeListener(boolean toAddition, int position, int number) {
                // Each branch changes sub by exactly one, whatever number is. Adding with number 3
                // gives currnum 4, so sub + 4 - 3 = sub + 1. Removing gives currnum 2, so sub - 2
                // + 1 = sub - 1.
                if (toAddition) {
                    int currnum = number + 1;
                    sub = sub + currnum;
                    sub = sub - (currnum-1);
                    tvcount.setText(sub + "");
                } else {
                    int currnum = number - 1;
                    sub = sub - currnum;
                    sub = sub + (currnum-1);
                    tvcount.setText(sub + "");
                }
            }
        });
    }

    /**
     * Slides the view from its place down by its own height over 500 ms; used when hiding the cart
     * popup.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * The reverse slide: starts one view height below and ends in place over 500 ms; used when
     * showing the cart popup.
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @Override
    protected void initData() {
        initListData();
        // The header is filled only when the launching intent carries a merchant under
        // "merchantList"; the fetch above does not use it.
        merchantInfo = (TakeawayBannerInfos.TwMerchantInfo) getIntent().getSerializableExtra("merchantList");
        if (merchantInfo != null) {
            sv_shopphoto.setImageURI(merchantInfo.getInsidePhoto());
            tv_shopname.setText(merchantInfo.getShopName().toString());
        }


    }

    private void initListData() {
    // Any earlier dialog is dismissed first. The new one stays until onSuccess or onError
    // dismisses it.
    progressDialogDismiss();
        showProgressDialog("");
        // Posts grade 0 and parses the body as CommodityListInfo through the TypeToken type.
        PostRequest<CommodityListInfo> request = OkGo.
                <CommodityListInfo>post("https://shop.example/yyyshopping/app/takeaway/commodity/list.jhtml")
                .params("grade", 0);
        request.execute(new JsonCallBack<CommodityListInfo>(new TypeToken<CommodityListInfo>() {
        }.getType()) {

            @Override
            public void onSuccess(Response<CommodityListInfo> response) {
                progressDialogDismiss();
                // rightDatas is replaced, then sorted and padded. Both adapters are refreshed only
                // after bubbleSort, because it also fills titleList for the left list.
                rightDatas.clear();
                rightDatas.addAll(response.body().getCommodityList());
                bubbleSort();
                rightAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<CommodityListInfo> response) {
                super.onError(response);
                progressDialogDismiss();
                // IllegalStateException messages are shown as they are; any other failure gets a
                // fixed network-error text.
                if (response.getException() instanceof IllegalStateException) {
                    getAppContext().showToast(response.getException().getMessage());
                } else {
                    getAppContext().showToast("网络异常");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_goto_makeorder)
    void onGotoMakeorder() {
        // Starts the order screen with no extras attached.
        Intent intent = new Intent(this, TKMakeOrderActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.iv_collection)
    void onShowcollection() {
        // Each tap flips the icon and iscollection and steps the counter, so parity alternates. No
        // request is sent here.
        if (collectionToggleCount % 2 == 0) {
            iv_collection.setImageResource(R.mipmap.icon_index_collect_pressed);
            collectionToggleCount++;
            iscollection = true;
        } else {
            iv_collection.setImageResource(R.mipmap.icon_index_collect_default);
            collectionToggleCount--;
            iscollection = false;
        }

    }

    @OnClick(R.id.view_beijing)
    void onviewStop() {
        // Tapping the dim background hides the popup and steps popupToggleCount back, returning
        // the odd value left by opening to even.
        viewbeijing.setVisibility(View.GONE);
        mllpopup.setVisibility(View.GONE);
        mllpopup.setAnimation(moveToViewBottom());
        popupToggleCount--;

    }

    //数据排序
    private void bubbleSort(){

        // Bubble sort by category id, ascending. The strict > keeps server order within a
        // category. Every item must have a category, or getId() is called on null.
        TakeawayCommodityInfo temp;
        //冒泡数据排序
        for (int i=0; i<rightDatas.size(); i++) {
            for (int j=0; j< rightDatas.size()-i-1; j++) {
                if (rightDatas.get(j).getTwCommodityCategory().getId() > rightDatas.get(j+1).getTwCommodityCategory().getId()) {
                    temp=rightDatas.get(j);
                    rightDatas.set(j, rightDatas.get(j+1));
                    rightDatas.set(j+1, temp);
                }
            }
        }

        // Builds titleList and titlePosList and pads in place. With ids A,A,A,B,B: index 0 adds A
        // at row 0. At index 3, B is new and odd, so row (3+1)/2 = 2 is recorded and a placeholder
        // is inserted at 3, pushing B to index 4.
        for (int i = 0; i <rightDatas.size() ; i++) {
            boolean isContains = true;

            // Index 0 always opens the first category at row 0, so the contains check is skipped
            // for it.
            if(i != 0) {
                // isContains ends true only if some known category has this id; the break stops a
                // later mismatch from clearing it.
                for(int j = 0; j <titleList.size() ;j++){
                    if (titleList.get(j).getId() == rightDatas.get(i).getTwCommodityCategory().getId()) {
                        isContains = true;
                        break;
                    } else {
                        isContains = false;
                    }
                }
            } else {
                titleList.add(rightDatas.get(i).getTwCommodityCategory());
                titlePosList.add(0);
                isContains = false;
                continue;
            }

            //添加商品标签
            if(!isContains) {
                titleList.add(rightDatas.get(i).getTwCommodityCategory());
                // An even index already starts a fresh pair, so the row is i / 2.
                if(i % 2 == 0) {
                    //添加左边的商品索引
                    titlePosList.add(i / 2);
                } else {
                    titlePosList.add((i+1) / 2);
                    //新分类从奇数位置开始时，插入一条占位数据，使分类从新的一行开始
                    TakeawayCommodityInfo takeawayCommodity = new TakeawayCommodityInfo();
                    // The placeholder carries the previous item's category, so it joins that
                    // group. The shifted item now sits at i + 1, and the next pass finds its
                    // category already in titleList.
                    takeawayCommodity.setTwCommodityCategory(rightDatas.get(i-1).getTwCommodityCategory());

                    rightDatas.add(i, takeawayCommodity);
                }
            }
        }


        //总数为奇数时补一条空数据
        if(rightDatas.size() % 2 != 0) {
            TakeawayCommodityInfo takeawayCommodity = new TakeawayCommodityInfo();
            rightDatas.add(takeawayCommodity);
        }
    }
}
