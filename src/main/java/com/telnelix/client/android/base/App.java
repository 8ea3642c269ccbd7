/*
 * Holds app-wide static state that screens share: the pending pay type string and one EventBus
 * instance.
 */
package com.telnelix.client.android.base;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    public static String payType = "";

    public static EventBus EVENTBUS_ACTIVITY = new EventBus();
}
