/*
 * Keeps a single static ProgressDialog. Showing a new one first dismisses the old one, and
 * dismissing clears the field, so null means none is open.
 */
package com.allerel.devotional.util;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog the app shows while a request runs. */
public class ProgressDialogClass {

	public static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		dismissProgressDialog();
		// Indeterminate and not cancellable by the user, so only dismissProgressDialog closes it.
		progressDialog = ProgressDialog.show(context, "", message, true, false);
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
