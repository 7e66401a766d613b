// Stand-in for XG push's XGPushManager (the SDK isn't served): no push service is here, so
// registration fails, reported to the callback on the main thread with the message
// "no push service", and an activity's stop is nothing to report.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class XGPushManager {
    private static final String TAG = "XGPushManager";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (XGPushConfig.debug) {
            Log.d(TAG, "registerPush: no push service");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, -1, "no push service");
            }
        });
    }

    public static void onActivityStoped(Activity activity) {
    }
}
