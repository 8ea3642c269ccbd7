/*
 * An Activity with no members.
 */
package com.telnelix.client.android.ui.user;

import android.app.Activity;

public class MeetingDetailReserveAct extends Activity {
}
