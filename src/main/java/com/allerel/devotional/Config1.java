/*
 * Process-wide static state and helpers shared by the screens: user, country configuration,
 * subscription status, navigation flags, player and screen sizes all live in public static fields
 * that any class reads and writes. setInformation loads most of them back from the "Setting" and
 * "TabData" preferences. It has to run before requests are built, because CreateRequestClass
 * copies userId, OCID, userdevid, AppVersion and languageCode into every request map. Failures go
 * to AlertBoxUtil alerts, play reports go to Offline_Stats through DatabaseHelper or to the server
 * through VolleyRequest, and the sign-in and subscription flags decide whether a share goes ahead.
 */
package com.allerel.devotional;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.util.AlertBoxUtil;
import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** The app's shared state and the small helpers every screen uses. */
public class Config1 {

	/** The backend stand-in's address: the API, geo-IP and track addresses all live under it. */
	public static String serverAddress = System.getProperty("backend.address", "http://127.0.0.1:8089");
	/**
	 * These three derived addresses are built once, when the class loads, so a later change to
	 * serverAddress reaches GetUrl but not them.
	 */
	public static String geoiptestURL = serverAddress + "/geoip";
	public static String deeplinkUrl = serverAddress + "/?invitedby=";
	public static String share_URI_PREFIX = serverAddress + "/link";
	public static String iosAppStore = "";
	public static String iosVersion = "";
	public static String TAG_reffral_link = "reffral_link";
	public static String ayc_prifix = "";
	public static String Custome_Dimension_Value = "Android";
	public static String NetworkType = "wifi";
	public static String size = "s";
	public static String quality = "Auto";
	public static String[] longpress_tilesitem = { "Play", "Add to Queue", "Share" };

	// user
	public static String userId = "0";
	public static String emaiId = "";
	public static String number = "";
	public static String permanentPassword = "";
	public static String userName = "";
	public static String userGender = "";
	public static String userImage = "";
	public static String promoCode = "";
	public static String reffral_link = "";
	public static String utm_compaignId = "";
	public static String RId = "";
	public static int userSignUpViamobileNumber = 0;

	// subscription status (NotificationCountApi)
	public static String subscriptionUserType = "0";
	public static String trialStatus = "";
	public static String statusMessage = "";
	public static String title = "";
	public static String button = "";
	public static String alertAction = "";
	public static String alertType = "0";
	/**
	 * Sent as the subscriptionTypeId extra when openShareOption sends the user to the subscription
	 * pack screen.
	 */
	public static String subscriptionTypeIdSubs = "1";
	public static JSONArray billingUserConfigArray = new JSONArray();
	public static JSONArray subscriptionButtons = new JSONArray();

	// country configuration
	public static String countryCode = "";
	public static String OCID = "";
	public static String AppVersion = "";
	public static String myVersion = "";
	public static String NewAppVersion = "";
	/**
	 * Kept as text; createValidNumber parses it and falls back to 10 when it is not a number.
	 */
	public static String MobileLength = "10";
	/**
	 * createValidNumber uses only the digits of this value as the prefix for local numbers.
	 */
	public static String DialingCode = "";
	public static String userdevid = "";
	public static String Audio_Ad_url = "";
	public static String Audio_Ad_version = "";
	public static String splashVersion = "-1";
	public static String updateMsg = "";
	public static String TheameColor = "";
	public static String subscriptionUrl = "";
	public static String subLinkOpenAction = "";
	public static String updateRequired = "0";
	public static String updateRequiredMessage = "";
	public static String languageCode = "en";
	public static String Share_Link = "";
	/**
	 * Comma separated; splitsongOptionsSequenceArray splits it without trimming.
	 */
	public static String songOptionsSequence = "";
	public static String msisdnHeaderUrl = "";
	public static String cli = "";
	public static String otpLength = "";
	public static String leftMenuButtonTitle = "";
	public static String leftMenuButtonTitle_sw = "";
	public static String artistOnBoardUrl = "";
	public static String streamingLimit = "0";
	/**
	 * setInformation restores these counters as ints, and each keeps its current value when its
	 * key is missing.
	 */
	public static int updatePopupFrequency, AudioAdFrequency, audioAdFirstTime, likeSongPopup, offlineDownloadPopup;
	/**
	 * setInformation restores only some of these switches; isDataCacheEnabled, crbtAvailable, the
	 * isLoginAvailableWith* flags, isSocialScreenEnabled, optScreenVisibility and linkfb stay
	 * false, the Java default, unless other code sets them, and isEmailLoginRequired and
	 * isMobileLoginRequired depend on two of them.
	 */
	public static boolean IsSubscriptionAvailable, IsDownloadAvailable, isAllLoginRequired, isShareLoginRequired,
			isCrbtLoginRequired, isPlayLoginRequired, isVideoLoginRequired, showStickyIcon, showLanguageChangePopup,
			isDataCacheEnabled, crbtAvailable, loginRequiredDownload, loginRequiredFavorite, loginRequiredOffline,
			subscriptionRequiredShare, subscriptionRequiredCrbt, subscriptionRequiredPlayAudio,
			subscriptionRequiredPlayVideo, subscriptionRequiredDownload, subscriptionRequiredOffline,
			subscriptionRequiredFavorite, isLoginAvailableWithEmail, isLoginAvailableWithMobile,
			isLoginAvailableWithFb, isLoginAvailableWithGPlus, isSocialScreenEnabled, uploadMusicVisibility,
			uploadMuiscInOut, optScreenVisibility, linkfb;
	/**
	 * Home tabs in index order as saveTabData stored them; setInformation clears the list and
	 * refills it.
	 */
	public static ArrayList<JSONObject> tabsArrayList = new ArrayList<JSONObject>();

