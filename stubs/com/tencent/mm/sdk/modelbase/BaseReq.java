// Stand-in for the WeChat SDK's BaseReq: WeChat can't run here.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
