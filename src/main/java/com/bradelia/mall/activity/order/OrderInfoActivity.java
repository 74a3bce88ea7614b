/*
 * Shows the details of one order passed in by OrderFragment, and lets the user cancel it or, while
 * it awaits payment, go on to pay. initView reads the order from the intent and turns its order
 * and payment status into a status line, a pickup tip and pickup-code text. It then fills the
 * views from the first order item and wires the pay button. After a confirmation dialog,
 * cancelOrder posts the user id and order sn and closes the screen on success. Both the cancel and
 * pay paths use the orderInfo field set in initView.
 */
package com.bradelia.mall.activity.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.PaymentActivity;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.utils.PayUtils;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderInfoActivity extends BaseActivity {


    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.order_timeout)
    TextView order_timeout;
    @BindView(R.id.pay_layout)
    RelativeLayout pay_layout;
    @BindView(R.id.top_layout)
    ConstraintLayout top_layout;

    @OnClick(R.id.top_back)
    void backClick(){
        finish();
    }

    @OnClick(R.id.cancel_order)
    void cancelOrderClick(){
        // Confirmation dialog; only the positive button calls cancelOrder, and the negative
        // listener does nothing beyond the dialog closing.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否取消该订单？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        cancelOrder();
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();

    }

    /**
     * Needs a logged-in user and a loaded orderInfo; the progress dialog is dismissed on both
     * success and error.
     */
    private void cancelOrder() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("订单取消中...");
        progressDialog.show();
        OkGo.<String>post("https://mall.example/yyyshopping/app/order/cancel.jhtml")
                .params("userId",getAppContext().getUserInfo().getUserid())
                .params("sn",orderInfo.getSn())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                getAppContext().showToast("订单取消成功");
                // Closing returns to the order list, whose onResume asks for an update so the
                // cancelled order's new state appears.
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On error the screen stays open with the server message shown, so the user can
                // try again.
                getAppContext().showToast(response.message());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_info;
    }

    /**
     * The order on display; it is null until initView reads the intent extra.
     */
    OrderInfo orderInfo;
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("订单详情");
        // Expects the extra put by OrderFragment.itemClick, holding at least one order item; only
        // the first item is shown.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
        OrderInfo.OrderItemsBean orderItemsBean = orderInfo.getOrderItems().get(0);

        // getCreateDate is treated as epoch milliseconds and formatted in the device's default
        // time zone.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String createDate = sdr .format(new Date(orderInfo.getCreateDate()));

        // tip starts empty and takeCode starts as the raw pickup code; the status branches below
        // replace them where needed.
        String tip = "";
        String takeCode = orderInfo.getTakeCode();
//        取值：
//        unconfirmed（未确认）、
//        confirmed（已确认）、
//        completed（已完成）、
//        cancelled（已取消）。
        String status = orderInfo.getOrderStatus();
        // A confirmed order splits on paymentStatus: "unpaid" shows the pay bar and the timeout
        // notice, and any other payment status is treated as awaiting pickup. A status outside the
        // four listed keeps its raw value and an empty tip.
        if("unconfirmed".equals(status)){
            status = "订单未确认";
        }else if("confirmed".equals(status)){
            if("unpaid".equals(orderInfo.getPaymentStatus())){
                status = "等待支付";
                tip= "待支付成功后，向您发送提货码。";
                takeCode = "支付成功后为您发送取货码";

                pay_layout.setVisibility(View.VISIBLE);
                order_timeout.setText("超过10分钟未支付将自动取消订单");
                order_timeout.setVisibility(View.VISIBLE);
            }else{
                status = "等待提货";
                tip= "已向您发送提货码，您可在"+(orderInfo.getAddress())+"使用提货码取走商品。";
                order_timeout.setVisibility(View.GONE);
            }
        }else if("completed".equals(status)){
            status = "订单已完成";
            tip= "您已在"+(orderInfo.getAddress())+"取走商品。";
            takeCode = "提货完成，谢谢惠顾";
            order_timeout.setVisibility(View.GONE);
        }else if("cancelled".equals(status)){
            status = "订单已取消";
        }

        // Every price shown here comes from the first item, with the quantity fixed at x1, while
        // the pay button below uses the order's own amount and quantity.
        setText(R.id.order_num,"订单编号："+orderInfo.getSn())
                .setText(R.id.order_time,"下单时间："+createDate)
                .setText(R.id.commodity_name,orderItemsBean.getName())
                .setText(R.id.store_name,orderInfo.getVendorName())
                .setText(R.id.pice_text,"x1"+"  \u00a5"+ StringUtils.floatToString(orderItemsBean.getPrice()))
                .setText(R.id.pay_type,"支付方式：在线支付")
                .setText(R.id.tihuoma,""+takeCode)
                .setText(R.id.order_stute,status)
                .setText(R.id.tv_amount,"订单金额：\uffe5"+StringUtils.floatToString(orderItemsBean.getPrice()))
                .setText(R.id.order_tip,tip)
                .setText(R.id.tv_pay_amount,"合计：\uffe5"+StringUtils.floatToString(orderItemsBean.getPrice()));


        // Fills the app-wide payResultInfo before opening PaymentActivity, which is handed the
        // order id and the order amount.
        findViewById(R.id.tv_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.payResultInfo.setAddress("自提");
                AppContext.payResultInfo.setPackageNumber("1");
                // Example: an order quantity of 2 gives the text "2件".
                AppContext.payResultInfo.setGoodsNumber(orderInfo.getQuantity()+ "件");
                AppContext.payResultInfo.setOrderSn(orderInfo.getSn());
                // The summary and paymentAmount both use the order amount.
                AppContext.payResultInfo.setPrice("\uffe5" + orderInfo.getAmount());
                Intent intent = new Intent(OrderInfoActivity.this, PaymentActivity.class);
                // PaymentActivity opens on top of this screen, which stays open underneath.
                intent.putExtra("orderId", orderInfo.getId());
                intent.putExtra("paymentAmount", orderInfo.getAmount());
                startActivity(intent);
            }
        });
    }


    /**
     * Created in the field initializer, so it already exists during construction, before initView
     * runs.
     */
    Handler mHandler = PayUtils.getAlipayHandler(this);

    @Override
    protected void initData() {

    }

}
