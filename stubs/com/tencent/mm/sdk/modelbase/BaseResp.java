// WeChat SDK stand-in: BaseResp.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;

    public String errStr;

    private final int type;

    /**
     * The SDK's BaseResp is abstract; in this stub, the constructor sets the type.
     */
    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
