/*
 * An Activity with no members; it is opened after a successful ANSWER payment.
 */
package com.telnelix.client.android.ui.answer;

import android.app.Activity;

public class AnswerDetailAct extends Activity {
}
