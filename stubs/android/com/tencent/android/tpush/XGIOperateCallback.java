// Stand-in for XG push's XGIOperateCallback (the SDK isn't served; no push service is here): told
// how an XGPushManager operation ended.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
