package com.allerel.devotional.util;

import android.util.Patterns;

public class ValidationUtil {

	public static boolean isEmail(String text) {
		return Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}

	/** Digits only, 6 to 15 of them, with an optional leading "+". */
	public static boolean isValidMobile(String text) {
		return text.matches("\\+?[0-9]{6,15}");
	}
}
