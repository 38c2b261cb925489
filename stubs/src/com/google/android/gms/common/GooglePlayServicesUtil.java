// Stand-in for Google Play services' GooglePlayServicesUtil: the stand-in services are always there. An error
// dialog exists only for what the user can fix on the device (services missing, out of date, disabled: 1-3).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode < 1 || errorCode > 3)
			return null;
		return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
	}
}
