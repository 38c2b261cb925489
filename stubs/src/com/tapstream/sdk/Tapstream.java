// Stand-in for the Tapstream SDK's Tapstream: records nothing.
package com.tapstream.sdk;

import android.app.Application;

public class Tapstream {
	public static void create(Application application, String accountName, String developerSecret, Config config) {
	}
}
