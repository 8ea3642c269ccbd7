// WeChat SDK stand-in: BaseReq.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
