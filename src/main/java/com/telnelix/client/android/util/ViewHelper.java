/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss in the default time zone, with a new formatter
 * on each call.
 */
package com.telnelix.client.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewHelper {

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