	// push and navigation flags
	public static boolean isPush, isPushAboutApp, isPushAlbumPlayList, isPushAllGrid, isPushAllPlaylist,
			isPushAllTrackList, isPushArtisVideo, isPushArtist, isPushArtistSingle, isPushDedication, isPushDiscover,
			isPushFav, isPushFeedback, isPushHomeTabIndex, isPushOffline, isPushPlayer, isPushPlaylist,
			isPushPlaylistPlayAll, isPushPromoCode, isPushRadioPlay, isPushReferral, isPushSearch, isPushSubscription,
			isPushTrackPlay, istour, isSongShare, isSearch, isSongback, isback, isChangeCountry, isAppClose,
			isAppFinish, isAppNull, isBackground, isOffline, is_nonetwork_offline, isShowingUpdateBanner,
			isPlayerNotificationClick, isNormalPlayPress, isAudioAdNewVersion, isAudioAdPlaying;
	public static boolean willQulatiPopupShow = true;
	/**
	 * prefsTourClear sets session back to 1 when it restarts the user guide.
	 */
	public static int session, gotoArtist_indexid = -1, adCount, streamLimit;
	/**
	 * Where the current stream was started from; OnlineStreamingTracking sends both values with
	 * every stream report, so set them before playback is reported.
	 */
	public static String sourceType = "", sourceId = "";

	// player
	public static MediaPlayer mediaPlayer;
	/**
	 * Index of the current track in PlayerActivity.songsList; Controls.move steps it forward or
	 * back and wraps round at either end.
	 */
	public static int SONG_NUMBER;
	/**
	 * Controls.playControl sets SONG_PAUSED when it pauses or resumes mediaPlayer, and it treats a
	 * null mediaPlayer as no track loaded.
	 */
	public static boolean SONG_PAUSED, isPlayerStarted, isLastOfflineSongPlay, playerbottomlayoutQueue, viewpagerview;
	public static long song_duration, last_played_song_duration;
	public static String last_played_rcode = "", last_played_song = "", last_Played_ArtistName = "",
			last_song_played_url = "", albumName = "", songName = "";
	public static ArrayList<String> favRcodeArray = new ArrayList<String>();
	public static ArrayList<String> offlineRcodeArray = new ArrayList<String>();
	public static ArrayList<String> offlineProcessRcodeArray = new ArrayList<String>();
	/**
	 * Package names rebuilt from scratch by getStickeyArray on every call.
	 */
	public static ArrayList<String> strickyArray = new ArrayList<String>();

	// screen
	public static Resources resources;
	public static FragmentManager fragManger;
	public static FragmentTransaction ft;
	public static ActionMode actionmode;
	public static View mainRel, playerRel, player_bottom_layout, player_top_layout, horizontalScrollView_player,
			swipe_relativeLayout_drag, relativeLayout_drag_player;
	public static float ppi;
	public static int width, height, twotiles_width, twotiles_height, width_genre, height_genre, circle_width,
			circle_height, width_banner, height__banner, width_carousel_browser, height__carousel_browser,
			width_carousel, height__carousel, width_twocolumn, height_twocolumn, single_width, single_height,
			width_twovideocolumn, height_twovideocolumn, search_width, search_height, img_width, img_height;

