/*
 * Payment-method popup that supplies only the pop_tk_pay layout; everything else is inherited from
 * CaiPop.
 */
package com.bradelia.mall.activity.takeout.pop;

import android.content.Context;

import com.bradelia.mall.R;

/**
 * 外卖下单：选择支付方式的底部弹窗
 */
public class PayPop extends CaiPop {

    public PayPop(Context context) {
        super(context, R.layout.pop_tk_pay);
    }
}
