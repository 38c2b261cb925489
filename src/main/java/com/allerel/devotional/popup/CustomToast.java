package com.allerel.devotional.popup;

import android.content.Context;
import android.widget.Toast;

/** A long toast with a title line above the message. */
public class CustomToast {

	public Context context;

	public CustomToast(Context context) {
		this.context = context;
	}

	public void popupToast(int type, String title, String message) {
		String text = title == null || title.length() == 0 ? message : title + "\n" + message;
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
