/*
 * An Activity with no members; it is opened after a successful CROWDBRAND payment.
 */
package com.telnelix.client.android.ui.crowdsourcing;

import android.app.Activity;

public class PaySuccessAct extends Activity {
}
