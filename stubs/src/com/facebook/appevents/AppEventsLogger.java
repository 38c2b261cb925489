// Stand-in for the Facebook SDK's AppEventsLogger: records nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
	public static void activateApp(Application application, String applicationId) {
	}
}
