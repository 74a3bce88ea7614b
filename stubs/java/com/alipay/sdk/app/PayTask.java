// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). Billing: nothing is ever paid here. payV2 answers
// resultStatus "6001" (the user cancelled), or "9000" (paid) only when a test has set PayTask.paid = true.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        // Only resultStatus is set and orderInfo is ignored, unlike the SDK, which also returns
        // result and memo.
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }
}
