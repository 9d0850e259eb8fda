/*
 * Stand-in for the Alipay SDK's PayTask: billing is not served, so pay() answers that the user
 * cancelled (resultStatus 6001). Only a test's call to answerPaidForTest(true) makes it answer
 * paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** Returns "resultStatus={...};memo={...};result={...}". */
    public String pay(String orderInfo, boolean showLoading) {
        // Opens no Alipay payment flow, unlike the SDK; the answer depends only on answerPaid.
        if (answerPaid) {
            return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }

    /** Test helper: whether pay() answers paid (9000) instead of cancelled (6001). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }
}
