/* Stand-in for the Alipay SDK (com.alipay.sdk): no payment service here, so every payment ends as
 * cancelled by the user (resultStatus 6001) and nothing is paid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** 同步调用, 返回 resultStatus={..};memo={..};result={..} */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
