/* Stand-in for the WeChat SDK's WXMediaMessage (not served by any registry): the shared message with its title, text and media object. */
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage
{
  public interface IMediaObject
  {
  }

  public String title;
  public String description;
  public IMediaObject mediaObject;

  public WXMediaMessage(IMediaObject mediaObject)
  {
    this.mediaObject = mediaObject;
  }
}
