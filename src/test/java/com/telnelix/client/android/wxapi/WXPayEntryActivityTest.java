/*
 * Robolectric tests of the pay callback Activity, driven by response intents that the SDK stub
 * turns into a BaseResp. Each test sets the static payment state in PayHelper and App, then
 * launches the Activity. It then checks the resulting status and payId, any dialog or toast, and,
 * through this class subscribed on the bus, the events posted and the next screen started. The
 * state is static, so setUp resets it before each test.
 */
package com.telnelix.client.android.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.telnelix.client.android.base.App;
import com.telnelix.client.android.ui.pay.PayHelper;
import com.telnelix.client.android.ui.pay.PayHelper.PayBusiness;
import com.telnelix.client.android.ui.pay.PayHelper.PayStatus;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Holds the simple names of posted events in order, each followed by a space; pay() clears it.
     */
    StringBuilder events = new StringBuilder();

    /**
     * Holds the intent last read by did(); it is null when nothing was started.
     */
    Intent started;

    /**
     * Subscribing to Object receives every event posted on the bus.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.append(event.getClass().getSimpleName()).append(' ');
    }

    @Before
    public void setUp() {
        PayHelper.payStatus = null;
        App.payType = "";
        // A new bus for each test drops subscribers that earlier tests registered.
        App.EVENTBUS_ACTIVITY = new EventBus();
        App.EVENTBUS_ACTIVITY.register(this);
    }

    /**
     * Builds the extras the SDK stub reads. In these tests, type 5 is handled as a pay response
     * and type 1 is ignored.
     */
    static Intent response(int type, int errCode, String errStr) {
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_RESP_TYPE, type)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_ERR_STR, errStr);
    }

    /**
     * Takes the next started activity and returns the events, then "> ", then that screen's simple
     * class name. For example, it returns "AirOrderPay WxPayEvent PayFailEvent > AirControlV2Act"
     * after a successful AIR payment.
     */
    String did(Activity activity) {
        started = shadowOf(activity).getNextStartedActivity();
        return events + "> " + (started == null ? "" : started.getComponent().getClassName().replaceAll(".*\\.", ""));
    }

    /**
     * Every payment uses payId "p1" and errStr "bad". setup() takes the Activity through create,
     * start and resume.
     */
    Activity pay(PayBusiness business, int errCode) {
        PayHelper.payBusiness = business;
        PayHelper.payId = "p1";
        events.setLength(0);
        return Robolectric.buildActivity(WXPayEntryActivity.class, response(5, errCode, "bad")).setup().get();
    }

    @Test
    public void printShowsResultDialog() {
        // Each case pairs an errCode with the expected start of the dialog text.
        for (String c : new String[] {"0 充值成功", "-1 错误:可能的原因", "-2 充值取消", "-3 充值失败"}) {
            // This is set on every pass because the Activity resets payType to "", as checked
            // below.
            App.payType = "print";
            Activity activity = pay(null, Integer.parseInt(c.split(" ")[0]));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith("微信支付结果:" + c.split(" ")[1]));
            assertEquals("", App.payType);
            assertFalse(activity.isFinishing());
            dialog.dismiss();
            // The Activity finishes only after the dismissed dialog's queued work has run.
            shadowOf(activity.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void paidPostsEventsAndOpensScreen() {
        // Each case lists the business, any events expected before the two common ones, and the
        // screen opened, which is empty when none is. The null case leaves payBusiness unset.
        String[] cases = {"MEETING > ", "RESOURCE > ", "RECHARGE > ", "EVENT > ", "TICKET > ",
                "APARTMENT2 PayResultEvent > ApartmentOrderListAct", "DEPOSIT Recharge > PayResultAct",
                "ANSWER AnswerIssueEvent > AnswerDetailAct", "SEEANSWER AnswerIssueEvent > ",
                "CROWDBRAND PayResultEvent > PaySuccessAct", "SPACEOREDER PayResultEvent > PayResultAct",
                "AIR AirOrderPay > AirControlV2Act", "SHORTORDER PayResultEvent > PayResultAct", "null > PayResultAct"};
        // These values show up in the extras of the CROWDBRAND screen, as checked below.
        PayHelper.businessName = "企业";
        PayHelper.enterpriseId = "e1";
        PayHelper.payPrice = 9.5;
        for (String c : cases) {
            String name = c.split(" ")[0];
            Activity activity = pay(name.equals("null") ? null : PayBusiness.valueOf(name), 0);
            // For example, "AIR AirOrderPay > AirControlV2Act" expects "AIR AirOrderPay WxPayEvent
            // PayFailEvent > AirControlV2Act".
            assertEquals(c.replace("> ", "WxPayEvent PayFailEvent > "), name + " " + did(activity));
        }
        did(pay(PayBusiness.ANSWER, 0));
        assertEquals("p1", started.getStringExtra("payId"));
        did(pay(PayBusiness.CROWDBRAND, 0));
        assertEquals("4 企业 e1 9.5", started.getStringExtra("pay_type") + " " + started.getStringExtra("ent_name")
                + " " + started.getStringExtra("enterprise_id") + " " + started.getStringExtra("pay_price"));
        // Only the presence of create_date is checked, not its value.
        assertTrue(started.hasExtra("create_date"));
    }

    @Test
    public void cancelledOrFailedKeepsPayIdOnlyForItsBusinesses() {
        // A cancel keeps payId only for MEETING through TICKET and clears it for every other
        // business.
        for (PayBusiness business : PayBusiness.values()) {
            pay(business, -2);
            assertEquals(business.ordinal() < 5 ? "p1" : null, PayHelper.payId); // MEETING to TICKET
        }
        Activity activity = pay(PayBusiness.AIR, -2);
        assertEquals(PayStatus.CANCEL, PayHelper.payStatus);
        assertEquals("WxPayEvent PayFailEvent > ", did(activity));
        // A cancel shows no toast, while -1 shows a toast with the code and errStr.
        assertNull(ShadowToast.getTextOfLatestToast());
        activity = pay(PayBusiness.AIR, -1);
        assertEquals(PayStatus.FAIL, PayHelper.payStatus);
        assertEquals("调用微信支付失败！errCode=-1 & errStr=bad", ShadowToast.getTextOfLatestToast());
        assertEquals("WxPayEvent PayFailEvent > ", did(activity));
        // A failed payment finishes the Activity at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherTypeIgnoredAndNewIntentHandled() {
        PayHelper.payBusiness = PayBusiness.AIR;
        ActivityController<WXPayEntryActivity> controller =
                Robolectric.buildActivity(WXPayEntryActivity.class, response(1, 0, null)).setup();
        // A type-1 response sets no status, posts nothing and opens no screen.
        assertNull(PayHelper.payStatus);
        assertEquals("> ", did(controller.get()));
        // newIntent hands a second response to the same Activity, which then handles it as a
        // success.
        controller.newIntent(response(5, 0, null));
        assertEquals(PayStatus.SUCCESS, PayHelper.payStatus);
        assertEquals("AirOrderPay WxPayEvent PayFailEvent > AirControlV2Act", did(controller.get()));
    }
}
