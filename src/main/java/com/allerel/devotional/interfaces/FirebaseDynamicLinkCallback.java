/*
 * Declares a callback pair: a link string on success, an error string on failure.
 */
package com.allerel.devotional.interfaces;

public interface FirebaseDynamicLinkCallback {
	void onDynamickLinkSuccess(String link);

	void onDynamickLinkFailed(String error);
}
