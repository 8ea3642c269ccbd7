// WeChat SDK stand-in: WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static final String EXTRA_RESP_TYPE = "wx_resp_type";
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    public static final String EXTRA_ERR_STR = "wx_resp_err_str";
    public static final String EXTRA_REQ_TYPE = "wx_req_type";

    /**
     * Unlike the SDK, this stub ignores context and appId and builds responses from plain extras.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.hasExtra(EXTRA_RESP_TYPE)) {
                    BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_RESP_TYPE, 0));
                    resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                    resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                    handler.onResp(resp);
                    return true;
                }
                if (intent.hasExtra(EXTRA_REQ_TYPE)) {
                    handler.onReq(new BaseReq());
                    return true;
                }
                return false;
            }
        };
    }
}
