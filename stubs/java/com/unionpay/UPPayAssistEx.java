// Stand-in for the UnionPay payment plug-in (com.unionpay.UPPayAssistEx). Billing: nothing is ever paid here. Like
// the plug-in, it answers the calling activity's onActivityResult (request code 10) with extra "pay_result":
// "cancel", or "success" only when a test has set UPPayAssistEx.paid = true.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    public static boolean paid;

    /**
     * Ignores spId, sysProvider, tn and mode, which the UnionPay plug-in uses to pay that tn.
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        final Activity activity = (Activity) context;
        final Intent data = new Intent();
        data.putExtra("pay_result", paid ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, 10, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return 0;
    }
}
