// Stand-in for the WeChat SDK's WXWebpageObject (the SDK isn't served; no WeChat app is here): a
// web page link carried by a WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
