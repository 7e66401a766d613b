// Stand-in for the WeChat SDK's PayReq (the SDK isn't served; no WeChat app is here): the request
// to pay an order; IWXAPI.sendReq pays nothing.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
