/*
 * Stand-in for the Parse SDK's PushService. Push delivery can't be had here; this only keeps the
 * activity that a push would open.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {
	public static Class<? extends Activity> defaultPushCallback;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
	}
}
