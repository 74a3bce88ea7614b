/*
 * Shows the user's wallet: on each resume it posts the user id, then fills in the total and
 * available balances and whether a payment password is set. The password-service row gets its
 * click listener only inside a successful response. That row opens the service screen when a
 * password exists, or the set-password screen when none does. Taps on the status text, the
 * recharge row and the bill row open their own screens.
 */
package com.bradelia.mall.activity.purse;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.PurseDetail;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 钱包首页
 */
public class PurseHomeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_title_right)
    TextView topTitleRight;
    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.ll_bill)
    LinearLayout llBill;
    @BindView(R.id.tv_purse_state)
    TextView tvPurseState;
    //设置密码
    private TextView tvshezhimima;
    //账户余额
    private TextView tvzhye;
    //可用余额
    private TextView tvkyye;
    private LinearLayout llpursepsdservice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bradelia_purse;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // These four views are found by id instead of by annotation, and they must be set here
        // because initData's success callback writes to them.
        tvshezhimima = (TextView) findViewById(R.id.tv_shezhimima);
        tvzhye = (TextView) findViewById(R.id.tv_zhye);
        tvkyye = (TextView) findViewById(R.id.tv_kyye);
        llpursepsdservice = (LinearLayout) findViewById(R.id.ll_pursepsd_service);

        topTitle.setText("优选钱包");
    }

    /**
     * Reloading in onResume refreshes the balances and the password status when the user comes
     * back, for example after setting a password on a screen opened from the service row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initData() {

        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<PurseDetail>post("https://www.mall-server.example/yyyshopping/app/deposit/detail.jhtml")
                .params("userId",getAppContext().getUserInfo().getUserid())
                .execute(new JsonCallBack<PurseDetail>(new TypeToken<PurseDetail>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PurseDetail> response) {
                        progressDialogDismiss();

                        // Both balances go through StringUtils.floatToString before the unit text
                        // is added; the total carries a label, while the available balance shows
                        // only the amount.
                        tvzhye.setText("账户余额:" + StringUtils.floatToString(response.body().getBalance()) + "元");
                        tvkyye.setText(StringUtils.floatToString(response.body().getAvailablebalance()) + "元");
                        if (response.body().isHasPayPassword()) {
                            tvshezhimima.setText("已设置");
                            // Only the set branch changes the colour; the unset branch leaves the
                            // colour as it already is.
                            tvshezhimima.setTextColor(ContextCompat.getColor(PurseHomeActivity.this, R.color.blue_pay));
                        } else {
                            tvshezhimima.setText("未设置");
                        }
                        // The listener is replaced on each successful load and reads the response
                        // it was created with, so a tap follows the password status of the latest
                        // load; before any success, this code attaches no listener to the row.
                        llpursepsdservice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (response.body().isHasPayPassword()) {
                                    Intent intent = new Intent(PurseHomeActivity.this, PurseServiceActivity.class);
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(PurseHomeActivity.this, PurseSetPasswordActivity.class);
                                    startActivity(intent);
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(Response<PurseDetail> response) {
                        super.onError(response);
                        // Only an IllegalStateException's message is shown; other errors get only
                        // the superclass onError.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        }
                        progressDialogDismiss();
                    }
                });
    }

    /**
     * Back is handled here by finish, since this activity attaches no other listener to the icon.
     */
    @OnClick({R.id.iv_back, R.id.tv_purse_state, R.id.ll_recharge, R.id.ll_bill})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_purse_state: //账户状态
                Intent intent = new Intent();
                intent.setClass(this, PurseStateActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_recharge://钱包充值
                Intent intent1 = new Intent();
                intent1.setClass(this, PurseDepositCardActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_bill:   //账单明细
                Intent intent2 = new Intent();
                intent2.setClass(this, PurseBillActivity.class);
                startActivity(intent2);
                break;

        }
    }
}