	/**
	 * Read at call time, so unlike the derived addresses above it follows any later change to
	 * serverAddress, giving serverAddress followed by "/api".
	 */
	public static String GetUrl() {
		return serverAddress + "/api";
	}

	/** Tells the user a request failed: the network alert for network errors, the common error otherwise. */
	public static void showJsonError(Context context, Exception error, boolean finish) {
		// Only Volley's NetworkError and its subclasses, such as NoConnectionError, get the
		// network alert; timeouts, server errors and non-Volley exceptions such as a JSON parse
		// failure all get the common error message.
		if (error instanceof NetworkError)
			noNetworkConnection(context, finish);
		else
			showAlert(context, "", context.getString(R.string.api_common_error_msg), finish);
	}

	/**
	 * Same OK alert as the network branch of showJsonError; when finish is true, OK also closes
	 * the screen.
	 */
	public static void noNetworkConnection(Context context, boolean finish) {
		showAlert(context, context.getString(R.string.network_title), context.getString(R.string.network_message), finish);
	}

	/** An OK alert; with finish, OK also closes the screen. */
	private static void showAlert(final Context context, String title, String message, final boolean finish) {
		// Each call makes its own AlertBoxUtil, and the click handler releases that instance
		// before it does anything else.
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		alertBoxUtil.confirmationAlert(context, title, message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertBoxUtil.release();
				// The cast needs context to be an Activity whenever finish is true; when finish is
				// false, any Context works.
				if (finish)
					((Activity) context).finish();
			}
		});
	}

	/**
	 * Call it right after startActivity; overridePendingTransition then swaps the default
	 * animation for a fade.
	 */
	public static void pushActivityTrasaction(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Meant for going back; call it right after finish or startActivity so that the slide applies.
	 */
	public static void backActivityTrasaction(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/** Lets the custom action-bar view use the whole bar (no start inset). */
	public static void actionBarPPadding(Activity activity, final View view) {
		// Posted so it runs once the view is attached; before that, getParent is not yet the
		// Toolbar and the inset would be left as it is.
		view.post(new Runnable() {
			@Override
			public void run() {
				if (view.getParent() instanceof Toolbar)
					((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
			}
		});
	}

	public static void IntializeImageLoaderInstance(Context context) {
		// The singleton loader is set up only on the first call, so later calls change nothing;
		// using the application context keeps the loader from holding on to an activity.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
					.build());
	}

	/** Restores the user and the last country configuration from the "Setting" preferences, and the saved home tabs. */
	public static void setInformation(Context context) {
		SharedPreferences p = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		// If the package name cannot be found, myVersion is left empty instead of the whole load
		// failing.
		try {
			myVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			myVersion = "";
		}
		// Most reads below fall back to the field's current value, so a key that was never saved
		// keeps the built-in default or an earlier value; only the user fields up to PromoCode and
		// userSignUpViamobileNumber fall back to fixed values, so a signed-out user reads as
		// userId "0".
		userId = p.getString("UserId", "0");
		emaiId = p.getString("EmailId", "");
		number = p.getString("Number", "");
		userName = p.getString("UserName", "");
		userGender = p.getString("UserGender", "");
		userImage = p.getString("UserImage", "");
		promoCode = p.getString("PromoCode", "");
		reffral_link = p.getString(TAG_reffral_link, reffral_link);
		userSignUpViamobileNumber = p.getInt("userSignUpViamobileNumber", 0);
		subscriptionUserType = p.getString("subscriptionUserType", subscriptionUserType);
		OCID = p.getString("OCID", OCID);
		NewAppVersion = p.getString("NewAppVersion", NewAppVersion);
		languageCode = p.getString("LanguageCode", languageCode);
		updateRequired = p.getString("updateRequired", updateRequired);
		updateRequiredMessage = p.getString("updateRequiredMessage", updateRequiredMessage);
		subscriptionUrl = p.getString("subscriptionUrl", subscriptionUrl);
		Share_Link = p.getString("shareUrl", Share_Link);
		songOptionsSequence = p.getString("songOptionsSequence", songOptionsSequence);
		subLinkOpenAction = p.getString("subLinkOpenAction", subLinkOpenAction);
		splashVersion = p.getString("splashVersion", splashVersion);
		MobileLength = p.getString("MobileLength", MobileLength);
		DialingCode = p.getString("DialingCode", DialingCode);
		userdevid = p.getString("userdevid", userdevid);
		updateMsg = p.getString("updateMsg", updateMsg);
		TheameColor = p.getString("TheameColor", TheameColor);
		msisdnHeaderUrl = p.getString("msisdnHeaderUrl", msisdnHeaderUrl);
		leftMenuButtonTitle = p.getString("leftMenuButtonTitle", leftMenuButtonTitle);
		leftMenuButtonTitle_sw = p.getString("leftMenuButtonTitle_SW", leftMenuButtonTitle_sw);
		Audio_Ad_url = p.getString("Audio_Ad_url", Audio_Ad_url);
		Audio_Ad_version = p.getString("Audio_Ad_version", Audio_Ad_version);
		updatePopupFrequency = p.getInt("updatePopupFrequency", updatePopupFrequency);
		AudioAdFrequency = p.getInt("AudioAdFrequency", AudioAdFrequency);
		audioAdFirstTime = p.getInt("audioAdFirstTime", audioAdFirstTime);
		likeSongPopup = p.getInt("likeSongPopup", likeSongPopup);
		offlineDownloadPopup = p.getInt("offlineDownloadPopup", offlineDownloadPopup);
		IsSubscriptionAvailable = p.getBoolean("IsSubscriptionAvailable", IsSubscriptionAvailable);
		IsDownloadAvailable = p.getBoolean("IsDownloadAvailable", IsDownloadAvailable);
		isAllLoginRequired = p.getBoolean("isAllLoginRequired", isAllLoginRequired);
		isShareLoginRequired = p.getBoolean("isShareLoginRequired", isShareLoginRequired);
		isCrbtLoginRequired = p.getBoolean("isCrbtLoginRequired", isCrbtLoginRequired);
		isPlayLoginRequired = p.getBoolean("isPlayLoginRequired", isPlayLoginRequired);
		isVideoLoginRequired = p.getBoolean("isVideoLoginRequired", isVideoLoginRequired);
		loginRequiredDownload = p.getBoolean("loginRequiredDownload", loginRequiredDownload);
		loginRequiredOffline = p.getBoolean("loginRequiredOffline", loginRequiredOffline);
		loginRequiredFavorite = p.getBoolean("loginRequiredFavorite", loginRequiredFavorite);
		subscriptionRequiredShare = p.getBoolean("subscriptionRequiredShare", subscriptionRequiredShare);
		subscriptionRequiredCrbt = p.getBoolean("subscriptionRequiredCrbt", subscriptionRequiredCrbt);
		subscriptionRequiredPlayAudio = p.getBoolean("subscriptionRequiredPlayAudio", subscriptionRequiredPlayAudio);
		subscriptionRequiredPlayVideo = p.getBoolean("subscriptionRequiredPlayVideo", subscriptionRequiredPlayVideo);
		subscriptionRequiredDownload = p.getBoolean("subscriptionRequiredDownload", subscriptionRequiredDownload);
		subscriptionRequiredOffline = p.getBoolean("subscriptionRequiredOffline", subscriptionRequiredOffline);
		subscriptionRequiredFavorite = p.getBoolean("subscriptionRequiredFavorite", subscriptionRequiredFavorite);
		showStickyIcon = p.getBoolean("showStickyIcon", showStickyIcon);
		showLanguageChangePopup = p.getBoolean("showLanguageChangePopup", showLanguageChangePopup);
		uploadMusicVisibility = p.getBoolean("uploadMusicVisibility", uploadMusicVisibility);
		uploadMuiscInOut = p.getBoolean("uploadMuiscInOut", uploadMuiscInOut);
		SharedPreferences tabs = context.getSharedPreferences("TabData", Context.MODE_PRIVATE);
		// Cleared first so that calling this again does not add the tabs twice.
		tabsArrayList.clear();
		// Reads keys "0", "1" and so on until the first missing one, so tabs must be saved under
		// consecutive indexes; for example, keys 0, 1 and 3 load only two tabs.
		for (int i = 0; tabs.contains("" + i); i++) {
			try {
				tabsArrayList.add(new JSONObject(tabs.getString("" + i, "")));
			} catch (Exception e) {
				// An entry that is not valid JSON ends the load there, and the tabs read before it
				// are kept.
				break;
			}
		}
	}

	public static void setLocale(Activity activity, String lang) {
		// Sets both the process default locale and this activity's resource configuration, so
		// strings loaded afterwards come from the resources for lang, for example "sw".
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Resources res = activity.getResources();
		Configuration conf = res.getConfiguration();
		conf.setLocale(locale);
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	/** The song options in the order the country configuration gives them (comma separated). */
	public static String[] splitsongOptionsSequenceArray() {
		// Nothing is trimmed: "play,share" gives two items, while "play, share" gives "play" and "
		// share".
		return songOptionsSequence.split(",");
	}

	/** Keeps home tab i in the "TabData" preferences; setInformation reads the tabs back. */
	public static void saveTabData(Context context, JSONObject tab, int i) {
		// Written with commit, so it is on disk before the method returns; saving index i again
		// overwrites the tab stored there.
		context.getSharedPreferences("TabData", Context.MODE_PRIVATE).edit().putString("" + i, tab.toString()).commit();
	}

	/** The messenger apps the sticky icon shows over, as the user chose them in the "Setting" preferences. */
	public static void getStickeyArray(Context context) {
		// Both apps default to on, so a new install lists both packages until the user switches
		// one off.
		SharedPreferences p = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		strickyArray.clear();
		if (p.getBoolean("isWhatsApp", true))
			strickyArray.add("com.whatsapp");
		if (p.getBoolean("isMessenger", true))
			strickyArray.add("com.facebook.orca");
	}

	public static boolean isServiceRunning(String className, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches the fully qualified class name, so pass getName() rather than getSimpleName();
		// on newer Android versions the platform lists only this app's own services.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName()))
				return true;
		}
		return false;
	}

	/**
	 * A "successfulcharging" deep link from the operator's charging page. The charge itself is confirmed only by
	 * the server's subscription status (NotificationCountApi), so nothing is granted here.
	 */
	public static void successfulCharging(String msisdnInfo, String operator, Activity activity) {
	}

	/** Digits only, without a leading 00 or 0; a local number (at most MobileLength digits) gets the dialing code. */
	public static String createValidNumber(String mobileNumber) {
		// Keeps only digits, then drops every leading zero: "+0 712-345-678" becomes "0712345678"
		// and then "712345678".
		String n = mobileNumber.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
		int length;
		try {
			length = Integer.parseInt(MobileLength);
		} catch (NumberFormatException e) {
			length = 10;
		}
		// An empty result, or one longer than MobileLength, is returned unchanged; with
		// MobileLength "10" and DialingCode "+44", "712345678" (9 digits) becomes "44712345678",
		// while "44712345678" (11 digits) is returned as it is.
		return n.length() == 0 || n.length() > length ? n : DialingCode.replaceAll("[^0-9]", "") + n;
	}

	/** E-mail is the country's only sign-up way. */
	public static boolean isEmailLoginRequired() {
		// When both sign-up ways are enabled, or neither is, this method and isMobileLoginRequired
		// both return false.
		return isLoginAvailableWithEmail && !isLoginAvailableWithMobile;
	}

	/** A mobile number is the country's only sign-up way. */
	public static boolean isMobileLoginRequired() {
		return isLoginAvailableWithMobile && !isLoginAvailableWithEmail;
	}

	public static boolean isUserSubscribe() {
		// Hands the check to UserStatus; openShareOption uses it to decide whether sharing needs
		// the subscription screen.
		return UserStatus.isSubscriptionActive();
	}

	/** Dims a pressed view; full is false while it is pressed. */
	public static void changeAlpha(View view, boolean full) {
		view.setAlpha(full ? 1f : 0.5f);
	}

	public static int getWidth(Activity activity) {
		// Physical pixel width of the current display, not density-independent pixels.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** The text shown for a stored quality key ("auto" shows "Auto"). */
	public static String QualityKeyValues(Context context, String key) {
		// Only the first character is raised, using English rules so the result does not depend on
		// the device language; "high" gives "High", and null or an empty key gives an empty
		// string.
		if (key == null || key.length() == 0)
			return "";
		return key.substring(0, 1).toUpperCase(Locale.ENGLISH) + key.substring(1);
	}

	/** Fills offlineRcodeArray with the signed-in user's stored (offline) tracks. */
	public static void GetOfflineRecordFromDatabase(Context context) {
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		db.openDataBaseForRead();
		// userId is passed as a bound argument, and only rows stored for that user are returned.
		Cursor c = db.getAdapter().rawQuery("SELECT rcode FROM Offline_new WHERE userid = ?", new String[] { userId });
		while (c.moveToNext())
			offlineRcodeArray.add(c.getString(0));
		c.close();
		db.close();
	}

	/** Keeps one play of an offline track in Offline_Stats; BaseFragmentActivity sends the rows (request 77). */
	public static void insertOfflineStatsData(Context context, String rcode, String playDuration, String duration) {
		ContentValues v = new ContentValues();
		// Local time, formatted with the English locale so the digits are ASCII whatever the
		// device language.
		v.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
		v.put("rcode", rcode);
		// Every offline play is stored with an empty file_size and played_with_ad set to 0.
		v.put("file_size", "");
		v.put("play_duration", playDuration);
		v.put("duration", duration);
		// The identity fields come from the current globals, so setInformation must have run for
		// them to hold the user's values.
		v.put("user_id", userId);
		v.put("ocid", OCID);
		v.put("os_name", "Android");
		v.put("device_id", userdevid);
		v.put("played_with_ad", 0);
		v.put("app_version", AppVersion);
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		db.openDataBaseForWrite();
		// SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written.
		db.getAdapter().insert("Offline_Stats", null, v);
		db.close();
	}

	/** Tells the server how long a streamed track was played (request "streamtrack"). */
	public static void OnlineStreamingTracking(Context context, String duration, String type, String rcode, String url) {
		// The map already holds requestId, uid, ocid, devid, version, lang and os from
		// CreateRequestClass.
		Map<String, String> map = CreateRequestClass.CreateMapRequest("streamtrack");
		map.put("rcode", rcode);
		map.put("duration", duration);
		map.put("type", type);
		map.put("stream", url);
		map.put("sourceType", sourceType);
		map.put("sourceId", sourceId);
		// Both callbacks are empty, so the report is fire-and-forget: a failure neither retries
		// nor alerts the user.
		VolleyRequest.RequestJsonToServer(context, map, "OnlineStreamingTracking", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject result) {
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	/**
	 * Shares a link to an item (type "album", "artist", ...) that SplashActivity opens again:
	 * Share_Link/type/country/id. Sharing may need sign-in or a subscription, as the country says.
	 */
	public static void openShareOption(Context context, Activity activity, String type, String rid, String rname, boolean isVideo) {
		// userId "0" means no one is signed in; the sign-in check runs before the subscription
		// check, so a signed-out user is sent to sign in even when sharing also needs a
		// subscription.
		if (isShareLoginRequired && userId.equals("0")) {
			new UserStatus(activity).mainLandingPage(false, false);
			return;
		}
		if (subscriptionRequiredShare && !isUserSubscribe()) {
			// The pack screen gets the user and subscriptionTypeIdSubs, and the method returns
			// without sharing anything.
			Intent intent = new Intent(activity, SubscriptionPackActivity.class);
			intent.putExtra("UserId", userId);
			intent.putExtra("subscriptionTypeId", subscriptionTypeIdSubs);
			activity.startActivity(intent);
			pushActivityTrasaction(activity);
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, rname);
		// For example, rname "Morning Prayer", type "album", countryCode "in" and rid "42" give
		// the text "Morning Prayer " followed by Share_Link and "/album/in/42".
		share.putExtra(Intent.EXTRA_TEXT, rname + " " + Share_Link + "/" + type + "/" + countryCode + "/" + rid);
		activity.startActivity(Intent.createChooser(share, rname));
	}

	/** Starts the user guide again from its first session. */
	public static void prefsTourClear(Context context) {
		// Clearing the whole UserGuide file resets the step of every screen; tour runs after the
		// clear, so the swipe step 1 it writes is kept.
		context.getSharedPreferences("UserGuide", Context.MODE_PRIVATE).edit().clear().commit();
		session = 1;
		tour(context, "swipe", 1);
	}

	/** Records the user-guide step reached on a screen ("UserGuide" preferences). */
	public static void tour(Context context, String screen, int step) {
		// commit writes synchronously, so the step is stored before the next screen reads it.
		context.getSharedPreferences("UserGuide", Context.MODE_PRIVATE).edit().putInt(screen, step).commit();
	}

	/** Reports the screen to analytics as it starts; stop and pause end nothing, as the analytics keep no session. */
	public void onStartCustome(Activity activity) {
		// For example, with ayc_prifix "App_", AboutUsActivity is reported as
		// "App_AboutUsActivity"; this is an instance method, so callers need a Config1 object.
		new TrackerData(activity).sendGoogleAnalyticScreenName(ayc_prifix + activity.getClass().getSimpleName());
	}

	public void onStopCustome(Activity activity) {
	}

	public void onPauseCustome(Activity activity) {
	}
}
