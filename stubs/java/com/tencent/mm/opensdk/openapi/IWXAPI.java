// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) pay call. Billing: nothing is ever paid here. The real
// SDK answers the app's WXPayEntryActivity; this one answers the handler given with the request, on the main looper:
// errCode -2 (the user cancelled), or 0 (paid) only when a test has set IWXAPI.paid = true.
package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {

    public static boolean paid;

    public static boolean sendReq(PayReq req, final IWXAPIEventHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onResp(paid ? 0 : -2);
            }
        });
        return true;
    }

    public interface IWXAPIEventHandler {
        void onResp(int errCode);
    }
}
