// Stand-in for the WeChat SDK's WXMediaMessage (the SDK isn't served; no WeChat app is here): the
// message a SendMessageToWX.Req would share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries, such as a WXWebpageObject. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
