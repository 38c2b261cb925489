/*
 * Builds non-cancellable AlertDialogs, always on the main thread, and keeps the last one shown in
 * a field so release() can close it. Callers supply View listeners. The builder's DialogInterface
 * clicks are turned into calls on those listeners with the dialog's button for the same which, so
 * a listener can act on the button it came from.
 */
package com.allerel.devotional.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The app's dialogs. Each button calls its View.OnClickListener with the button; the listener
 * closes the dialog with release().
 */
public class AlertBoxUtil {

	/**
	 * Holds only the most recent dialog: showing another replaces the reference and does not
	 * dismiss the earlier one.
	 */
	public AlertDialog dialog;

	public void confirmationAlert(Context context, String title, String message, View.OnClickListener okListener) {
		// No negative listener is given, so the dialog has only the OK button.
		show(context, title, message, context.getString(android.R.string.ok), okListener, null, null);
	}

	public void decisionAlert(Context context, String title, String message, View.OnClickListener positiveListener,
			View.OnClickListener negativeListener, String[] buttonLabels) {
		// buttonLabels needs at least two entries, [0] for the positive button and [1] for the
		// negative one; fewer throws ArrayIndexOutOfBoundsException.
		show(context, title, message, buttonLabels[0], positiveListener, buttonLabels[1], negativeListener);
	}

	public void messageAlert(Context context, String title, String message) {
		confirmationAlert(context, title, message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				release();
			}
		});
	}

	/**
	 * Clearing the field makes a second call, or a call with nothing shown, do nothing.
	 */
	public void release() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void show(final Context context, final String title, final String message, final String positiveLabel,
			final View.OnClickListener positiveListener, final String negativeLabel, final View.OnClickListener negativeListener) {
		if (Looper.myLooper() != Looper.getMainLooper()) { // the splash's country thread (refreshPopup)
			// Off the main thread, the same arguments are reposted to the main looper and this
			// call returns at once, so the field is set later, not by the time show returns.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(context, title, message, positiveLabel, positiveListener, negativeLabel, negativeListener);
				}
			});
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The field is read when the button is clicked, so the listener gets a
						// button of the dialog this object last showed.
						positiveListener.onClick(dialog.getButton(which));
					}
				});
		// Without a negative listener, no negative button is added and negativeLabel is ignored.
		if (negativeListener != null) {
			builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					negativeListener.onClick(dialog.getButton(which));
				}
			});
		}
		// builder.show() creates and displays the dialog in one step; the field keeps it for
		// release() and for the click handlers.
		dialog = builder.show();
	}
}
