// Stand-in for the WeChat SDK's BaseReq (the SDK isn't served; no WeChat app is here): what
// IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
