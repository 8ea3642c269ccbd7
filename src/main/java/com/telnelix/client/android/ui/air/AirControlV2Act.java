/*
 * An Activity with no members; it is opened after a successful AIR payment.
 */
package com.telnelix.client.android.ui.air;

import android.app.Activity;

public class AirControlV2Act extends Activity {
}
