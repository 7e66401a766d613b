// Stand-in for the WeChat SDK's IWXAPI (the SDK isn't served; no WeChat app is here): see
// WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
