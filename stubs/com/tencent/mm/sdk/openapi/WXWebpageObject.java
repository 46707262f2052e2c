/* Stand-in for the WeChat SDK's WXWebpageObject (not served by any registry): a web page link as the media of a shared message. */
package com.tencent.mm.sdk.openapi;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject
{
  public String webpageUrl;
}
