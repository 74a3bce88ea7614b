/*
 * Runs the checkout screen for one order. It loads the order's payable amount, then the user's
 * wallet balance and password flag. The user can pay with the wallet alone, with one of three
 * third-party methods (UnionPay, WeChat Pay, Alipay), or with the wallet first and a third-party
 * method for the rest. The int field type holds the chosen method: 0, 1 and 2 match list
 * positions, and 3 means wallet only. The wallet checkbox, list clicks and balance reply all
 * rewrite type together with the amount labels. Order details reload on every resume and then
 * trigger the wallet lookup, while an RSA public key fetched in initData encrypts the wallet
 * password.
 */
package com.bradelia.mall.activity.cart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.MainActivity;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.cart.adapter.PaymentAdapter;
import com.bradelia.mall.activity.purse.PublicKey;
import com.bradelia.mall.activity.purse.PurseDepositCardActivity;
import com.bradelia.mall.activity.purse.PurseSetPasswordActivity;
import com.bradelia.mall.activity.purse.keyboard.PopEnterPassword;
import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.Order;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.OrderPayInfo;
import com.bradelia.mall.bean.PaymentInfo;
import com.bradelia.mall.bean.PaymentStatusInfo;
import com.bradelia.mall.bean.PurseDetail;
import com.bradelia.mall.bean.PurseLoadingRsaKeyInfo;
import com.bradelia.mall.bean.ResponseInfo;
import com.bradelia.mall.utils.AESUtils;
import com.bradelia.mall.utils.Base64;
import com.bradelia.mall.utils.CallBack;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.PayUtils;
import com.bradelia.mall.utils.RsaUtils;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;

/**
 * Screen state lives in plain fields that the network callbacks fill in. The pay handlers assume
 * getOrderDetail has already set orderInfo, since every payment request sends
 * orderInfo.getExternalSn().
 */
