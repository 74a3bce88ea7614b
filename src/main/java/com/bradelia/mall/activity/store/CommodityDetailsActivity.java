/*
 * Shows one store, taken from the "StoreInfo" extra: a header with its image, hours and offer, a
 * vendor column on the left, and on the right the selected vendor's name followed by its products,
 * fetched from the server for each vendor. Selecting a vendor updates vendorId, address and tagID,
 * then reloads the right list. Each product request is tagged with tagID, and only answers whose
 * tag still matches are appended. A product tap by a logged-in user starts SubmitOrderActivity
 * with the store, vendor, address and product. The favourite icon keeps its state as a Boolean
 * view tag that the add and delete requests flip.
 */
package com.bradelia.mall.activity.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.store.adapter.CommodityListLeftAdapter;
import com.bradelia.mall.activity.store.adapter.CommodityListRigthAdapter;
import com.bradelia.mall.activity.order.SubmitOrderActivity;
import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.CommodityInfo;
import com.bradelia.mall.bean.NoticeInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.bean.StoreInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class CommodityDetailsActivity extends BaseActivity {
    @BindView(R.id.store_img)
    SimpleDraweeView  storeImg;
    @BindView(R.id.ziying)
    TextView ziying;
    @BindView(R.id.store_name)
    TextView storeName;
    @BindView(R.id.yingyeshijian)
    TextView yingyeshijian;
    @BindView(R.id.zhekou_text)
    TextView zhekouText;
    @BindView(R.id.zhekou)
    LinearLayout zhekou;
    @BindView(R.id.gonggao_text)
    TextView gonggaoText;
    @BindView(R.id.left_listview)
    ListView leftListview;
    @BindView(R.id.right_listview)
    ListView rightListview;
    @BindView(R.id.activity_commodity_list)
    LinearLayout activityCommodityList;
    @BindView(R.id.ivCollection)
    ImageView ivCollection;
    private CommodityListLeftAdapter leftAdapter;
    private CommodityListRigthAdapter rightAdapter;
    /**
     * Replaced in initView by the store's own vendor list; each entry carries its selection flag
     * for the left adapter.
     */
    private ArrayList<StoreInfo.Vedors> leftDatas = new ArrayList<>();
    /**
     * Mixed list for the right column: String entries are vendor-name headers, CommodityInfo
     * entries are products.
     */
    private ArrayList<Object> rightDatas = new ArrayList<>();
    private StoreInfo storeInfo;
    /**
     * Id of the selected vendor, sent to the order screen together with that vendor's address.
     */
    private int vendorId;
    /**
     * Tag of the latest product request; responses carrying any other tag belong to an earlier
     * selection and are dropped.
     */
    private int tagID;
    private String address;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_list;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The intent must carry a StoreInfo under "StoreInfo"; every header line below
        // dereferences it.
        storeInfo = (StoreInfo) getIntent().getSerializableExtra("StoreInfo");
        storeImg.setImageURI("http://203.0.113.10/yyyshopping/"+storeInfo.getImage());
        storeName.setText(storeInfo.getName());
        // Sets the initial favourite tag here, because ivCollectionClick casts that tag to boolean
        // and would fail on a missing one.
        ivCollectionSetTag(storeInfo.isFavrite());
        yingyeshijian.setText("营业时间：" + storeInfo.getShophours());
        zhekouText.setText(storeInfo.getPrivilege());
        leftDatas = storeInfo.getVendors();
        // With no vendors, nothing is selected, no products are requested and the right list stays
        // empty.
        if (leftDatas.size() > 0) {
            leftDatas.get(0).setSelect(true);
            vendorId = leftDatas.get(0).getId();
            address = leftDatas.get(0).getAddress();
            // tagID must be set before loadCommodityDatas, because the request takes its tag from
            // this field at call time.
            tagID = vendorId;
           loadCommodityDatas(vendorId,leftDatas.get(0).getName());
        }
        leftAdapter = new CommodityListLeftAdapter(getAppContext(), leftDatas);
        leftListview.setAdapter(leftAdapter);
        rightAdapter = new CommodityListRigthAdapter(getAppContext(), rightDatas);
        rightListview.setAdapter(rightAdapter);
        leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag first, so exactly one vendor is marked after the tap.
                for (StoreInfo.Vedors category : leftDatas) {
                    category.setSelect(false);
                }
                leftDatas.get(position).setSelect(true);
                vendorId = leftDatas.get(position).getId();
                address = leftDatas.get(position).getAddress();
                tagID = vendorId;
                loadCommodityDatas(vendorId,leftDatas.get(position).getName());
                leftAdapter.notifyDataSetChanged();
                // loadCommodityDatas has just put this vendor's name at index 0 of rightDatas, so
                // this resolves to 0 and scrolls the right list to its top.
                int num = getRightHeaderIndex(leftDatas.get(position).getName());
                rightListview.setSelectionFromTop(num, 0);
            }
        });
        rightListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are Strings and are ignored; product rows go on to ordering only
                // when isLogin() is true.
                if (rightDatas.get(position) instanceof CommodityInfo && isLogin()) {
                    Intent intent = new Intent(CommodityDetailsActivity.this, SubmitOrderActivity.class);
                    intent.putExtra("StoreInfo", storeInfo);
                    // If SubmitOrderActivity is already in the task, the activities above it are
                    // cleared rather than another copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("vendorId",vendorId);
                    intent.putExtra("address",address);
                    intent.putExtra("CommodityInfo", (CommodityInfo) rightDatas.get(position));
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Runs after initView, so leftAdapter already exists when loadCategory refreshes it.
        getNotice();
        loadCategory();
    }

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    /**
     * Re-reads the vendors from storeInfo and marks the first one again, matching the selection
     * made in initView.
     */
    void loadCategory() {
        leftDatas = storeInfo.getVendors();
        if (leftDatas.size() > 0) {
            leftDatas.get(0).setSelect(true);
        }
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the right list, puts the vendor name in as its only header, then posts vendorId.
     * Example: tapping vendor 3 and then vendor 7 leaves tagID at 7, so the late answer tagged 3
     * is discarded and does not mix into vendor 7's list.
     */
    void loadCommodityDatas(int id,String name){
        rightDatas.clear();
        rightDatas.add(name);
        OkGo.<ArrayList<CommodityInfo>>post("http://203.0.113.10/yyyshopping/app/product/list.jhtml").tag(tagID).
                params("vendorId", id).
                execute(new JsonCallBack<ArrayList<CommodityInfo>>(new TypeToken<ArrayList<CommodityInfo>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ArrayList<CommodityInfo>> response) {
                         // The request tag is the boxed tagID from the moment of the call; the
                         // (int) cast unboxes it for the comparison.
                         if(tagID == (int)response.getRawCall().request().tag()) {
                             rightDatas.addAll(response.body());
                             rightAdapter.notifyDataSetChanged();
                         }
                    }

                    @Override
                    public void onCacheSuccess(Response<ArrayList<CommodityInfo>> response) {
                        super.onCacheSuccess(response);
                        if(tagID == (int)response.getRawCall().request().tag()) {
                            rightDatas.addAll(response.body());
                            rightAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<ArrayList<CommodityInfo>> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Rebuilds the right list grouped by vendor, with each vendor's name followed by the products
     * whose category id equals that vendor's id. Example: vendors X (id 1) and Y (id 2) with
     * products p (category 2) and q (category 1) give [X, q, Y, p].
     */
    void setRightArray(ArrayList<CommodityInfo> arrayList) {
        rightDatas.clear();
        for (StoreInfo.Vedors category : leftDatas) {
            rightDatas.add(category.getName());
            for (CommodityInfo com : arrayList) {
                if (category.getId() ==com.getProductCategory().getId()) {
                    rightDatas.add(com);
                }
            }
        }
    }

    /**
     * Returns the position of the first String entry equal to name, found by indexOf, which
     * matches on equals; returns 0 when there is no such header.
     */
    int getRightHeaderIndex(String name) {
        int num = 0;
        for (Object m : rightDatas) {
            if (m instanceof String) {
                String mobject = (String) m;
                if (mobject.equals(name)) {
                    num = rightDatas.indexOf(mobject);
                    return num;
                }
            }
        }
        return num;
    }

    private void getNotice() {
        // Tagged with this activity; the success callback puts the notice text into the header.
        OkGo.<NoticeInfo>get("http://203.0.113.10/yyyshopping/app/notice/inquiry.jhtml").tag(this).
                execute(new JsonCallBack<NoticeInfo>(new TypeToken<NoticeInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<NoticeInfo> response) {
                        gonggaoText.setText(response.body().getNotice());
                    }

                    @Override
                    public void onError(Response<NoticeInfo> response) {
                        super.onError(response);
                    }
                });
    }

    @OnClick(R.id.ivCollection)
    void ivCollectionClick() {
        // A null user info counts as logged out: the dialog's confirm button opens LoginActivity
        // and its other button does nothing.
        if (getAppContext().getUserInfo() == null) {
            new AlertDialog.Builder(this).setTitle("您还未登陆").setMessage("是否前往登陆？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(CommodityDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        } else {
            // The icon stays unclickable until the request's callback, on success or on error,
            // re-enables it, so one tap sends at most one request.
            ivCollection.setClickable(false);
            // The tag holds the current favourite state: true removes the store from favourites,
            // false adds it.
            boolean status = (boolean) ivCollection.getTag();
            if (status) {
                deleteFavorite();
            } else {
                addFavorite();
            }
        }
    }

    /**
     * Posts the user id, type 1 and the store id. Only a reply whose type is "success" marks the
     * icon as favourite; the reply's content is shown as a toast either way.
     */
    private void addFavorite() {
        OkGo.<String>post("http://203.0.113.10/yyyshopping/app/favorite/add.jhtml").
                params("userId", getAppContext().getUserInfo().getUserid()).
                params("type", 1).
                params("marketId", storeInfo.getId()).
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatueInfo mStatueInfo = new Gson().fromJson(response.body(), StatueInfo.class);
                if (mStatueInfo.getType().equals("success")) {
                    ivCollectionSetTag(true);
                }
                getAppContext().showToast(mStatueInfo.getContent());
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
     * Mirror of addFavorite against the delete endpoint; only a "success" reply clears the
     * favourite mark.
     */
    private void deleteFavorite() {
        OkGo.<String>post("http://203.0.113.10/yyyshopping/app/favorite/delete.jhtml").
                params("userId", getAppContext().getUserInfo().getUserid()).
                params("type", 1).
                params("marketId", storeInfo.getId()).
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatueInfo mStatueInfo = new Gson().fromJson(response.body(), StatueInfo.class);
                if (mStatueInfo.getType().equals("success")) {
                    ivCollectionSetTag(false);
                }
                getAppContext().showToast(mStatueInfo.getContent());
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
     * The tag is stored first and the icon is then chosen from it, keeping the image and the state
     * the click handler reads in step.
     */
    private void ivCollectionSetTag(boolean type) {
        ivCollection.setTag(type);
        if ((boolean) ivCollection.getTag()) {
            ivCollection.setImageResource(R.mipmap.radar_icon_collect_selected);
        } else {
            ivCollection.setImageResource(R.mipmap.radar_icon_collect_default);
        }
    }
    @Override
    protected void  onDestroy(){
        super.onDestroy();
        // The product list still out for the shown vendor would fill the list nulled below.
        OkGo.getInstance().cancelTag(tagID);
        // With the references gone, the views and lists no longer hold on to the adapters and the
        // store.
        leftAdapter = null;
        rightAdapter = null;
        leftDatas = null;
        rightDatas = null;
        storeInfo = null;
        storeImg = null;
    }
}
