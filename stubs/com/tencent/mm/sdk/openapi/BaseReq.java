/* Stand-in for the WeChat SDK's BaseReq (not served by any registry): a request from WeChat; only a parameter type here. */
package com.tencent.mm.sdk.openapi;

public class BaseReq
{
}