public class PaymentActivity extends BaseActivity {
    /**
     * Backs the adapter's list. createData fills it in the order UnionPay, WeChat, Alipay, so a
     * list position doubles as the value of type.
     */
    private ArrayList<PaymentInfo> paymentInfos = new ArrayList<>();
    private PaymentAdapter paymentAdapter;
    /**
     * Order serial passed in by the caller; together with orderId it identifies the order in the
     * detail request.
     */
    private String sn;
    private int orderId; // 订单id
    private RelativeLayout rltop;
    private CheckBox cb_heimipay;
    private TextView tv_yue;
    /**
     * Available wallet balance, set only by getPurseData; it stays 0 until that reply arrives.
     */
    private float heimiyue;
    /**
     * Amount payable from the order detail reply; it is compared with heimiyue to choose single or
     * combined payment.
     */
    private float paymentAmount;
    /**
     * Selected method: 0 UnionPay, 1 WeChat, 2 Alipay, 3 wallet only with no list item selected.
     * It starts at 0 to match the list item createData pre-checks.
     */
    private int type = 0;
    private TextView tv_heimizhifujine;
    private TextView tv_yuebuzu;
    private OrderInfo orderInfo;
    /**
     * Whether the wallet already has a pay password; without one, toPayClick offers the
     * set-password screen instead of the password popup.
     */
    private boolean isHasPassword;
    /**
     * AES-encoded RSA public key returned by getAesToRsaPublicKey; it stays null until that
     * request succeeds.
     */
    private String key;
    /**
     * Base64 of the RSA-encrypted password, built in the popup's dismiss handler and sent by
     * toHimiPay.
     */
    private String payPassWord;
    private TextView tv_qitazhifujine;
    private TextView tv_group;
    /**
     * Set by a list item click just before the wallet checkbox is unchecked. It tells the checkbox
     * listener that the uncheck came from the list, so the listener keeps the user's choice
     * instead of resetting to the first method.
     */
    private boolean itemClick = false;
    private LinearLayout ll_topay;
    /**
     * Finishes this screen when another component broadcasts the "paySuccess" action; it is
     * registered in initView and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Handler from PayUtils that is passed to PayUtils.alipay along with the signed order string.
     */
    private Handler mHandler = PayUtils.getAlipayHandler(this);

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.method)
    TextView method;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.top_title)
    TextView topTitle;

    /**
     * Pay button. The unchecked-wallet branch goes straight to the third-party request for type.
     * With type 3 none of the cases match, so nothing is sent. The checked-wallet branch first
     * collects the wallet password.
     */
    @OnClick(R.id.to_pay)
    void toPayClick() {
        // Clears the wallet flag on the shared result info before a new attempt starts.
        getAppContext().payResultInfo.setPurse(false);
        if (!cb_heimipay.isChecked()) {
            switch (type) {//未选黑米钱包
                case 0:
                    unionPay();
                    break;
                case 1:
                    weixinPay();
                    break;
                case 2:
                    alipay();
                    break;
            }
        } else {
            // The password popup only opens when the wallet reply said a pay password exists;
            // otherwise a dialog leads to PurseSetPasswordActivity.
            if (isHasPassword) {
                /**
                 * 输入支付密码
                 */
                final PopEnterPassword popEnterPassword = new PopEnterPassword(this);
                popEnterPassword.showAtLocation(ll_topay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The payment continues from the dismiss callback, so it runs whenever the popup
                // closes, with whatever password the popup holds at that moment.
                popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // The fetched key is first AES-decoded into the RSA public key text. The
                        // password bytes are encrypted with that key and sent as Base64. Any
                        // exception, such as a null key because getkey has not answered yet, is
                        // only printed and no wallet request is made.
                        try {
                            //解密获取的密钥
                            String publicKeyText = AESUtils.AESDecode(PublicKey.aesRule, key);
                            //公钥
                            java.security.PublicKey pubKey = RsaUtils.loadPublicKey(publicKeyText);
                            //RSA加密
                            byte[] encryptByte = RsaUtils.encryptData(popEnterPassword.getPassWord().getBytes(), pubKey);
                            //加密结果转为Base64
                            payPassWord = Base64.encode(encryptByte);
                            // isGroupPay is read at this moment, so the combined flag sent
                            // reflects the latest order amount and balance.
                            toHimiPay(isGroupPay());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                // Gives a choice between opening the set-password screen and doing nothing; the
                // payment is not resumed after a password is set.
                new AlertDialog.Builder(this).setTitle("温馨提示")
                        .setMessage("您还没有设置支付密码,请设置")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PaymentActivity.this, PurseSetPasswordActivity.class);
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
            }
        }
    }

    @OnClick(R.id.iv_back)
    void ivBackClick() {

        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView() {
        // The ButterKnife binding must run first, because topTitle and mRecyclerView are used
        // right below and the @OnClick handlers depend on it.
        ButterKnife.bind(this);
        topTitle.setText("黑米收银台");
        tv_heimizhifujine = (TextView) findViewById(R.id.tv_heimizhifu_jine);
        tv_yuebuzu = (TextView) findViewById(R.id.tv_yuebuzu);
        tv_qitazhifujine = (TextView) findViewById(R.id.tv_qitazhifu);
        rltop = (RelativeLayout) findViewById(R.id.rl_top);
        cb_heimipay = (CheckBox) findViewById(R.id.cb_heimipay);
        tv_yue = (TextView) findViewById(R.id.tv_yu_e);
        tv_group = (TextView) findViewById(R.id.tv_group);
        ll_topay = (LinearLayout) findViewById(R.id.to_pay);
        // Lets the whole top row toggle the wallet checkbox. getPurseData later replaces this
        // listener, depending on whether the balance is zero.
        rltop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_heimipay.isChecked()) {
                    cb_heimipay.setChecked(false);
                } else {
                    cb_heimipay.setChecked(true);
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        paymentAdapter = new PaymentAdapter(this, paymentInfos);
        // A list click selects that method and, when the balance covers the order, drops the
        // wallet checkbox so only one payment source stays active. In combined mode the wallet
        // stays checked and the click only picks the method for the remainder.
        paymentAdapter.setOnClickItemListener(new PaymentAdapter.OnItemClickListener() {

            @Override
            public void onChickListener(int position, boolean isChecked) {
                check(position);
                // Must be set before setChecked(false), because unchecking fires the checkbox
                // listener synchronously and that listener reads itemClick.
                itemClick = true;
                if (!isGroupPay()) {
                    cb_heimipay.setChecked(false);
                }
                // Assigned after the checkbox change, because the listener may reset type to 0;
                // this line restores the clicked position.
                type = position;
                setContent();

            }
        });
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));
        mRecyclerView.setAdapter(paymentAdapter);

        // The receiver stays registered for the whole life of the activity, so a payment finished
        // elsewhere also closes this screen while it is in the background.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("paySuccess");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("paySuccess".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        registerReceiver(mBroadcastReceiver, intentFilter);

        // The checkbox listener is attached before createData, so the list and adapter it touches
        // exist by the time any balance reply toggles the box.
        cbHeimiCheck();
        createData();
    }

    /**
     * Sets the method caption from type and the payment mode. The combined captions appear only
     * when the order exceeds the balance and the wallet is checked. Type 3 has no combined
     * caption, and any other value leaves the old text.
     */
    private void setContent() {

        // Example: amount 100 and balance 30 with the wallet checked and type 2 gives the
        // wallet-plus-Alipay caption. With the wallet unchecked the same state shows the
        // Alipay-only caption.
        if (paymentAmount > heimiyue && cb_heimipay.isChecked()) {
            switch (type) {
                case 0:
                    method.setText("黑米钱包+银联支付：");
                    break;
                case 1:
                    method.setText("黑米钱包+微信支付：");
                    break;
                case 2:
                    method.setText("黑米钱包+支付宝支付：");
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    method.setText("银联支付：");
                    break;
                case 1:
                    method.setText("微信支付：");
                    break;
                case 2:
                    method.setText("支付宝支付：");
                    break;
                case 3:
                    method.setText("黑米钱包：");
                    break;
            }
        }
    }

    /**
     * Unregisters the receiver registered in initView; both calls must stay paired or
     * unregisterReceiver throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void initData() {
        /**
         * 获取上个页面传递过来的数据
         */
        Intent intent = getIntent();
        // A missing extra gives orderId 0 and sn null; both are still sent to the order detail
        // endpoint unchanged.
        orderId = intent.getIntExtra("orderId", 0);
        sn = intent.getStringExtra("sn");

        // The key is fetched once per screen, while the order and balance are refreshed on each
        // resume.
        getAesToRsaPublicKey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up changes made on screens opened from this one, such as a wallet
        // top-up or a new password. It works because getOrderDetail chains into getPurseData.
        getOrderDetail();
    }

    /**
     * 订单支付详情
     */
    private void getOrderDetail() {
        // Dismisses any dialog still showing from an earlier request before opening a new one, so
        // overlapping requests do not stack dialogs.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<Order>post("https://shop.example/yyyshopping/app/cart/order/orderDetail.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("sn", sn)
                .params("orderId", orderId)
                .execute(new JsonCallBack<Order>(new TypeToken<Order>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<Order> response) {
                        progressDialogDismiss();
                        // paymentAmount must be set before getPurseData runs, because that reply
                        // compares the balance with it.
                        orderInfo = response.body().getOrder();
                        paymentAmount = orderInfo.getAmountPayable();
                        price.setText(StringUtils.floatToString(paymentAmount) + "元");
                        // The wallet lookup is started only from here, which keeps the order
                        // amount always loaded first.
                        getPurseData();
                        // Fills the shared result info that the result screen and onActivityResult
                        // read. A non-null address later serves as the sign that the order details
                        // were loaded.
                        getAppContext().payResultInfo.setPurse(false);
                        getAppContext().payResultInfo.setAddress(orderInfo.getAreaName() + orderInfo.getAddress());
                        getAppContext().payResultInfo.setPackageNumber("1");
                        getAppContext().payResultInfo.setGoodsNumber(orderInfo.getQuantity() + "件");
                        getAppContext().payResultInfo.setOrderSn(orderInfo.getExternalSn());
                        getAppContext().payResultInfo.setPrice("￥" + orderInfo.getAmountPayable());
                    }

                    @Override
                    public void onError(Response<Order> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // The progress dialog is closed first, then the exception message is
                        // shown, and the wallet lookup is skipped.
                        getAppContext().showToast(response.getException().getMessage());
                    }
                });
    }

    /**
     * 初始化支付方式列表
     */
    private void createData() {

        // Three fixed entries are built; the UnionPay one starts checked so that its position 0
        // matches the initial type of 0.
        PaymentInfo weixinInfo = new PaymentInfo();
        PaymentInfo alipayInfo = new PaymentInfo();
        PaymentInfo unionPayInfo = new PaymentInfo();

        weixinInfo.setCheck(false);
        weixinInfo.setIcon(R.mipmap.pay_icon_wechat_default);
        weixinInfo.setPaymentName("微信支付");

        alipayInfo.setCheck(false);
        alipayInfo.setIcon(R.mipmap.pay_icon_alipay_default);
        alipayInfo.setPaymentName("支付宝支付");

        unionPayInfo.setCheck(true);
        unionPayInfo.setIcon(R.mipmap.icon_unionpay);
        unionPayInfo.setPaymentName("银联支付");
        paymentInfos.add(unionPayInfo);
        paymentInfos.add(weixinInfo);
        paymentInfos.add(alipayInfo);

        paymentAdapter.notifyDataSetChanged();
        // Repeats the UnionPay selection through check so that every entry's flag is set in one
        // pass.
        check(0);
    }

    /**
     * 人工选择某一种支付方式
     */
    private void check(int position) {
        // Makes the selection exclusive: only the given position is flagged. A position outside
        // the list, such as 3, clears every entry.
        for (int i = 0; i < paymentInfos.size(); i++) {
            if (i == position) {
                paymentInfos.get(i).setCheck(true);
            } else {
                paymentInfos.get(i).setCheck(false);
            }
        }
        paymentAdapter.notifyDataSetChanged();
    }

    /**
     * 余额充足的时候我不选择item,type置为3，不选择任意一种支付方式
     */
    private void unCheckAll() {
        // type 3 tells toPayClick and setContent that no third-party method is involved; the list
        // is cleared to match.
        type = 3;
        for (int i = 0; i < paymentInfos.size(); i++) {
            paymentInfos.get(i).setCheck(false);
        }
        paymentAdapter.notifyDataSetChanged();
    }

    /**
     * 判断是否是组合支付
     */
    private boolean isGroupPay() {
        // Combined payment means the order costs strictly more than the balance. Example: amount
        // 50 with balance 50 is not combined, while 50.01 is.
        boolean flg = false;
        if (paymentAmount > heimiyue) {
            flg = true;
        }
        return flg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the user backs out of the UnionPay screen, is ignored
        // without any message.
        if (data != null) {
            // UPPayAssistEx returns its outcome through the "pay_result" extra. A result intent
            // without that extra would make payResult null here.
            String payResult = data.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                // payResultInfo is read through the static field here and through getAppContext()
                // elsewhere. With an address set, the outcome goes to PaymentResultActivity as
                // Success, Cancel or Failed; otherwise only success also returns to MainActivity.
                if (AppContext.payResultInfo != null && AppContext.payResultInfo.getAddress() != null) {
                    Intent intent = new Intent(PaymentActivity.this, PaymentResultActivity.class);
                    intent.putExtra("payStatus", "Success");
                    startActivity(intent);
                } else {
                    getAppContext().showToast(" 支付成功！ ");
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else if (payResult.equalsIgnoreCase("cancel")) {
                if (AppContext.payResultInfo != null && AppContext.payResultInfo.getAddress() != null) {
                    Intent intent = new Intent(PaymentActivity.this, PaymentResultActivity.class);
                    intent.putExtra("payStatus", "Cancel");
                    startActivity(intent);
                } else {
                    getAppContext().showToast(" 支付已取消！ ");
                }
            } else if (payResult.equalsIgnoreCase("failed")) {
                if (AppContext.payResultInfo != null && AppContext.payResultInfo.getAddress() != null) {
                    Intent intent = new Intent(PaymentActivity.this, PaymentResultActivity.class);
                    intent.putExtra("payStatus", "Failed");
                    startActivity(intent);
                } else {
                    getAppContext().showToast(" 支付失败,请重试！ ");
                }
            }
        }

    }

    /**
     * 获取AES加密的RSA公钥
     */
    private void getAesToRsaPublicKey() {
        progressDialogDismiss();
        showProgressDialog("");
        // Takes no parameters. Only the encoded key is kept, and a failure just closes the dialog,
        // which leaves key null.
        OkGo.<PurseLoadingRsaKeyInfo>post("https://shop.example/yyyshopping/app/password/getkey.jhtml")
                .execute(new JsonCallBack<PurseLoadingRsaKeyInfo>(new TypeToken<PurseLoadingRsaKeyInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PurseLoadingRsaKeyInfo> response) {
                        progressDialogDismiss();
                        key = response.body().getEncodekey();
                    }

                    @Override
                    public void onError(Response<PurseLoadingRsaKeyInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                    }
                });
    }

    /**
     * 获取钱包的详细信息
     */
    private void getPurseData() {
        progressDialogDismiss();
        showProgressDialog("");
        // Fetches the balance and password flag, then rebuilds the wallet row, the method
        // selection and both amount labels from the order amount.
        OkGo.<PurseDetail>post("https://shop.example/yyyshopping/app/deposit/detail.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .execute(new JsonCallBack<PurseDetail>(new TypeToken<PurseDetail>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PurseDetail> response) {
                        progressDialogDismiss();
                        if (response.body() != null) {
                            // Both values are copied before any comparison, because isGroupPay and
                            // the checkbox listener read heimiyue directly.
                            isHasPassword = response.body().isHasPayPassword();
                            heimiyue = response.body().getAvailablebalance();
                            tv_yue.setText("可用余额:" + StringUtils.floatToString(heimiyue) + "元");
                            // The shortage notice is hidden only when the balance is strictly
                            // greater; an equal balance leaves it visible.
                            if (heimiyue > paymentAmount) {
                                tv_yuebuzu.setVisibility(View.GONE);
                            }

                            //黑米钱包余额为0
                            if (heimiyue == 0) {
                                // With a zero balance the checkbox is forced off and made
                                // unclickable, and tapping the row now offers a top-up screen
                                // instead of toggling.
                                cb_heimipay.setChecked(false);
                                cb_heimipay.setClickable(false);
                                tv_heimizhifujine.setText("支付¥0");
                                tv_qitazhifujine.setText("支付¥" + StringUtils.floatToString(paymentAmount));
                                rltop.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new AlertDialog.Builder(PaymentActivity.this).setTitle("温馨提示")
                                                .setMessage("黑米钱包账户余额为0,请充值").
                                                setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(PaymentActivity.this, PurseDepositCardActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                                    }
                                });

                            } else {
                                // Restores clickability and the toggle listener, which an earlier
                                // zero-balance reply may have replaced.
                                cb_heimipay.setClickable(true);
                                rltop.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (cb_heimipay.isChecked()) {
                                            cb_heimipay.setChecked(false);
                                        } else {
                                            cb_heimipay.setChecked(true);
                                        }
                                    }
                                });

                                // This check is strict and only pre-sets type. An equal balance
                                // reaches the single-payment branch below, which sets type 3
                                // anyway.
                                if (heimiyue > paymentAmount) {
                                    //这时候不能选择item，type置为3
                                    PaymentActivity.this.type = 3;

                                }


                            }
                            //组合支付：恢复默认选中第一项
                            if (paymentAmount > heimiyue) {

                                // Returning from a wallet-only state into combined mode reselects
                                // UnionPay, because type 3 has no remainder method. A method the
                                // user picked keeps its value.
                                if (PaymentActivity.this.type == 3) {

                                    PaymentActivity.this.type = 0;
                                    check(0);
                                }
                                tv_group.setVisibility(View.VISIBLE);
                                tv_heimizhifujine.setText("支付¥" + StringUtils.floatToString(heimiyue));
                                tv_qitazhifujine.setText("支付¥" + StringUtils.floatToString(paymentAmount - heimiyue));
                            } else {
                                //单个支付
                                cb_heimipay.setChecked(true);
                                // Checking the box above may already fire the listener, which runs
                                // unCheckAll. type is still set here so the state is right even
                                // when the box was already checked and no event fires.
                                PaymentActivity.this.type = 3;
                                tv_group.setVisibility(View.GONE);
                                tv_heimizhifujine.setText("支付¥" + StringUtils.floatToString(paymentAmount));
                                tv_qitazhifujine.setText("支付¥0.00");
                                // Example: amount 80 and balance 120 give a wallet payment of 80,
                                // 0.00 for the other method, no list selection and type 3.
                                unCheckAll();
                            }
                            // Runs after type and the checkbox have settled so the caption matches
                            // the final state.
                            setContent();
                        } else {
                            // With an empty body the balance keeps its old value; when the wallet
                            // is unchecked, the full amount is shown as the other method's share.
                            if (!cb_heimipay.isChecked()) {
                                tv_heimizhifujine.setText("支付¥0.00");
                                tv_qitazhifujine.setText("支付¥" + StringUtils.floatToString(paymentAmount));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<PurseDetail> response) {
                        super.onError(response);
                        // Only IllegalStateException messages are shown to the user; other
                        // failures just close the dialog.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        }
                        progressDialogDismiss();
                    }
                });
    }


    /**
     * 黑米钱包付款
     */
    private void toHimiPay(final boolean isCombinedPayment) {

        // Wallet payment needs orderInfo from the order reply and payPassWord from the popup.
        // isCombinedPayment tells the server whether the wallet covers all or only part of the
        // order.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<ResponseInfo<PaymentStatusInfo>>post("https://shop.example/yyyshopping/app/bradeliaWallet/topay.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("payPassword", payPassWord)
                .params("sn", orderInfo.getExternalSn())
                .params("isCombinedPayment", isCombinedPayment)//是否是组合支付
                .execute(new CallBack<ResponseInfo<PaymentStatusInfo>>(new TypeToken<ResponseInfo<PaymentStatusInfo>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ResponseInfo<PaymentStatusInfo>> response) {
                        progressDialogDismiss();
                        // The reply's type string decides the outcome; any value other than
                        // "success" counts as a failure.
                        if ("success".equals(response.body().getType())) {
                            //组合支付
                            if (isCombinedPayment) {
                                // In combined mode the wallet part has been accepted, and the
                                // remainder is requested from the selected third-party method. A
                                // type of 3 matches no case and sends nothing further.
                                switch (PaymentActivity.this.type) {
                                    //银联支付
                                    case 0:
                                        unionPay();
                                        break;
                                    //微信支付
                                    case 1:
                                        weixinPay();
                                        break;
                                    //支付宝支付
                                    case 2:
                                        alipay();
                                        break;
                                }
                            } else {
                                // Wallet-only success shows the server message, opens the result
                                // screen as Success and closes this screen.
                                getAppContext().showToast(response.body().getContent());
                                Intent intent = new Intent(PaymentActivity.this, PaymentResultActivity.class);
                                intent.putExtra("payStatus", "Success");
                                startActivity(intent);
                                PaymentActivity.this.finish();
                            }

                        } else {
                            //重新请求订单状态
                            getOrderDetail();
                            // The order is reloaded first so amounts and balance reflect the
                            // server state, then the server message is shown.
                            getAppContext().showToast(response.body().getContent());
                        }
                    }

                    @Override
                    public void onError(Response<ResponseInfo<PaymentStatusInfo>> response) {
                        super.onError(response);
                        // Same handling as the wallet lookup: only IllegalStateException messages
                        // reach the user.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        }
                        progressDialogDismiss();
                    }
                });
    }

    /**
     * cb_heimipay check事件
     */
    private void cbHeimiCheck() {
        // Keeps labels and selection in step with the checkbox. It runs for user taps and for
        // programmatic setChecked calls alike, but only when the checked state actually changes.
        cb_heimipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example when checked with amount 100 and balance 30: wallet 30 and other 70,
                // with the list selection kept. With balance 150 the wallet pays 100 and the list
                // is cleared.
                if (cb_heimipay.isChecked()) {
                    //组合支付
                    if (paymentAmount > heimiyue) {
                        tv_heimizhifujine.setText("支付¥" + StringUtils.floatToString(heimiyue));
                        tv_qitazhifujine.setText("支付¥" + StringUtils.floatToString(paymentAmount - heimiyue));
                    } else {
                        //单个支付
                        tv_group.setVisibility(View.GONE);
                        tv_heimizhifujine.setText("支付¥" + StringUtils.floatToString(paymentAmount));
                        tv_qitazhifujine.setText("支付¥0.00");
                        unCheckAll();
                    }
                    // Checking consumes any pending list-click marker so a later uncheck is
                    // treated as coming from the checkbox.
                    itemClick = false;
                } else {
                    //黑米钱包没有选中
                    if (!itemClick && paymentAmount <= heimiyue) {
                        // An uncheck not caused by a list click, while the balance covers the
                        // order, would leave type 3 with nothing selected; the first method is
                        // reselected instead.
                        type = 0;

                        check(0);
                    } else {
                        // An uncheck caused by a list click keeps the clicked method; the marker
                        // is cleared for the next change.
                        itemClick = false;
                    }
                    // Refreshes the list even when check was skipped, so the adapter shows the
                    // current flags.
                    paymentAdapter.notifyDataSetChanged();
                    tv_heimizhifujine.setText("支付¥0");
                    tv_qitazhifujine.setText("支付¥" + StringUtils.floatToString(paymentAmount));
                }
                // Called on both branches so the caption follows every checkbox change.
                setContent();
            }
        });
    }

    /**
     * 银联支付
     */
    private void unionPay() {
        progressDialogDismiss();
        showProgressDialog("");
        // The server returns a transaction number, which UPPayAssistEx.startPay uses to open the
        // UnionPay flow; the outcome comes back through onActivityResult.
        OkGo.<OrderPayInfo>post("https://shop.example/yyyshopping/app/union/topay.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("sn", orderInfo.getExternalSn())
                .execute(new JsonCallBack<OrderPayInfo>(new TypeToken<OrderPayInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<OrderPayInfo> orderPayInfo) {
                        progressDialogDismiss();
                        // Without a body or transaction number no payment screen opens and no
                        // message is shown.
                        if (orderPayInfo.body() != null && orderPayInfo.body().getTn() != null) {
                            //"00"为银联测试环境，"01"为正式环境
                            String serverMode = "00";
                            UPPayAssistEx.startPay(PaymentActivity.this, null, null, orderPayInfo.body().getTn(), serverMode);
                        }
                    }

                    @Override
                    public void onError(Response<OrderPayInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                    }
                });
    }

    /**
     * 微信支付
     */
    private void weixinPay() {
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<String>post("https://shop.example/yyyshopping/app/weixin/topay.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("sn", orderInfo.getExternalSn())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialogDismiss();
                        // The raw string is parsed here with Gson, while other requests parse
                        // through JsonCallBack; a null result skips the WeChat call.
                        OrderPayInfo orderPayInfo = new Gson().fromJson(response.body(), OrderPayInfo.class);
                        if (orderPayInfo != null) {
                            // Hands the parsed order info to PayUtils.wxPay; this screen then
                            // waits for the "paySuccess" broadcast or a return.
                            PayUtils.wxPay(PaymentActivity.this, orderPayInfo);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialogDismiss();
                    }
                });

    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        progressDialogDismiss();
        showProgressDialog("");
        // Requests a signed order string from the server and passes it to PayUtils.alipay together
        // with mHandler.
        OkGo.<Order>post("https://shop.example/yyyshopping/app/alipay/sign.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("sn", orderInfo.getExternalSn())
                .execute(new JsonCallBack<Order>(new TypeToken<Order>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<Order> response) {
                        progressDialogDismiss();
                        // A null body skips Alipay without any message; only the dialog is closed.
                        if (response.body() != null)
                            PayUtils.alipay(PaymentActivity.this, mHandler, response.body().getOrderString());
                    }

                    @Override
                    public void onError(Response<Order> response) {
                        super.onError(response);
                        progressDialogDismiss();
                    }
                });
    }

}
