// Stand-in for the Alipay SDK's PayTask (billing; the SDK isn't served): nothing is ever paid.
// pay answers at once with the status 4000 (payment failed), never 9000, in Alipay's result form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={no Alipay here: nothing was paid};result={}";
    }
}
