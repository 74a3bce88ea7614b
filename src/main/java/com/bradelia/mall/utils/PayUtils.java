package com.bradelia.mall.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bradelia.mall.activity.cart.PaymentResultActivity;
import com.bradelia.mall.bean.OrderPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

/**
 * Hands payments to Alipay and WeChat; their answer opens PaymentResultActivity with "payStatus"
 * Success, Cancel or Failed.
 */
public class PayUtils {

    /**
     * The handler that takes Alipay's answer for the activity. It only keeps the activity (it is
     * made in field initialisers, before the activity is attached).
     */
    public static Handler getAlipayHandler(final Activity activity) {
        // Bound to the main looper, so showResult runs on the UI thread.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 9000 maps to Success and 6001 to Cancel. Any other or missing status is Failed.
                String status = ((Map<String, String>) msg.obj).get("resultStatus");
                showResult(activity, "9000".equals(status) ? "Success" : "6001".equals(status) ? "Cancel" : "Failed");
            }
        };
    }

    /**
     * Pays the server-signed order string with Alipay, off the main thread as the SDK requires.
     */
    public static void alipay(final Activity activity, final Handler handler, final String orderString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until Alipay answers, which is why it runs on this thread.
                Map<String, String> result = new PayTask(activity).payV2(orderString, true);
                // The handler reads only obj, the result map. The what value 1 is not checked.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    public static void wxPay(final Activity activity, OrderPayInfo orderPayInfo) {
        PayReq req = new PayReq();
        req.prepayId = orderPayInfo.getTn();
        IWXAPI.sendReq(req, new IWXAPI.IWXAPIEventHandler() {
            @Override
            public void onResp(int errCode) {
                // errCode 0 means Success and -2 means Cancel. Every other code is Failed.
                showResult(activity, errCode == 0 ? "Success" : errCode == -2 ? "Cancel" : "Failed");
            }
        });
    }

    private static void showResult(Activity activity, String status) {
        Intent intent = new Intent(activity, PaymentResultActivity.class);
        intent.putExtra("payStatus", status);
        activity.startActivity(intent);
    }
}
