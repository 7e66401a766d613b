// Stand-in for the WeChat SDK's WXAPIFactory (the SDK isn't served): no WeChat app is installed
// here, so the IWXAPI it makes registers nothing and sends nothing: registerApp and sendReq log
// that and answer false; nothing is shared and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.w(TAG, "no WeChat app here: app " + id + " not registered");
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.w(TAG, "no WeChat app here: " + req.getClass().getSimpleName() + " not sent, nothing shared or paid");
                return false;
            }
        };
    }
}
