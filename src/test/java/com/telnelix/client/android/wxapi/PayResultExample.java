/*
 * Runs the pay callback Activity once, with inputs taken from system properties, and prints what
 * happened instead of asserting. The properties business, payId, payType, errCode (default -2) and
 * errStr set the shared payment state and a type-5 response intent. The output shows the resulting
 * payStatus and payId, the events posted, the screen opened and its extras, the last dialog
 * message, the last toast, and whether the Activity is finishing.
 */
package com.telnelix.client.android.wxapi;

import android.app.Activity;
import android.app.AlertDialog;

import com.telnelix.client.android.base.App;
import com.telnelix.client.android.ui.pay.PayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayResultExample {

    @Test
    public void run() {
        WXPayEntryActivityTest app = new WXPayEntryActivityTest();
        // Reuses the test's setUp, which resets shared state and registers the event recorder on a
        // new bus.
        app.setUp();
        String business = System.getProperty("business", "");
        // An empty property leaves payBusiness null; an unknown name makes valueOf throw.
        PayHelper.payBusiness = business.isEmpty() ? null : PayHelper.PayBusiness.valueOf(business);
        PayHelper.payId = System.getProperty("payId");
        App.payType = System.getProperty("payType", "");
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class, WXPayEntryActivityTest.response(5,
                Integer.parseInt(System.getProperty("errCode", "-2")), System.getProperty("errStr"))).setup().get();
        // This is null when the run showed no dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("payStatus: " + PayHelper.payStatus + ", payId: " + PayHelper.payId
                + "\nevents > screen: " + app.did(activity) + " " + (app.started == null ? "" : app.started.getExtras())
                + "\ndialog: " + (dialog == null ? "" : shadowOf(dialog).getMessage())
                + "\ntoast: " + ShadowToast.getTextOfLatestToast() + "\nfinished: " + activity.isFinishing());
    }
}
