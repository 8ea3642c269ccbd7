/*
 * Receives WeChat SDK callbacks for the app's payments and turns a pay response into shared state,
 * events and navigation. onCreate and onNewIntent both pass the incoming intent to the IWXAPI,
 * which calls back onReq or onResp on this activity. onResp takes the shared PayHelper.payId,
 * keeps it shared only for some business kinds, then handles a pay response one of two ways: a
 * result dialog when App.payType is "print", or else it sets PayHelper.payStatus, posts events on
 * App.EVENTBUS_ACTIVITY and opens a screen chosen by PayHelper.payBusiness. toMeeting sends a pay
 * id to the reserve endpoint and opens the reservation detail when a reserve id comes back.
 */
package com.telnelix.client.android.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnelix.client.android.base.App;
import com.telnelix.client.android.data.Constant;
import com.telnelix.client.android.entity.EventNotify;
import com.telnelix.client.android.entity.PayFailEvent;
import com.telnelix.client.android.entity.PayResultEvent;
import com.telnelix.client.android.entity.Recharge;
import com.telnelix.client.android.ui.air.AirControlV2Act;
import com.telnelix.client.android.ui.answer.AnswerDetailAct;
import com.telnelix.client.android.ui.crowdsourcing.PaySuccessAct;
import com.telnelix.client.android.ui.mainv3.ApartmentOrderListAct;
import com.telnelix.client.android.ui.pay.PayHelper;
import com.telnelix.client.android.ui.pay.PayResultAct;
import com.telnelix.client.android.ui.user.MeetingDetailReserveAct;
import com.telnelix.client.android.util.CommonHttp;
import com.telnelix.client.android.util.LogUtil;
import com.telnelix.client.android.util.RequestParamsUtil;
import com.telnelix.client.android.util.StringUtil;
import com.telnelix.client.android.util.ToastUtil;
import com.telnelix.client.android.util.ViewHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class WXPayEntryActivity extends WXCallbackActivity implements
        IWXAPIEventHandler {

    final String TAG = WXPayEntryActivity.class.getSimpleName();

    /**
     * Created in onCreate; onNewIntent relies on it already being set, which the activity
     * lifecycle ensures because onCreate runs first.
     */
    private IWXAPI api;

    /**
     * Copied from PayHelper.payId at the start of each onResp, so it outlives the clearing of the
     * shared value and can still be passed on to screens such as AnswerDetailAct.
     */
    private String payId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent parses the SDK data in the intent and dispatches it to onReq or onResp on
        // this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest callback instead of
        // the one the activity was first started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests sent from WeChat are only logged; nothing else reacts to them.
        LogUtil.i(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Take the shared id and clear it, so an id from this payment does not carry over to the
        // next one.
        payId = PayHelper.payId;
        PayHelper.payId = null;
        // keep the pay id only for these businesses
        if ((PayHelper.payBusiness != null && PayHelper.payBusiness == PayHelper.PayBusiness.MEETING)
                || PayHelper.payBusiness == PayHelper.PayBusiness.RESOURCE
                || PayHelper.payBusiness == PayHelper.PayBusiness.RECHARGE
                || PayHelper.payBusiness == PayHelper.PayBusiness.EVENT
                || PayHelper.payBusiness == PayHelper.PayBusiness.TICKET) {
            // For MEETING, RESOURCE, RECHARGE, EVENT and TICKET the shared id is put back; for any
            // other kind, or a null payBusiness (every == test is then false), it stays null and
            // only the field keeps it.
            PayHelper.payId = payId;
        }

        LogUtil.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Any other response type skips everything below, so payStatus is not touched, no events
        // are posted and the activity is not finished here.
        if (resp.getType() == 5) { // pay response
            LogUtil.i(TAG, resp.errStr + ";code=" + resp.errCode);
            // TextUtils.equals also copes with a null payType, which simply falls through to the
            // regular payment branch.
            if (TextUtils.equals(App.payType, "print")) {
                String result = "充值失败";
                // errCode 0 means success, -1 gives a text listing likely app id or signature
                // setup causes, -2 means cancelled; any other code keeps the default failure text.
                if (resp.errCode == 0) {
                    result = "充值成功";
                } else if (resp.errCode == -1) {
                    result = "错误:"
                            + "可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。";
                } else if (resp.errCode == -2) {
                    result = "充值取消";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("微信支付");
                builder.setMessage("微信支付结果:" + result);
                // The activity stays open under the dialog and only finishes once the user
                // dismisses it, unlike the regular branch, which finishes at once.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                builder.show();
                // Reset so the next payment takes the regular branch unless the print flow sets it
                // again.
                App.payType = "";
            } else {
                if (resp.errCode == 0) {
                    PayHelper.payStatus = PayHelper.PayStatus.SUCCESS;
                    // 订票
                    if ((PayHelper.payBusiness != null && PayHelper.payBusiness == PayHelper.PayBusiness.TICKET)) {
                        // For TICKET, MEETING, EVENT, RECHARGE and RESOURCE a success only sets
                        // the shared id again (it was already restored above); no screen is opened
                        // and the activity just finishes.
                        PayHelper.payId = payId;

                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.MEETING) {
                        PayHelper.payId = payId;

                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.EVENT) {
                        PayHelper.payId = payId;

                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.APARTMENT2) {
                        // The event is posted before the order list is opened, so current
                        // subscribers can refresh first.
                        App.EVENTBUS_ACTIVITY.post(new PayResultEvent());
                        startActivity(ApartmentOrderListAct.class);

                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.DEPOSIT) {
                        App.EVENTBUS_ACTIVITY.post(new Recharge());
                        startActivity(PayResultAct.class);
                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.RECHARGE) {
                        PayHelper.payId = payId;
                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.ANSWER) {
                        App.EVENTBUS_ACTIVITY.post(new EventNotify.AnswerIssueEvent());
                        Intent intent = new Intent(this,
                                AnswerDetailAct.class);
                        // The local copy is needed here: ANSWER is not among the kinds that keep
                        // PayHelper.payId, so the shared value is already null.
                        intent.putExtra("payId", payId); // 路由值
                        startActivity(intent);

                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.SEEANSWER) {
                        App.EVENTBUS_ACTIVITY.post(new EventNotify.AnswerIssueEvent());

                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.CROWDBRAND) {
                        App.EVENTBUS_ACTIVITY.post(new PayResultEvent());
                        Intent intent = new Intent(this, PaySuccessAct.class);
                        // Passes the business name, enterprise id, the current time as the
                        // creation date and the price turned into a string, all from PayHelper.
                        intent.putExtra("pay_type", "4"); // 路由值
                        intent.putExtra("ent_name", PayHelper.businessName); // 路由值
                        intent.putExtra("enterprise_id",
                                PayHelper.enterpriseId); // 路由值
                        intent.putExtra("create_date", ViewHelper.getCurrentTime()); // 路由值
                        intent.putExtra("pay_price",
                                String.valueOf(PayHelper.payPrice)); // 路由值

                        startActivity(intent);
                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.RESOURCE) {
                        PayHelper.payId = payId;
                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.SPACEOREDER) {
                        App.EVENTBUS_ACTIVITY.post(new PayResultEvent());
                        startActivity(PayResultAct.class);
                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.AIR) {
                        App.EVENTBUS_ACTIVITY.post(new EventNotify.AirOrderPay());
                        startActivity(AirControlV2Act.class);
                    } else if (PayHelper.payBusiness != null
                            && PayHelper.payBusiness == PayHelper.PayBusiness.SHORTORDER) {
                        App.EVENTBUS_ACTIVITY.post(new PayResultEvent());
                        startActivity(PayResultAct.class);
                    } else {
                        // Also reached when payBusiness is null or is a kind not listed above.
                        startActivity(PayResultAct.class);
                    }

                } else if (resp.errCode == -2) {
                    // A cancel only records the status and logs it; no message is shown to the
                    // user.
                    PayHelper.payStatus = PayHelper.PayStatus.CANCEL;

                    LogUtil.i(TAG, "用户取消支付");
                } else {
                    // Any code other than 0 and -2 counts as a failure and is shown in a toast
                    // with both the code and the SDK's error string.
                    PayHelper.payStatus = PayHelper.PayStatus.FAIL;
                    String errMsg = "errCode=" + resp.errCode + " & "
                            + "errStr=" + resp.errStr;
                    ToastUtil.show(this, "调用微信支付失败！" + errMsg);
                }
                // Both events below are posted after finish for every outcome of the regular
                // branch (success, cancel or failure), so subscribers must check
                // PayHelper.payStatus themselves.
                finish();
                App.EVENTBUS_ACTIVITY.post(new EventNotify.WxPayEvent());
                App.EVENTBUS_ACTIVITY.post(new PayFailEvent());
            }
        }
    }

    private void toMeeting(String payId) {
        AjaxParams params = new AjaxParams();
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("pay_id", payId);
        // The pay id is wrapped by getHttpParamsV3 and sent as the single "params" form field.
        params.put("params", RequestParamsUtil.getHttpParamsV3(values));
        new CommonHttp(this, new CommonHttp.HttpResultHandlerImpl() {

            @Override
            public void onBusinessFail(JSONObject resp, Bundle extra) {
                super.onBusinessFail(resp, extra);
                // Business failures and connection errors also post PayResultEvent, so listeners
                // are notified whatever the request outcome.
                App.EVENTBUS_ACTIVITY.post(new PayResultEvent());
            }

            @Override
            public void onConnectError(Bundle extra) {
                super.onConnectError(extra);
                App.EVENTBUS_ACTIVITY.post(new PayResultEvent());
            }

            @Override
            public void onBusinessSuccess(JSONObject resp, Bundle extra) {
                // The reservation screen opens only when "data" exists and holds a non-empty
                // reserve_id; PayResultEvent is posted either way.
                JSONObject js = resp.optJSONObject("data");
                if (js != null) {
                    String reserve_id = js.optString("reserve_id");
                    if (StringUtil.isNotEmpty(reserve_id)) {
                        Intent in = new Intent(WXPayEntryActivity.this,
                                MeetingDetailReserveAct.class);
                        in.putExtra("id", reserve_id);
                        WXPayEntryActivity.this.startActivity(in);
                    }
                }

                App.EVENTBUS_ACTIVITY.post(new PayResultEvent());
            }
        }).configMethod(CommonHttp.Method.POST).sendRequest(Constant.RESERVE_ID, params);
    }

    /**
     * Overload of Activity.startActivity that builds a plain Intent for the class; the overloads
     * are told apart by their parameter types.
     */
    public void startActivity(Class<? extends Activity> clz) {
        Intent data = new Intent(this, clz);
        startActivity(data);
    }

    /*
     * 传递字符串参数
     */
    public void startActivity(Class<? extends Activity> clz, String key,
                              String value) {
        Intent data = new Intent(this, clz);
        // Adds a single string extra under the given key before the launch.
        data.putExtra(key, value);
        startActivity(data);
    }

    /*
     * 传递对象参数
     */
    public void startActivity(Class<? extends Activity> clz, Bundle arg) {
        Intent data = new Intent(this, clz);
        // putExtras copies every entry of the bundle into the intent's extras.
        data.putExtras(arg);
        startActivity(data);
    }

}
