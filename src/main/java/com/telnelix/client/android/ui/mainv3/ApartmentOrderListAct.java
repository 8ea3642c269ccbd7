/*
 * An Activity with no members; it is opened after a successful APARTMENT2 payment.
 */
package com.telnelix.client.android.ui.mainv3;

import android.app.Activity;

public class ApartmentOrderListAct extends Activity {
}
