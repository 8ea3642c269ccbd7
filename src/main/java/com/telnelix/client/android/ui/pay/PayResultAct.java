/*
 * An Activity with no members; it is the default screen shown after a successful payment.
 */
package com.telnelix.client.android.ui.pay;

import android.app.Activity;

public class PayResultAct extends Activity {
}
