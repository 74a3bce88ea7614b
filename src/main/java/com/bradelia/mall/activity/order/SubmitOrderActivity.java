/*
 * Shows an order confirmation for one item from one store, both taken from the Intent, and places
 * the order when the pay area is tapped. initView binds the views, reads the StoreInfo and
 * CommodityInfo extras and fills the labels. payClick posts the order with OkGo and turns the JSON
 * reply into a StatueInfo. The server's message is always shown, and the screen closes only when
 * the reply's type is "success". The bound view fields stay unset until ButterKnife.bind runs in
 * initView, so no code may touch them before that.
 */
package com.bradelia.mall.activity.order;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.CommodityInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.bean.StoreInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import com.lzy.okgo.model.Response;

public class SubmitOrderActivity extends BaseActivity {

    @BindView(R.id.quhuo_time)
    TextView quhuoTime;
    @BindView(R.id.commodity_name)
    TextView commodityName;
    @BindView(R.id.commodity_pice)
    TextView commodityPice;
    @BindView(R.id.count_pice)
    TextView countPice;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.store_name)
    TextView storeName;
    @BindView(R.id.store_time)
    TextView storeTime;
    //商店
    StoreInfo storeInfo;
    //产品
    CommodityInfo commodityInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void initView() {
        setActionBarTitle("确认订单");
        ButterKnife.bind(this);
        topTitle.setText("确认订单");
        storeInfo = (StoreInfo) getIntent().getSerializableExtra("StoreInfo");
        commodityInfo = (CommodityInfo) getIntent().getSerializableExtra("CommodityInfo");

        storeName.setText(storeInfo.getName());
        storeTime.setText(storeInfo.getShophours());
        commodityName.setText(commodityInfo.getName());
        // The quantity is fixed at one, so the line price and the amount due show the same value;
        // a price of 12.5 shows as "1 X ¥12.50".
        commodityPice.setText(String.format("1 X ¥%.2f",commodityInfo.getPrice()));
        countPice.setText(String.format("待支付 ¥%.2f",commodityInfo.getPrice()));
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @OnClick(R.id.pay_layout)
    void payClick(){
         // The request sends count 1 with amount equal to the single price, which matches the
         // total on screen. vendorId comes from an int "vendorId" extra, and the store's id cast
         // to int is the fallback.
         OkGo.<String>post("http://203.0.113.10/yyyshopping/app/order/create.jhtml").
                 params("userId", getAppContext().getUserInfo().getUserid()).
                 params("vendorId",getIntent().getIntExtra("vendorId",(int) storeInfo.getId())).
                 params("productId",commodityInfo.getId()).
                 params("count",1).
                 params("amount",commodityInfo.getPrice()).
                 params("paymentMethodId",1).
                 params("memo","").
                 execute(new StringCallback() {
                     @Override
                     public void onSuccess(Response<String> response) {
                         StatueInfo mStatueInfo = new Gson().fromJson(response.body(),StatueInfo.class);
                         getAppContext().showToast(mStatueInfo.getContent());
                         // On any other type the screen stays open, so the user still sees the
                         // order and can tap pay again after the server's message.
                         if(mStatueInfo.getType().equals("success")) {
                             finish();

                         }
                     }
                 });

    }

}
