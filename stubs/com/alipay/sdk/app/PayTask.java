/** Stand-in for Alipay's PayTask (billing is not rebuilt): every payment comes back cancelled by the user, unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers unpaid: resultStatus "6001" (user cancelled). */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "用户取消支付");
        result.put("memo", "用户取消");
        return result;
    }
}
