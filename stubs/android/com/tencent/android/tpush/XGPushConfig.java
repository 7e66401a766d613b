// Stand-in for XG push's XGPushConfig (the SDK isn't served; no push service is here): only the
// debug switch, which makes XGPushManager log what it does.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
