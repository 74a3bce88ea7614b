/*
 * Shows the outcome of a payment and reports it back when the screen is left. initView reads the
 * status from the launching intent's payStatus extra. It then follows one of two flows, chosen by
 * the shared payResultInfo on the app context. For a purse payment it acts on the status at once
 * and finishes. Otherwise it fills in the order details and a result message. Leaving through the
 * back icon or the back key repeats the purse handling, or for other payments broadcasts the
 * status before finishing.
 */
package com.bradelia.mall.activity.cart;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.purse.PurseDeposticSuccessActivity;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseActivity;

/**
 * 支付结果
 */
public class PaymentResultActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView topTitle;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.order_num)
    TextView ordeNum;
    @BindView(R.id.express_num)
    TextView expressNum;
    @BindView(R.id.good_num)
    TextView goodNum;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.tv_result)
    TextView result;
    @BindView(R.id.content)
    TextView content;

    /**
     * Set in initView from the payStatus extra and read again by both exit paths; the branches
     * below handle Success, Failed and Cancel.
     */
    private String status;

    @OnClick(R.id.iv_back)
    void ivBackClick(){
        // Purse flow: Success opens the deposit success screen, Failed and Cancel show a toast,
        // and any other value does nothing more; finish runs in every case.
        if (getAppContext().payResultInfo.isPurse()) {
            switch (status) {
                case "Success":
                    Intent intent = new Intent(this, PurseDeposticSuccessActivity.class);
                    startActivity(intent);
                    break;
                case "Failed":
                    getAppContext().showToast("支付失败");
                    break;
                case "Cancel":
                    getAppContext().showToast("支付已取消");
                    break;
            }
            finish();
        } else {
            // equals is called on the literal, so a null status simply skips the success
            // broadcast.
            if ("Success".equals(status)) {
                Intent intent = new Intent();
                intent.setAction("paySuccess");
                sendBroadcast(intent);
            }

            // Sent for every status, including Success, so a payResult receiver sees every
            // outcome, while paySuccess goes out only on success.
            Intent intent = new Intent();
            intent.setAction("payResult");
            intent.putExtra("status", status);
            sendBroadcast(intent);

            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_result;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("支付结果");

        status = getIntent().getStringExtra("payStatus");

        // For a purse payment the activity finishes inside initView, so the order fields below are
        // never filled for it.
        if (getAppContext().payResultInfo.isPurse()) {
            switch (status) {
                case "Success":
                    Intent intent = new Intent(this, PurseDeposticSuccessActivity.class);
                    startActivity(intent);
                    break;
                case "Failed":
                    getAppContext().showToast("支付失败");
                    break;
                case "Cancel":
                    getAppContext().showToast("支付已取消");
                    break;
            }
            finish();
        } else {
            if (getAppContext().payResultInfo != null) {
                address.setText(getAppContext().payResultInfo.getAddress());
                ordeNum.setText(getAppContext().payResultInfo.getOrderSn());
                expressNum.setText(getAppContext().payResultInfo.getPackageNumber());
                goodNum.setText(getAppContext().payResultInfo.getGoodsNumber());
                total.setText(getAppContext().payResultInfo.getPrice() + "");
            }

            // A status other than these three leaves the result and content views with whatever
            // text the layout gives them.
            switch (status) {
                case "Success":
                    result.setText("支付成功");
                    content.setText("会尽快为您发货，祝您购物愉快！");
                    break;
                case "Failed":
                    result.setText("支付失败");
                    content.setText("您的订单在24小时内未支付将被取消，请重试！");
                    break;
                case "Cancel":
                    result.setText("支付已取消");
                    content.setText("您的订单在24小时内未支付将被取消，请尽快完成订单！");
                    break;
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getAppContext().payResultInfo.isPurse()) {
                switch (status) {
                    case "Success":
                        Intent intent = new Intent(this, PurseDeposticSuccessActivity.class);
                        startActivity(intent);
                        break;
                    case "Failed":
                        getAppContext().showToast("支付失败");
                        break;
                    case "Cancel":
                        getAppContext().showToast("支付已取消");
                        break;
                }
                finish();
            } else {
                if ("Success".equals(status)) {
                    Intent intent = new Intent();
                    intent.setAction("paySuccess");
                    sendBroadcast(intent);
                }

                Intent intent = new Intent();
                intent.setAction("payResult");
                intent.putExtra("status", status);
                sendBroadcast(intent);
                finish();
            }

            // The back key runs the same logic as the back icon, and false is returned instead of
            // passing the event to super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
