/*
 * Delivery-time popup that supplies only the pop_tk_send_time layout; all other behaviour is
 * inherited from CaiPop.
 */
package com.bradelia.mall.activity.takeout.pop;

import android.content.Context;

import com.bradelia.mall.R;

/**
 * 外卖下单：选择送达时间的底部弹窗
 */
public class SendTimePop extends CaiPop {

    public SendTimePop(Context context) {
        super(context, R.layout.pop_tk_send_time);
    }
}
