// Stand-in for the Alipay SDK's PayTask: billing stays unpaid; every payment answers "6001" (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID = "6001";
    private static String sNextStatus;

    public PayTask(Activity activity) {
    }

    // Only tests call this hook: it sets the resultStatus of the next payV2 answer only.
    public static synchronized void answerForTest(String resultStatus) {
        sNextStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = sNextStatus != null ? sNextStatus : UNPAID;
            sNextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "用户中途取消" : "");
        return result;
    }
}
