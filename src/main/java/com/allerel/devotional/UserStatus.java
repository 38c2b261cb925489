package com.allerel.devotional;

import android.app.Activity;
import android.content.Intent;

import com.allerel.devotional.msdn.MsisdnAllCountryActivity;

/**
 * The user's subscription state, as the server sends it in "userSubscriptionStatus": status "0" a
 * new user, "1" an active subscription, "2" subscribed (not yet active), "3" unsubscribed;
 * trialStatus "1" a running trial. Also routes the user by that state.
 */
public class UserStatus {

	public Activity activity;

	public UserStatus(Activity activity) {
		this.activity = activity;
	}

	public static boolean isUserStatusNewUser() {
		return "0".equals(Config1.subscriptionUserType);
	}

	public static boolean isUserStatusActivate() {
		return "1".equals(Config1.subscriptionUserType);
	}

	public static boolean isUserStatusSubscribed() {
		return "2".equals(Config1.subscriptionUserType);
	}

	public static boolean isSubscriptionActive() {
		return isUserStatusActivate() || "1".equals(Config1.trialStatus);
	}

	/** An unpaid user, who may stream only up to the daily limit. */
	public static boolean isUserUnsubscribedAccessSong() {
		return !isSubscriptionActive();
	}

	/**
	 * Opens the sign-in screen. After a logout it becomes the only screen; otherwise it replaces
	 * the calling screen, except the home screen, which stays below it.
	 */
	public void mainLandingPage(boolean isFirstTime, boolean isLogout) {
		Intent intent = new Intent(activity, MsisdnAllCountryActivity.class);
		intent.putExtra("isFirstLogin", isFirstTime);
		if (isLogout) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		activity.startActivity(intent);
		Config1.pushActivityTrasaction(activity);
		if (!(activity instanceof BaseFragmentActivity)) {
			activity.finish();
		}
	}

	/**
	 * With openHome, a signed-in user goes home, and a new user gets the subscription pack on top
	 * of home; with finish, the calling screen closes.
	 */
	public void userStatusMethod(boolean openHome, boolean finish) {
		if (openHome) {
			Intent home = new Intent(activity, BaseFragmentActivity.class);
			home.putExtras(activity.getIntent());
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (isUserStatusNewUser()) {
				Intent pack = new Intent(activity, SubscriptionPackActivity.class);
				pack.putExtra("download_option", "premium");
				pack.putExtra("UserId", Config1.userId);
				pack.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
				activity.startActivities(new Intent[]{home, pack});
			} else {
				activity.startActivity(home);
			}
		}
		if (finish) {
			activity.finish();
			Config1.pushActivityTrasaction(activity);
		}
	}
}
