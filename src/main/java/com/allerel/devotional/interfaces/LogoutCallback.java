/*
 * Logout calls onlogout after a successful logout request clears the stored user.
 */
package com.allerel.devotional.interfaces;

public interface LogoutCallback {
	void onlogout();
}
