/*
 * Runs the app's launch sequence and ends by handing control to the screen the user should land
 * on. onCreate first reads any deep link into the static fields sharedContent, sharedContentType
 * and rcode, then prepares the database and requests the messaging token. It waits briefly for a
 * registration id and then finds the country code, from the SIM or network or else from a geo-IP
 * endpoint. getOcid fetches the operator configuration, which setStaticCountryParameter copies
 * into Config1 statics and the "Setting" preferences. After an optional mobile-number header
 * lookup, moveToNextScreen picks the route from push extras, the deep-link statics or saved state.
 * Almost all state is shared through Config1 statics, so the order of these steps matters.
 */
package com.allerel.devotional;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.android.volley.VolleyError;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.autoplay.CommonFunction;
import com.allerel.devotional.model.CountryInfo;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.util.AlertBoxUtil;
import com.allerel.devotional.util.ProgressDialogClass;
import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyLog;
import com.allerel.devotional.interfaces.RefferalCallback;
import com.allerel.devotional.refferral.RefferenceManager;
import com.allerel.devotional.refferral.RefferralApi;
import com.allerel.devotional.tracking.TrackerData;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import android.os.Bundle;
import com.allerel.devotional.network.Network;
import com.allerel.devotional.refferral.FreeOfflineFeatureFragmentActivity;
import java.io.UnsupportedEncodingException;
import android.os.Build;
import android.widget.Toast;
import com.allerel.devotional.firebase.FirebaseDynamicLinkUrl;
import com.allerel.devotional.interfaces.FirebaseDynamicLinkCallback;
import com.allerel.devotional.interfaces.NotificationCallback;
import com.allerel.devotional.msdn.NotificationCountApi;
import com.allerel.devotional.msdn.OptScreenActivity;
import com.allerel.devotional.msdn.Signin_upApi;
import com.allerel.devotional.popup.CustomToast;
import com.allerel.devotional.popup.SubscriptionPopup;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import com.allerel.devotional.equalizer.service.EqualizerService;
import com.allerel.devotional.refferral.GenerateUtmId;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.FirebaseApp;
import com.tapstream.sdk.Config;
import com.tapstream.sdk.Tapstream;
import java.io.IOException;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.AsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

/**
 * Splash screen activity. Covers startup work: fetching the OCID from the server,
 * detecting the user's country, preparing the local database tables, handling
 * referral deep links and storing the registration token.
 *
 * The splash closes itself once a push notification has been resolved and routed, except while a
 * TRACK_PLAY lookup is still running.
 *
 * It maps the country API response into a CountryInfo and applies it, schedules the daily stream
 * limit reset and fetches and stores the splash image.
 */
public class SplashActivity extends Activity implements
		Thread.UncaughtExceptionHandler {
	/**
	 * Holds the content id taken from an album, artist, playlist, genre or radio link: the path
	 * segment after the one that follows "<type>/". onCreate sets it and moveToNextScreen reads
	 * and then clears it. Because it is static, a value stays for the life of the process until
	 * one of those branches resets it.
	 */
	public static String sharedContent = "";
	/**
	 * Holds one of "album", "artist", "playlist", "genre" or "radio", set from the deep link. When
	 * it is set and sharedContent is empty, moveToNextScreen opens a grid of that type. When both
	 * are set, GetContentDetail looks up the single item.
	 */
	public static String sharedContentType = "";
	/**
	 * Holds the text after "?d=" in a view intent's URI, cut off at "#Intent" when that marker is
	 * present. In this class it is only written.
	 */
	public static String dedication_id = "";
	/**
	 * Holds the track id from a track deep link, either the path segment after the one that
	 * follows "track/" or the "rcode" query value. A query value gets "==" appended when it has no
	 * "=", so moveToNextScreen sends it down its Base64-decode branch. An empty string means there
	 * is no track to open.
	 */
	public static String rcode = "";
	/**
	 * getOcid fills this just before its request. setStaticCountryParameter reads versionName from
	 * it, and that method runs only from getOcid's success callback.
	 */
	public PackageInfo pInfo = null;
	/**
	 * onResume registers this receiver for "RegistrationSuccess" and "RegistrationError" on the
	 * local broadcast manager, and onPause unregisters it.
	 */
	public BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Read in onCreate from the "Setting" preference "isFirstTime", defaulting to true. It is
     * passed to UserStatus.mainLandingPage on most guest routes and chooses the first branch of
     * moveToNextScreen's default path.
     */
    public Boolean isFirstTime;
	/**
	 * Holds the process-wide handler that was in place before onCreate installed this activity.
	 * uncaughtException passes each crash on to it after its own cleanup.
	 */
	public Thread.UncaughtExceptionHandler defaultUEH;

	public ImageView splash_background;
	public ProgressBar progressBar1;
	/**
	 * When true, setStaticCountryParameter takes the language from the server config and stores it
	 * as "LanguageCode". Otherwise the language already in Config1 is kept.
	 */
	public Boolean isFirstTime_showlang_pop;
	/**
	 * onDestroy stores this layout's top position as "keyboardHeight", so it has to be looked up
	 * in onCreate before the splash can be destroyed.
	 */
	public RelativeLayout keyboard_layout;
	/**
	 * Created together with the activity on the main thread, so every poll that r posts runs on
	 * the UI thread.
	 */
	public final Handler handler = new Handler();
	/**
	 * Counts the milliseconds spent waiting for a registration id, 100 per check. Once it reaches
	 * 1000 the wait ends and startup goes on without an id.
	 */
	public int wait = 0;
	public int counter = 0;

	/**
	 * Reposted by checkRegisterId to poll for the registration id every 100 ms.
	 */
	public final Runnable r = new Runnable() {
		@Override
		public void run() {
			checkRegisterId();
		}
	};

	/**
	 * Polls for a registration id and moves on to the country lookup once one is present or the
	 * wait runs out. Example: with Config1.RId still empty, the checks at wait 0, 100, …, 900 each
	 * repost r. The eleventh call sees wait at 1000 and goes to getCountryCode, so the wait lasts
	 * about one second. storeRegIdInPref setting RId from the token callback ends the loop
	 * earlier.
	 */
	private void checkRegisterId() {
		if (wait < 1000) {
			if (!Config1.RId.equals("")) {
				// Removes any queued copy of r, so getCountryCode cannot run a second time from a
				// stale post.
				handler.removeCallbacks(r);
				getCountryCode(SplashActivity.this);
			} else {
				handler.postDelayed(r, 100); // retry after 100 ms
			}
			wait += 100;
		} else {
			// The timeout path: the country lookup still runs, with Config1.RId left empty.
			handler.removeCallbacks(r);
			getCountryCode(SplashActivity.this);

		}
	}

	/**
	 * Timer task that switches the app to offline mode and opens the home screen. It runs on the
	 * Timer's own thread, one second after CheckOfflineSongs schedules it.
	 */
	public class MovetoOffline extends TimerTask {
		@Override
		public void run() {
			// Both offline flags are set before the home screen starts, so that screen opens
			// already in offline mode.
			Config1.is_nonetwork_offline = true;
			Config1.isOffline = true;
			Intent homeIntent = new Intent(SplashActivity.this,
					BaseFragmentActivity.class);
			// Copies this activity's extras, so push or deep-link data still reaches the home
			// screen when starting offline.
			homeIntent.putExtras(getIntent());
			SplashActivity.this.startActivity(homeIntent);

			finish();
		}
	}

	/**
	 * Receiving push messages
	 */
	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Handles a push message broadcast by waking the device with WakeLocker and releasing the
		// lock again straight away.
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	/**
	 * Decides what to do when startup cannot reach the network. A guest (userId "0") gets a
	 * refresh dialog whose Refresh button retries getOcid with Config1.countryCode. A signed-in
	 * user is sent to offline mode after one second through MovetoOffline.
	 */
	private void CheckOfflineSongs() {
		if (Config1.userId.equalsIgnoreCase("0")){
				refreshPopup(Config1.countryCode);
		}else
			new Timer().schedule(new MovetoOffline(), 1000);
	}

	/**
	 * Loads one shared item and routes to it. The item type selects a request id and the request
	 * field that carries the id. The response's item object supplies the image and title for the
	 * screen that shows it. Guests go to MsisdnAllCountryActivity, signed-in new users go to the
	 * subscription pack, and other signed-in users go to BaseFragmentActivity.
	 */
	private void GetContentDetail(final String rid, final String itemType) {
		final String requestId;
		final String selectedTypeId;
		// Starts as "artist" because the artist branch is the only one that does not set its own
		// title key.
		String selectedTypeName = "artist";
		// Maps the type to a request, title key and id key: album → "13", "albumtitle", "albumid";
		// playlist → "25", "playlistName", "playlistid"; artist → "17", "artist", "artistid";
		// genre → "21", "genre", "genreid"; radio → "27", "radioName", "radioid". The type is
		// compared without regard to case.
		if (itemType.equalsIgnoreCase("album")) {
			requestId = "13";
			selectedTypeId = "albumid";
			selectedTypeName = "albumtitle";
		} else if (itemType.equalsIgnoreCase("playlist")) {
			requestId = "25";
			selectedTypeId = "playlistid";
			selectedTypeName = "playlistName";
		} else if (itemType.equalsIgnoreCase("artist")) {
			requestId = "17";
			selectedTypeId = "artistid";
		} else if (itemType.equalsIgnoreCase("genre")) {
			requestId = "21";
			selectedTypeId = "genreid";
			selectedTypeName = "genre";
		} else if (itemType.equalsIgnoreCase("radio")) {
			requestId = "27";
			selectedTypeId = "radioid";
			selectedTypeName = "radioName";
		} else {
			// Any other type gets a two-button dialog. The first button opens the store page and
			// the second closes the dialog and lands the user as usual.
			final String arr[] = { getString(R.string.update_popup_button1_title),
					getString(R.string.update_popup_button2_title) };
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.decisionAlert(this, getString(R.string.update_version_title_for_feature),
					getString(R.string.update_version_msg_for_feature),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Uri uri = Uri
									.parse("market://details?id="
											+ getApplicationContext()
													.getPackageName());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							alertBoxUtil.release();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertBoxUtil.release();
							// Guests go through mainLandingPage, which picks their entry screen.
							// Signed-in users go straight to the home screen, and either way the
							// splash finishes.
							if (Config1.userId.equals("0")) {
								new UserStatus(SplashActivity.this)
										.mainLandingPage(isFirstTime, false);
							} else {
								Intent homeIntent = new Intent(
										SplashActivity.this,
										BaseFragmentActivity.class);
								startActivity(homeIntent);
							}
							finish();
						}
					}, arr);
			// Returns so that no request is sent for a type that has no mapping.
			return;
		}

		// CreateMapRequest builds the base parameters for the chosen request id, and the shared id
		// is then added under the type's own key. Example: a playlist shared as "42" sends request
		// "25" with playlistid=42.
		final Map<String, String> map = CreateRequestClass
				.CreateMapRequest(requestId);
		map.put(selectedTypeId, rid);
		// Copied into a final local so the anonymous callback can read the chosen title key.
		final String selectedTypeName1 = selectedTypeName;
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(this, map, "GetContentDetail",
				new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject jObj) {
						// The progress dialog is dismissed before parsing, so it closes on
						// success, on a server error code and on a parse failure alike.
						ProgressDialogClass.dismissProgressDialog();
						try {
							// A code of 0 means the server found the item. Any other code shows
							// the server's message instead.
							if (jObj.getInt("code") == 0) {
								// The item is read from the key named after the type, for example
								// "album" or "radio". If that key is missing, the outer catch
								// shows the generic error.
								final JSONObject objSelected = jObj
										.getJSONObject(itemType);
								
								// Sets the flag the next screen checks for a pushed item: radio
								// sets isPushRadioPlay, artist or genre set isPushArtist, and
								// album or playlist set isPushPlaylist.
								if (itemType.equalsIgnoreCase("radio")) {
									Config1.isPushRadioPlay = true;
								} else if (itemType.equalsIgnoreCase("artist")
										|| itemType.equalsIgnoreCase("genre")) {
									Config1.isPushArtist = true;
								} else {
									Config1.isPushPlaylist = true;
								}

								// Item type ids used in the extras: album "1", artist "2",
								// playlist "3", genre "4", radio "6". This mapping compares
								// case-sensitively, so a type in another case passes the request
								// mapping above but leaves typeid empty.
								String typeid = "";
								if (itemType.equals("album")) {
									typeid = "1";
								} else if (itemType.equals("playlist")) {
									typeid = "3";
								} else if (itemType.equals("artist")) {
									typeid = "2";
								} else if (itemType.equals("genre")) {
									typeid = "4";
								} else if (itemType.equals("radio")) {
									typeid = "6";
								}
								// Guests are sent to the sign-in screen with the item's details as
								// extras, so that screen can show the item once the user has
								// signed in.
								if (Config1.userId.equals("0")) {
									Intent itemIntent = new Intent(
											SplashActivity.this,
											MsisdnAllCountryActivity.class);
									try {
										// Prefers the small image at images.s and falls back to
										// the flat "image" field when no images object is present.
										if (objSelected.has("images"))
											itemIntent.putExtra("ITEM_URL",
													objSelected.getJSONObject(
															"images").getString(
															"s"));
										else
											itemIntent.putExtra("ITEM_URL",
													objSelected
															.getString("image"));
										itemIntent.putExtra("TYPE", itemType);
										itemIntent.putExtra("itemTypeId", typeid);
										itemIntent.putExtra("RID", rid);
										itemIntent.putExtra("ID", "0");
										// This screen reads the title as "Name", while the
										// signed-in route below passes it as "containerTitle".
										itemIntent.putExtra(
												"Name",
												objSelected
														.getString(selectedTypeName1));
										startActivity(itemIntent);
									} catch (JSONException e) {
										e.printStackTrace();
										if (Config1.userId.equals("0")) {
											new UserStatus(SplashActivity.this)
													.mainLandingPage(isFirstTime, false);
										} else if (UserStatus
												.isUserStatusNewUser()) {
											Intent iSubscription = new Intent(
													SplashActivity.this,
													SubscriptionPackActivity.class);
											iSubscription.putExtra(
													"download_option",
													"premium");
											iSubscription.putExtra("UserId",
													Config1.userId);
											iSubscription
													.putExtra(
															"subscriptionTypeId",
															Config1.subscriptionTypeIdSubs);
											startActivity(iSubscription);
											
											Config1.pushActivityTrasaction(SplashActivity.this);
										} else {
											Config1.isPushPlaylist = false;
											Config1.isPushArtist = false;
											Intent homeIntent = new Intent(
													SplashActivity.this,
													BaseFragmentActivity.class);
											startActivity(homeIntent);
											
											Config1.pushActivityTrasaction(SplashActivity.this);
										}
									}
								} else {
									// A signed-in user whose status is "new user" is offered the
									// subscription pack instead of the item.
									if (UserStatus.isUserStatusNewUser()) {
										Intent iSubscription = new Intent(
												SplashActivity.this,
												SubscriptionPackActivity.class);
										iSubscription.putExtra("download_option",
												"premium");
										iSubscription.putExtra("UserId",
												Config1.userId);
										iSubscription.putExtra(
												"subscriptionTypeId",
												Config1.subscriptionTypeIdSubs);
										startActivity(iSubscription);
										
										Config1.pushActivityTrasaction(SplashActivity.this);
									} else {
										// The home screen receives the same item extras as the
										// guest route, with the title under "containerTitle".
										Intent itemIntent = new Intent(
												SplashActivity.this,
												BaseFragmentActivity.class);
										try {
											if (objSelected.has("images"))
												itemIntent.putExtra("ITEM_URL",
														objSelected
																.getJSONObject(
																		"images")
																.getString("s"));
											else
												itemIntent.putExtra("ITEM_URL",
														objSelected
																.getString("image"));
											itemIntent.putExtra("TYPE", itemType);
											itemIntent.putExtra("itemTypeId",
													typeid);
											itemIntent.putExtra("RID", rid);
											itemIntent.putExtra("ID", "0");
											itemIntent.putExtra(
													"containerTitle",
													objSelected
															.getString(selectedTypeName1));
											startActivity(itemIntent);
										} catch (JSONException e) {
											e.printStackTrace();
											if (Config1.userId.equals("0")) {
												new UserStatus(
														SplashActivity.this)
														.mainLandingPage(
																isFirstTime, false);
											} else if (UserStatus
													.isUserStatusNewUser()) {
												Intent iSubscription = new Intent(
														SplashActivity.this,
														SubscriptionPackActivity.class);
												iSubscription
														.putExtra(
																"download_option",
																"premium");
												iSubscription.putExtra("UserId",
														Config1.userId);
												iSubscription
														.putExtra(
																"subscriptionTypeId",
																Config1.subscriptionTypeIdSubs);
												startActivity(iSubscription);
												
												Config1.pushActivityTrasaction(SplashActivity.this);
											} else {
												Config1.isPushPlaylist = false;
												Config1.isPushArtist = false;
												Intent homeIntent = new Intent(
														SplashActivity.this,
														BaseFragmentActivity.class);
												startActivity(homeIntent);
											}
											finish();
										}
									}
								}
								// Finishes the splash after the route for a code-0 response has
								// been started.
								finish();
							} else {
								// The server's message dialog is built on the UI thread. Its OK
								// button releases the dialog, routes the user by status and then
								// finishes.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
										try {
											alertBoxUtil.confirmationAlert(
													SplashActivity.this,
													"",
													"" + jObj.get("message"),
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															alertBoxUtil
																	.release();
															if (Config1.userId
																	.equals("0")) {
																new UserStatus(
																		SplashActivity.this)
																		.mainLandingPage(
																				isFirstTime, false);
															} else if (UserStatus
																	.isUserStatusNewUser()) {
																Intent iSubscription = new Intent(
																		SplashActivity.this,
																		SubscriptionPackActivity.class);
																iSubscription
																		.putExtra(
																				"download_option",
																				"premium");
																iSubscription
																		.putExtra(
																				"UserId",
																				Config1.userId);
																iSubscription
																		.putExtra(
																				"subscriptionTypeId",
																				Config1.subscriptionTypeIdSubs);
																startActivity(iSubscription);
																
																Config1.pushActivityTrasaction(SplashActivity.this);
															} else {
																Intent homeIntent = new Intent(
																		SplashActivity.this,
																		BaseFragmentActivity.class);
																startActivity(homeIntent);
															}
															finish();
														}
													});
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
									}
								});

							}
						} catch (JSONException e) {
							// A response that cannot be parsed shows the generic message. Its
							// button only closes the dialog, so the splash stays open.
							if (!isFinishing())
								alertBoxUtil
										.confirmationAlert(
												SplashActivity.this,
												"",
												getResources().getString(
														R.string.unknownMsg),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
													}
												});
						}
					}

					@Override
					public void onFailure(VolleyError e) {
						// A transport failure is reported only while the splash is not already
						// finishing, through Config1.showJsonError.
						if (!isFinishing()) {
							ProgressDialogClass.dismissProgressDialog();
							Config1.showJsonError(SplashActivity.this, e, false);
						}

					}
				});

	}

	/**
	 * Fetches one track with request "11", stores it in the "Player" table through
	 * CommonFunction.insertData and then routes the user. With ispush true (a TRACK_PLAY
	 * notification) it sets isPushTrackPlay and lands normally. With ispush false (a track deep
	 * link) it sets isSongShare and picks the next screen from the login and OCID rules.
	 */
	private void GetSongInfo(final String trackId, final boolean ispush) {
		final Map<String, String> map = CreateRequestClass
				.CreateMapRequest("11");
		// Image size, network type and quality come from Config1. The image format (jpg), stream
		// type (rtsp) and audio format (m4a) are fixed.
		map.put("trackid", trackId); 
		map.put("size", Config1.size);
		map.put("network", Config1.NetworkType);
		map.put("iformat", "jpg");
		map.put("utype", "rtsp");
		map.put("aformat", "m4a");
		map.put("quality", Config1.quality);

		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(this, map, "GetSongInfo",
				new VolleyCallback() {
					@Override
					public void onFailure(VolleyError e) {
						if (!isFinishing()) {
							ProgressDialogClass.dismissProgressDialog();
							Config1.showJsonError(SplashActivity.this, e, false);
						}
					}

					@Override
					public void onSuccess(JSONObject response) {
						ProgressDialogClass.dismissProgressDialog();
						try {
							int mcode = response.getInt("code");
							// Once the splash is finishing, a successful response still dismisses
							// the dialog but neither stores the track nor routes.
							if (!isFinishing()) {
								if (mcode == 0) {
									JSONArray music = response
											.getJSONArray("tracks");
									// Saves the returned tracks array into the "Player" table
									// before the next screen opens, so the player there can find
									// the track.
									CommonFunction.insertData(
											SplashActivity.this, music,
											"Player", "0");
									// The push route ends with a finish only on its signed-in
									// branch. On the guest branch, mainLandingPage takes over.
									if (ispush) {
										Config1.isPushTrackPlay = true;
										if (Config1.userId.equals("0")) {
											new UserStatus(SplashActivity.this)
													.mainLandingPage(isFirstTime, false);
										} else {
											Intent homeIntent = new Intent(
													SplashActivity.this,
													BaseFragmentActivity.class);
											homeIntent
													.putExtras(getIntent());
											startActivity(homeIntent);
											
											finish();

										}
									} else {
										// Marks the launch as a shared song, which onBackPressed
										// clears along with the push flags.
										Config1.isSongShare = true;
										Intent start;
										// All three guest branches open MsisdnAllCountryActivity.
										// Only when email login is required is "isEmail" added.
										if (Config1.userId.equals("0")) {
											if (Config1.isEmailLoginRequired()) {
												start = new Intent(
														SplashActivity.this,
														MsisdnAllCountryActivity.class);
												start.putExtra("isEmail", true);
											} else if (Config1
													.isMobileLoginRequired()) {
												start = new Intent(
														SplashActivity.this,
														MsisdnAllCountryActivity.class);
											} else {
												start = new Intent(
														SplashActivity.this,
														MsisdnAllCountryActivity.class);
											}
										} else {
											// Only under OCID 210 does a signed-in new user go to
											// the subscription pack. Under any other OCID the user
											// goes straight home.
											if (Config1.OCID
													.equals("210")) {
												if (UserStatus
														.isUserStatusNewUser()) {
													start = new Intent(
															SplashActivity.this,
															SubscriptionPackActivity.class);
													start.putExtra(
															"download_option",
															"premium");
													start.putExtra(
															"UserId",
															Config1.userId);
													start.putExtra(
															"subscriptionTypeId",
															Config1.subscriptionTypeIdSubs);
													
													Config1.pushActivityTrasaction(SplashActivity.this);
												} else {
													start = new Intent(
															SplashActivity.this,
															BaseFragmentActivity.class);

												}
											} else {
												start = new Intent(
														SplashActivity.this,
														BaseFragmentActivity.class);
											}
										}
										// The splash's own extras travel with whichever screen was
										// chosen.
										start.putExtras(getIntent());
										startActivity(start);
										finish();
									}
								} else {
									// A nonzero code shows the server's message. Its button lands
									// the user by the same OCID 210 rules as the success path.
									alertBoxUtil
											.confirmationAlert(
													SplashActivity.this,
													"",
													"" + response.get("message"),
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															alertBoxUtil
																	.release();
															if (Config1.userId
																	.equals("0")) {
																new UserStatus(
																		SplashActivity.this)
																		.mainLandingPage(
																				isFirstTime, false);
															} else {
																// Under OCID 210 a new user goes to the subscription
																// pack. The return skips the home-screen launch that
																// would otherwise follow.
																if (Config1.OCID
																		.equals("210")) {
																	if (UserStatus
																			.isUserStatusNewUser()) {
																		Intent iSubscription = new Intent(
																				SplashActivity.this,
																				SubscriptionPackActivity.class);
																		iSubscription
																				.putExtra(
																						"download_option",
																						"premium");
																		iSubscription
																				.putExtra(
																						"UserId",
																						Config1.userId);
																		iSubscription
																				.putExtra(
																						"subscriptionTypeId",
																						Config1.subscriptionTypeIdSubs);
																		startActivity(iSubscription);
																		
																		Config1.pushActivityTrasaction(SplashActivity.this);
																		finish();
																		return;
																	}
																}
																Intent homeIntent = new Intent(
																		SplashActivity.this,
																		BaseFragmentActivity.class);
																startActivity(homeIntent);

																finish();
															}
														}
													});
								}
							}
						} catch (JSONException e) {
							// The parse-error dialog lands the user by the same rules as the
							// server-message dialog above it.
							if (!isFinishing())
								alertBoxUtil
										.confirmationAlert(
												SplashActivity.this,
												"",
												getResources().getString(
														R.string.unknownMsg),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
														if (Config1.userId
																.equals("0")) {
															new UserStatus(SplashActivity.this)
																	.mainLandingPage(
																			isFirstTime, false);
														} else {
															if (Config1.OCID
																	.equals("210")) {
																if (UserStatus
																		.isUserStatusNewUser()) {
																	Intent iSubscription = new Intent(
																			SplashActivity.this,
																			SubscriptionPackActivity.class);
																	iSubscription
																			.putExtra(
																					"download_option",
																					"premium");
																	iSubscription
																			.putExtra(
																					"UserId",
																					Config1.userId);
																	iSubscription
																			.putExtra(
																					"subscriptionTypeId",
																					Config1.subscriptionTypeIdSubs);
																	startActivity(iSubscription);
																	
																	Config1.pushActivityTrasaction(SplashActivity.this);
																	finish();
																	return;
																}
															}
															Intent homeIntent = new Intent(
																	SplashActivity.this,
																	BaseFragmentActivity.class);
															startActivity(homeIntent);

															finish();
														}

													}
												});
						}

					}
				});

	}

	/**
	 * Returns the text with its first character in upper case. Null or empty gives "", and text
	 * that already starts in upper case comes back unchanged. Example: "maker" → "Maker". A
	 * leading digit is left as it is, since Character.toUpperCase does not change digits.
	 */
	public static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		final char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Keeps the operator's splash image and logo in app-private storage, under names built from
	 * the splash version and OCID. ocid is the OCID stored before this run, while Config1.OCID is
	 * the new one, so a change of either triggers cleanup. Example: stored OCID "5", stored
	 * version "2", new version "3" → splash_2_5.jpg and logo_2_5.png are deleted and "3" is
	 * recorded.
	 */
	private void downloadSplashScreen(String ocid, SharedPreferences preferences,
			CountryInfo info) {
		// Remove the stored images when the operator or splash version changed
		if (!Config1.OCID.equals(ocid)
				|| !preferences.getString("Splash_version", "0").equals(
						info.getSplashVersion())) {
			String oldSplash = "splash_"
					+ preferences.getString("Splash_version", "0") + "_"
					+ ocid + ".jpg";
			String oldLogo = "logo_"
					+ preferences.getString("Splash_version", "0") + "_"
					+ ocid + ".png";
			deleteSplashScreen(oldSplash);
			deleteSplashScreen(oldLogo);
			preferences.edit()
					.putString("Splash_version", info.getSplashVersion())
					.commit();
		}
		// Both names use the new OCID and version, so the files downloaded next match what
		// onCreate looks for through splash_path.
		String splashName = "splash_" + info.getSplashVersion() + "_"
				+ Config1.OCID + ".jpg";
		String logoName = "logo_" + info.getSplashVersion() + "_"
				+ Config1.OCID + ".png";
		String splashPath = getFilesDir().getAbsolutePath() + File.separator
				+ splashName;
		// The path is recorded before the file exists. onCreate checks for the file on the next
		// launch and uses the bundled image until the download has finished.
		preferences.edit().putString("splash_path", splashPath).commit();
		// A valid existing image needs no download. An existing file that cannot be decoded is
		// left as it is and is not fetched again here.
		if (new File(splashPath).exists()) {
			if (BitmapFactory.decodeFile(splashPath) != null) {
				return;
			}
		} else {
			// An empty URL skips that download, so an operator can supply a splash image without a
			// logo or a logo without a splash image.
			if (info.getMlogourl().length() > 0) {
				new DownloadFileAsync().execute(new String[] {
						info.getMlogourl(), logoName });
			}
			if (info.getSplashurl().length() > 0) {
				new DownloadFileAsync().execute(new String[] {
						info.getSplashurl(), splashName });
			}
		}
	}

    /**
     * Requests the operator configuration for a country code, sending "1" and the app's version
     * name as well. With code 0 and a "countryinfo" object, the response is parsed and applied,
     * which carries startup on to navigation. A missing object or a nonzero code shows a dialog
     * that finishes the splash. A parse error shows a generic message, and a transport failure
     * offers Refresh or Cancel.
     */
    private void getOcid(final String CountryCode) {

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // pInfo is stored in the field and read again later by setStaticCountryParameter for the
        // app version.
        Map<String, String> params = CreateRequestClass.CreateMapGetOcidRequest(CountryCode, "1", pInfo.versionName);
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        VolleyRequest.RequestJsonToServer(SplashActivity.this, params, "getOcid", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int code = object.getInt("code");
                    if (code == 0) {

                        // Only a response carrying "countryinfo" moves startup forward. Without
                        // it, the dialog's button finishes the splash.
                        if (object.has("countryinfo")) {
                            CountryInfo countryInfo = setCountryApiInfoData(SplashActivity.this, object);
                            if (null != countryInfo) {
                                setStaticCountryParameter(countryInfo);

                            }
                        } else if (getResources() != null) {
                            // getResources is checked so the dialog is built only while resources
                            // are still available.
                            alertBoxUtil.confirmationAlert(SplashActivity.this, "", getResources().getString(R.string.unknownMsg),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                            alertBoxUtil.release();
                                        }
                                    });
                        }

                    } else {
                        alertBoxUtil.confirmationAlert(SplashActivity.this, "", object.getString("message"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                        alertBoxUtil.release();
                                    }
                                });
                    }

                } catch (JSONException e) {
                    // After a parse error the spinner is hidden and the dialog only closes itself,
                    // so the splash stays on screen with no further action.
                    if (!isFinishing()) {
                        progressBar1.setVisibility(View.GONE);
                        alertBoxUtil.confirmationAlert(SplashActivity.this, "", getResources().getString(R.string.unknownMsg),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertBoxUtil.release();
                                    }
                                });
                    }
                }

            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // The dialog text depends on the failure type. A timeout or a lost connection
                // keeps the default no-network text, and authentication, server and parse failures
                // each get their own short title.
                if (!isFinishing()) {
                    String[] buttonLabels = {getResources().getString(R.string.refresh), getResources().getString(R.string.cancel)};
                    String alertTitle = getResources().getString(R.string.no_network_title);
                    String alertMessage = getResources().getString(R.string.network_message);
                    if ((volleyError instanceof TimeoutError) || (volleyError instanceof NoConnectionError)) {
                        alertTitle = getResources().getString(R.string.no_network_title);
                        alertMessage = getResources().getString(R.string.network_message);

                    } else if (volleyError instanceof AuthFailureError) {
                        alertTitle = "Some Error";
                        alertMessage = "Please try again";

                    } else if (volleyError instanceof ServerError) {
                        alertTitle = "Server Error";
                        alertMessage = "Please try again";

                    } else if (volleyError instanceof ParseError) {
                        alertTitle = "Data Error";
                        alertMessage = "Please try again";

                    }
                    // Refresh calls getOcid again with the same country code, so a user can retry
                    // as often as the request keeps failing. Cancel finishes the splash.
                    alertBoxUtil.decisionAlert(SplashActivity.this, alertTitle, alertMessage,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String event = "Fail Pop-up";
                                    // Each button tap sends an analytics event under the "Fail
                                    // Pop-up" action, labelled with the button's name.
                                    new TrackerData(SplashActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Splash Screen", event, "Refresh", -1L);
                                    alertBoxUtil.release();
                                    getOcid(CountryCode);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String event = "Fail Pop-up";
                                    new TrackerData(SplashActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Splash Screen", event, "Cancel", -1L);
                                    alertBoxUtil.release();
                                    finish();
                                }
                            }, buttonLabels);

                    // A separate event records that the dialog was shown, labelled with its title.
                    String event = "Fail Pop-up";
                    new TrackerData(SplashActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Splash Screen", event, alertTitle, -1L);
                }
            }
        });
    }


    /**
     * Brings the local schema up to date: it creates any missing tables and adds the columns that
     * later versions use. The "databaseAppVersion" preference stores the version name that was
     * last handled. If the package info cannot be read, the check is skipped and every statement
     * runs on each launch.
     */
    private void modifyTable(DatabaseHelper databaseHelper) {
        SharedPreferences preferences=getSharedPreferences("Setting", Context.MODE_PRIVATE);
        PackageInfo pInfo=null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // Tables are only (re)built once per app version
        if(pInfo!=null){
            String databaseAppVersion=preferences.getString("databaseAppVersion","");
            String currentVersion=pInfo.versionName;
            if(databaseAppVersion.equals(currentVersion)){
                return;
            }else{
                // The new version is stored before the statements run, so statements that fail are
                // not retried on the next launch of the same version.
                preferences.edit().putString("databaseAppVersion",pInfo.versionName).commit();
            }
        }

        // "IF NOT EXISTS" lets these statements run again safely after a version change without
        // touching existing data.
        String query = "CREATE TABLE IF NOT EXISTS recent (itemTypeId VARCHAR, resourceId VARCHAR, resourceTitle VARCHAR, resourceDescription VARCHAR, resourceImageUrl VARCHAR)";
        databaseHelper.exucuteQuery(query);

        query = "CREATE TABLE IF NOT EXISTS recentPlaylists (itemTypeId VARCHAR, resourceId VARCHAR, resourceTitle VARCHAR, resourceDescription VARCHAR, resourceImageUrl VARCHAR)";
        databaseHelper.exucuteQuery(query);

        query = "CREATE TABLE IF NOT EXISTS recentAlbums (itemTypeId VARCHAR, resourceId VARCHAR, resourceTitle VARCHAR, resourceDescription VARCHAR, resourceImageUrl VARCHAR)";
        databaseHelper.exucuteQuery(query);

        query = "CREATE TABLE IF NOT EXISTS recentTracks (itemTypeId VARCHAR, resourceId VARCHAR, resourceTitle VARCHAR, resourceDescription VARCHAR, resourceImageUrl VARCHAR)";
        databaseHelper.exucuteQuery(query);

        query = "CREATE TABLE IF NOT EXISTS recentRadios (itemTypeId VARCHAR, resourceId VARCHAR, resourceTitle VARCHAR, resourceDescription VARCHAR, resourceImageUrl VARCHAR)";
        databaseHelper.exucuteQuery(query);

        // resourceId is the primary key, so each resource can appear only once in the keyboard
        // table.
        query = "CREATE TABLE IF NOT EXISTS 'keyboard'"
                + " (resourceId varchar NOT NULL,"
                + "resourceTitle Varchar,"
                + "resourceDescription varchar,"
                + "resourceImageUrl VARCHAR,"
                + "itemTypeId VARCHAR,"
                + "imageStatus VARCHAR,"
                + "shareMessage VARCHAR,"
                + "shareImageUrl VARCHAR,"
                + "shareImageStatus VARCHAR,"
                + " PRIMARY KEY (resourceId))";
        databaseHelper.exucuteQuery(query);


        // rcode is the key of the Radio table, so each track code can appear only once.
        query = "CREATE TABLE IF NOT EXISTS 'Radio'"
                + " (rcode varchar NOT NULL,"
                + "title Varchar,"
                + "category varchar,"
                + "subcategory VARCHAR,"
                + "artist VARCHAR,"
                + "stream VARCHAR,"
                + "albumtitle VARCHAR,"
                + "image VARCHAR,"
                + "duration varchar,"
                + "filesize varchar,"
                + "status varchar,"
                + "videoId varchar(50),"
                + "PRIMARY KEY (rcode))";
        databaseHelper.exucuteQuery(query);

        // The key combines rcode and userid, so several users on one device can each hold the same
        // track offline.
        query = "CREATE TABLE IF NOT EXISTS 'Offline_new'"
                + " (rcode varchar NOT NULL,"
                + "title Varchar,"
                + "category varchar,"
                + "subcategory VARCHAR,"
                + "artist VARCHAR,"
                + "stream VARCHAR,"
                + "albumtitle VARCHAR,"
                + "image VARCHAR,"
                + "duration varchar,"
                + "filesize varchar,"
                + "status varchar,"
                + "userid verchar,"
                + " PRIMARY KEY (rcode,userid))";

        databaseHelper.exucuteQuery(query);

        // Holds one row of feature switches per user type. The backtick-quoted names are accepted
        // by SQLite as identifiers.
        query = "CREATE TABLE IF NOT EXISTS `tblFeaturesVisibility` ("
                + "`user_type_id` int(11) DEFAULT NULL,"
                + "`banner_ads` int(11) DEFAULT NULL,"
                + "`audio_ads` int(11) DEFAULT NULL,"
                + "`favourite` int(11) DEFAULT NULL,"
                + "`dedication` int(11) DEFAULT NULL,"
                + "`share` int(11) DEFAULT NULL,"
                + "`crbt` int(11) DEFAULT NULL,"
                + "`offline` int(11) DEFAULT NULL,"
                + "`download` int(11) DEFAULT NULL)";
        databaseHelper.exucuteQuery(query);

        // Holds the numeric limits for each user type, including the daily and total offline and
        // stream counts.
        query = "CREATE TABLE IF NOT EXISTS tblFeaturesConfiguration "
                + "(user_type_id int(11) DEFAULT NULL,"
                + "banner_ads int(11) DEFAULT NULL,"
                + "audio_ads int(11) DEFAULT NULL,"
                + "favourite int(11) DEFAULT NULL,"
                + "dedication int(11) DEFAULT NULL,"
                + "share int(11) DEFAULT NULL,"
                + "crbt int(11) DEFAULT NULL,"
                + "offline_limit int(11) DEFAULT NULL,"
                + "offline_daily int(11) DEFAULT NULL,"
                + "offline_total int(11) DEFAULT NULL,"
                + "download int(11) DEFAULT NULL,"
                + "stream_limit int(11) DEFAULT NULL,"
                + "stream_preview int(11) DEFAULT NULL,"
                + "stream_daily int(11) DEFAULT NULL,"
                + "stream_total int(11) DEFAULT NULL,"
                + "stream_track int(11) DEFAULT NULL,"
                + "stream_interrupt int(11) DEFAULT NULL)";
        databaseHelper.exucuteQuery(query);

        // The AUTOINCREMENT id keeps searches in the order they were inserted.
        query = "CREATE TABLE IF NOT EXISTS 'recentSearches'"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, searchTerm VARCHAR )";
        databaseHelper.exucuteQuery(query);

        // SQLite's ALTER TABLE ADD takes one column per statement, so each column added later has
        // its own query. SQLite reports a duplicate-column error for a column that is already
        // present.
        query = "ALTER TABLE Offline_new ADD withAd varchar(2) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Offline_new ADD videoId varchar(50) DEFAULT '-'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Offline_new ADD subCriptionFlag varchar(2) DEFAULT '1'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Offline_new ADD playCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Offline_new ADD favouriteCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Offline_new ADD shareCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Offline_new ADD artistid varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Offline_new ADD downloadStatus varchar(20) DEFAULT ''";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Offline_new ADD downloadUrl varchar  DEFAULT '-'";
        databaseHelper.exucuteQuery(query);


        query = "ALTER TABLE Offline_new ADD secretKey varchar DEFAULT '-'";
        databaseHelper.exucuteQuery(query);


        query = "ALTER TABLE Offline_new ADD secretKeyIV varchar DEFAULT '-'";
        databaseHelper.exucuteQuery(query);


        // Player is not created in this method. These statements rely on the table already being
        // present in the database that createDataBase prepares.
        query = "ALTER TABLE Player ADD videoId varchar(50) DEFAULT '-'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Player ADD artistid varchar(50) DEFAULT '-'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Player ADD playCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Player ADD favouriteCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Player ADD shareCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);



        // Radio receives the same counter columns as Player and Offline_new, with artistid
        // defaulting to '-'.
        query = "ALTER TABLE Radio ADD artistid varchar(50) DEFAULT '-'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Radio ADD playCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Radio ADD favouriteCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Radio ADD shareCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        // Offline_Stats records offline plays with date, durations, user, OCID, device and app
        // version.
        query = "CREATE TABLE IF NOT EXISTS 'Offline_Stats'(`date` VARCHAR(40),`rcode` VARCHAR(20),`file_size` VARCHAR(100),`play_duration` INT,`duration` INT,"
                + "`user_id` INT,`ocid` INT,`os_name` VARCHAR(200),`device_id` VARCHAR(200),`played_with_ad` INT,`app_version`  VARCHAR(20))";

        databaseHelper.exucuteQuery(query);

        // played_songs has the Radio columns plus the counters and a steamCounter column starting
        // at 0. It has no primary key, so the same rcode can appear more than once.
        query = "CREATE TABLE IF NOT EXISTS 'played_songs' (rcode varchar NOT NULL,title Varchar,category varchar,subcategory VARCHAR,artist VARCHAR,stream VARCHAR,albumtitle VARCHAR,image VARCHAR,duration" +
                " varchar,filesize varchar,status varchar,videoId varchar(50),playCount varchar(20) DEFAULT '0',favouriteCount varchar(20) DEFAULT '0',shareCount varchar(20) DEFAULT '0',steamCounter int(20) DEFAULT '0')";
        databaseHelper.exucuteQuery(query);
    }

    /**
     * Returns the two-letter country code in upper case, or null. Example: a SIM country "in" →
     * "IN". Locale.US keeps the upper-casing independent of the device locale. Any exception, for
     * example when no telephony service exists, is swallowed and gives null, which makes
     * getCountryCode ask the server.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toUpperCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is unreliable on CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Sends the token to in-app listeners as a local "tokenReceiver" broadcast with the token as
     * an extra, then stores it.
     */
    private void sendRegistrationToServer(String token) {
        Log.e(VolleyLog.TAG, "sendRegistrationToServer");
        Intent intent = new Intent("tokenReceiver");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        intent.putExtra("token", token);
        broadcastManager.sendBroadcast(intent);
        storeRegIdInPref(token);
    }

    /**
     * Stores the token in the "Setting" preferences with apply, which writes asynchronously. It
     * also sets Config1.RId, the value checkRegisterId polls, so storing a token ends the startup
     * wait.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("RId", token);
        editor.apply();
        Config1.RId = token;
    }

    /**
     * Records the referrer named in a deep link's "invitedby" parameter. getBooleanQueryParameter
     * returns false both when the parameter is absent and when its value is "false" or "0", so
     * such links are ignored. The referrer stored earlier is read first, and that earlier value
     * decides whether an "OPEN" report is sent.
     */
    private void saveDeepLinkData(Uri data) {
        if (data != null && data.getBooleanQueryParameter("invitedby", false)) {
            String invitedBy = data.getQueryParameter("invitedby");
            String storedReferrer = new RefferenceManager().getRefferData(SplashActivity.this);

            // An unchanged referrer is not written again.
            if (invitedBy.equals(storedReferrer)) {
            } else {
                new RefferenceManager().setRefferData(SplashActivity.this, invitedBy);
            }
            // storedReferrer holds the value read before the write above, so an empty stored referrer
            // only gets the deep-link value stored and no "OPEN" report, while an existing one
            // leads to the report with the new referrer.
            if (storedReferrer.length() == 0) {
                new RefferenceManager().setRefferData(SplashActivity.this, invitedBy);
            } else {

                try {
                    // Reports an "OPEN" event with the country code, the referrer and "2". Every
                    // callback ignores the result, and any exception from starting the call is
                    // swallowed.
                    new RefferralApi(SplashActivity.this).getIntalledAppData(Config1.countryCode, invitedBy, "OPEN", "2", new RefferalCallback() {
                        @Override
                        public void onRefferalSuccess(JSONObject response) {

                        }

                        @Override
                        public void onRefferalFailed(JSONObject response) {

                        }

                        @Override
                        public void onRefferalFailure(VolleyError volleyError) {

                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of the app, reading them with
     * GET_SIGNATURES. Any failure is logged and nothing is returned.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT turns the 20-byte SHA-1 digest into 28 characters followed by a
                // newline.
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(VolleyLog.TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(VolleyLog.TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(VolleyLog.TAG, "printHashKey()", e);
        }

    }

    /**
     * Fetches the push notification item and opens the screen it points to.
     */
    public void GetPushNotificationItem(String itemxid) {
        // Request "57" fetches the notification record for the id that moveToNextScreen received
        // from the push extras.
        Map<String, String> request = CreateRequestClass.CreateMapRequest("57");
        request.put("xid", itemxid);
        VolleyRequest.RequestJsonToServer(this, request, "SplashActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Stays true on every route except TRACK_PLAY, whose song lookup takes over the
                // navigation.
                boolean verifyFlag = true;
                // The dialog is dismissed before parsing, so it closes on every success path,
                // including a nonzero code.
                ProgressDialogClass.dismissProgressDialog();
                try {

                    int code = result.getInt("code");
                    if (code == 0) {
                        JSONArray jNotification = result.getJSONArray("notification");
                        JSONObject jData = jNotification.getJSONObject(0);
                        // updateRequired "1" hides the update banner, and any other value shows
                        // it.
                        if (Config1.updateRequired.equals("1")) {
                            Config1.isShowingUpdateBanner = false;
                        } else {
                            Config1.isShowingUpdateBanner = true;
                        }

                        // Routing by notification type needs the network. Without it, the user
                        // goes the offline way and the splash finishes.
                        if (Network.HaveNetworkConnection(SplashActivity.this)) {
                            try {
                                // Sends an analytics event with the notification type as its
                                // label.
                                new TrackerData(SplashActivity.this).sendGoogleAnalyticEvent("Notification", "Open", jData.getString("ntype"), -1);

                                // Each branch compares ntype case-insensitively and rereads it
                                // from jData. If "ntype" is missing, the read in the analytics
                                // call above already throws JSONException and the fallback after
                                // the outer catch is taken.
                                if (jData.getString("ntype").equalsIgnoreCase("system")) {
                                    // Each route chooses its screen by sign-in state: guests
                                    // (userId "0") get MsisdnAllCountryActivity or
                                    // mainLandingPage, and signed-in users get the matching
                                    // screen. The flags set on Config1 tell that screen which push
                                    // target to open.
                                    if (Config1.userId.equals("0")) {
                                        Intent sysLandingPage = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        sysLandingPage.putExtras(getIntent());
                                        sysLandingPage.putExtra("IS_SYS_NOTIFICATION", true);
                                        sysLandingPage.putExtra("NOTIFICATION", jData.getString("notification"));
                                        startActivity(sysLandingPage);
                                    } else {
                                        Intent homeIntent = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        homeIntent.putExtras(getIntent());
                                        homeIntent.putExtra("IS_SYS_NOTIFICATION", true);
                                        homeIntent.putExtra("NOTIFICATION", jData.getString("notification"));
                                        startActivity(homeIntent);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("download")) {
                                    // A download notification carries no item, so signed-in users
                                    // just go home with the splash's extras.
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent homeIntent = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        homeIntent.putExtras(getIntent());
                                        startActivity(homeIntent);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("album") || jData.getString("ntype").equalsIgnoreCase("playlist")) {
                                    // Album uses item type "1" and playlist "3". The
                                    // notification's value and title become selectedId and
                                    // containerTitle.
                                    Config1.isPushAlbumPlayList = true;
                                    String itemId = "1";
                                    if (jData.getString("ntype").equalsIgnoreCase("playlist")) {
                                        itemId = "3";
                                    }
                                    if (Config1.userId.equals("0")) {
                                        Intent albumForNoSubscriber = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        albumForNoSubscriber.putExtra("itemTypeId", itemId);
                                        albumForNoSubscriber.putExtra("selectedId", jData.getString("value"));
                                        albumForNoSubscriber.putExtra("containerTitle", jData.getString("title"));
                                        albumForNoSubscriber.putExtras(getIntent());
                                        startActivity(albumForNoSubscriber);
                                    } else {
                                        Intent intentcategory = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        intentcategory.putExtra("itemTypeId", itemId);
                                        intentcategory.putExtra("selectedId", jData.getString("value"));
                                        intentcategory.putExtra("containerTitle", jData.getString("title"));
                                        intentcategory.putExtras(getIntent());
                                        startActivity(intentcategory);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("artist") || jData.getString("ntype").equalsIgnoreCase("GENRE")) {
                                    // Artist uses item type "2" and genre "4". Both set
                                    // isPushArtist and isPushPlayer and pass the notification's
                                    // value as RID.
                                    Config1.isPushPlayer = true;
                                    String itemId = "2";
                                    if (jData.getString("ntype").equalsIgnoreCase("artist")) {
                                        Config1.isPushArtist = true;
                                        itemId = "2";
                                    } else {
                                        Config1.isPushArtist = true;
                                        itemId = "4";
                                    }
                                    if (Config1.userId.equals("0")) {
                                        Bundle groups = new Bundle();
                                        Intent genreForNoSubscriber = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        groups.putString("containerTitle", jData.getString("ntype"));
                                        groups.putString("type", jData.getString("ntype"));
                                        groups.putString("containerSeeAll", "2");
                                        groups.putString("itemTypeId", itemId);
                                        groups.putString("RID", jData.getString("value"));
                                        groups.putString("pid", "0");
                                        genreForNoSubscriber.putExtras(groups);
                                        startActivity(genreForNoSubscriber);

                                    } else {
                                        Bundle groups = new Bundle();
                                        Intent genreForSignedInUser = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        groups.putString("containerTitle", jData.getString("ntype"));
                                        groups.putString("type", jData.getString("ntype"));
                                        groups.putString("containerSeeAll", "2");
                                        groups.putString("itemTypeId", itemId);
                                        groups.putString("RID", jData.getString("value"));
                                        groups.putString("pid", "0");
                                        genreForSignedInUser.putExtras(groups);
                                        startActivity(genreForSignedInUser);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("HOME_TAB") || jData.getString("ntype").equalsIgnoreCase("HOME_DEFAULT") || jData.getString("ntype").equalsIgnoreCase("DISCOVER_DEFAULT")) {
                                    // The home-tab types all set one flag. Guests get the sign-in
                                    // screen with no extras.
                                    Config1.isPushHomeTabIndex = true;
                                    if (Config1.userId.equals("0")) {
                                        Intent startPage = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        startActivity(startPage);
                                    } else {
                                        Intent startPage = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        startPage.putExtras(getIntent());
                                        startActivity(startPage);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("FAVORITES")) {
                                    // Favourites open the player on the favourites list. Guests
                                    // land through mainLandingPage with false, which ignores
                                    // isFirstTime.
                                    Config1.isPushPlayer = true;
                                    Config1.isPushFav = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(false, false);
                                    } else {
                                        Intent favorite = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        favorite.putExtra("containerTitle", jData.getString("title"));
                                        favorite.putExtras(getIntent());
                                        startActivity(favorite);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("OFFLINE")) {
                                    Config1.isPushPlayer = true;
                                    Config1.isPushOffline = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(false, false);
                                    } else {
                                        Intent offline = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        offline.putExtras(getIntent());
                                        startActivity(offline);
                                    }

                                } else if (jData.getString("ntype").equalsIgnoreCase("SIGN_UP")) {
                                    // For guests the push flag carries the sign-up request through
                                    // the landing page. Signed-in users just go home.
                                    if (Config1.userId.equals("0")) {
                                        Config1.isPush = true;
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                        Config1.pushActivityTrasaction(SplashActivity.this);
                                    } else {
                                        Intent intent = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        intent.putExtras(getIntent());
                                        startActivity(intent);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("TOUR")) {
                                    // Guests get the tour through istour. Signed-in users go home,
                                    // and the stored tour preferences are cleared with
                                    // Config1.prefsTourClear after the home screen has started.
                                    if (Config1.userId.equals("0")) {
                                        Config1.istour = true;
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Config1.isPush = true;
                                        Intent tour = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        tour.putExtras(getIntent());
                                        startActivity(tour);
                                        Config1.prefsTourClear(SplashActivity.this);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("FEEDBACK")) {
                                    // Guests land first. Signed-in users go straight to
                                    // FeedbackActivity.
                                    Config1.isPushFeedback = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent feedback = new Intent(SplashActivity.this, FeedbackActivity.class);
                                        startActivity(feedback);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("SUBSCRIPTION")) {
                                    // An active subscription opens the account screen. Without
                                    // one, a signed-in user goes to the subscription pack and a
                                    // guest to the landing page.
                                    Config1.isPush = true;
                                    Config1.isPushSubscription = true;
                                    if (!Config1.userId.equals("0")) {
                                        if (UserStatus.isSubscriptionActive()) {
                                            Intent subscription = new Intent(SplashActivity.this, MyAccountActivity.class);
                                            subscription.putExtras(getIntent());
                                            startActivity(subscription);
                                        } else {
                                            Intent subscription = new Intent(SplashActivity.this, SubscriptionPackActivity.class);
                                            subscription.putExtra("download_option", "premium");
                                            subscription.putExtra("UserId", Config1.userId);
                                            subscription.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                                            startActivity(subscription);
                                            Config1.pushActivityTrasaction(SplashActivity.this);

                                        }
                                    } else {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                        Config1.pushActivityTrasaction(SplashActivity.this);

                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("LANGUAGE")) {
                                    // Signed-in users open the settings screen, and both routes
                                    // then call pushActivityTrasaction.
                                    Config1.isPush = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent language = new Intent(SplashActivity.this, SettingActivity.class);
                                        startActivity(language);
                                    }
                                    Config1.pushActivityTrasaction(SplashActivity.this);

                                } else if (jData.getString("ntype").equalsIgnoreCase("REFERRAL")) {
                                    // Signed-in users open the referral screen directly.
                                    Config1.isPushReferral = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent referral = new Intent(SplashActivity.this, FreeOfflineFeatureFragmentActivity.class);
                                        startActivity(referral);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("APP_UPDATE")) {
                                    // Open the app's store page
                                    Uri storeUri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                                    // Opens the app's store page through a market URI. No push
                                    // flag is set.
                                    startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
                                } else if (jData.getString("ntype").equalsIgnoreCase("SETTING")) {
                                    // Signed-in users open settings. Guests land through
                                    // mainLandingPage.
                                    Config1.isPush = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent setting = new Intent(SplashActivity.this, SettingActivity.class);
                                        startActivity(setting);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("PROMO_CODE")) {
                                    // Signed-in users open RedeemVoucherActivity with "PROMO_CODE"
                                    // set to true.
                                    Config1.isPushPromoCode = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent promoCode = new Intent(SplashActivity.this, RedeemVoucherActivity.class);
                                        promoCode.putExtra("PROMO_CODE", true);
                                        startActivity(promoCode);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ABOUT_APP")) {
                                    // Signed-in users open AboutUsActivity with the splash's
                                    // extras.
                                    Config1.isPushAboutApp = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent aboutus = new Intent(SplashActivity.this, AboutUsActivity.class);
                                        aboutus.putExtras(getIntent());
                                        startActivity(aboutus);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ARTIST_VIDEO")) {
                                    // Artist video lists are passed as type "video" with the
                                    // artist's id and name.
                                    Config1.isPushAllPlaylist = true;
                                    if (Config1.userId.equals("0")) {
                                        Intent artistVideo = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        artistVideo.putExtra("type", "video");
                                        artistVideo.putExtra("artistid", jData.getString("value"));
                                        artistVideo.putExtra("artistName", jData.getString("title"));
                                        startActivity(artistVideo);
                                    } else {
                                        Intent artistVideo = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        artistVideo.putExtra("type", "video");
                                        artistVideo.putExtra("artistid", jData.getString("value"));
                                        artistVideo.putExtra("artistName", jData.getString("title"));
                                        startActivity(artistVideo);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_ALBUM")) {
                                    // The ALL_* grids share one flag and one bundle layout: a
                                    // type, its item type id (album 1, artist 2, playlist 3, genre
                                    // 4, radio 6), the notification title twice, containerSeeAll
                                    // "1", the value as selectedId and zeros for the other ids.
                                    Config1.isPushAllGrid = true;
                                    if (Config1.userId.equals("0")) {
                                        Intent allAlbums = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("type", "album");
                                        b.putString("itemTypeId", "1");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        allAlbums.putExtras(b);
                                        startActivity(allAlbums);

                                    } else {
                                        Intent allAlbums = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("type", "album");
                                        b.putString("itemTypeId", "1");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        allAlbums.putExtras(b);
                                        startActivity(allAlbums);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_ARTIST")) {
                                    Config1.isPushAllGrid = true;
                                    if (Config1.userId.equals("0")) {
                                        Intent artistForNoSubscriber = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("type", "artist");
                                        b.putString("itemTypeId", "2");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        artistForNoSubscriber.putExtras(b);
                                        startActivity(artistForNoSubscriber);

                                    } else {
                                        Bundle b = new Bundle();
                                        Intent artistForSignedInUser = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        b.putString("type", "artist");
                                        b.putString("itemTypeId", "2");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        artistForSignedInUser.putExtras(b);
                                        startActivity(artistForSignedInUser);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_PLAYLIST")) {
                                    Config1.isPushAllGrid = true;
                                    if (Config1.userId.equals("0")) {
                                        Bundle b = new Bundle();
                                        Intent playlist = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        b.putString("type", "playlist");
                                        b.putString("itemTypeId", "3");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        playlist.putExtras(b);
                                        startActivity(playlist);
                                    } else {
                                        Bundle b = new Bundle();
                                        Intent playlist = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        b.putString("type", "playlist");
                                        b.putString("itemTypeId", "3");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        playlist.putExtras(b);
                                        startActivity(playlist);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_GENRE")) {
                                    Config1.isPushAllGrid = true;
                                    if (Config1.userId.equals("0")) {
                                        Bundle b = new Bundle();
                                        Intent genreForNoSubscriber = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        genreForNoSubscriber.putExtra("type", "genre");
                                        genreForNoSubscriber.putExtra("itemTypeId", "4");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        genreForNoSubscriber.putExtras(b);
                                        startActivity(genreForNoSubscriber);

                                    } else {
                                        Bundle b = new Bundle();
                                        Intent genreForSignedInUser = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        genreForSignedInUser.putExtra("type", "genre");
                                        genreForSignedInUser.putExtra("itemTypeId", "4");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        genreForSignedInUser.putExtras(b);
                                        startActivity(genreForSignedInUser);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_TRACKS")) {
                                    // The track list receives type "track", name "Tracks" and the
                                    // notification title.
                                    Config1.isPushAllTrackList = true;
                                    if (Config1.userId.equals("0")) {
                                        Intent allTracks = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        allTracks.putExtra("type", "track");
                                        allTracks.putExtra("name", "Tracks");
                                        allTracks.putExtra("containerTitle", jData.getString("title"));
                                        startActivity(allTracks);
                                    } else {
                                        Intent allTracks = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        allTracks.putExtra("type", "track");
                                        allTracks.putExtra("name", "Tracks");
                                        allTracks.putExtra("containerTitle", jData.getString("title"));
                                        startActivity(allTracks);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_CRBT")) {
                                    // Forwards the splash's own extras unchanged to the next
                                    // screen.
                                    if (Config1.userId.equals("0")) {
                                        Intent allCrbt = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        allCrbt.putExtras(getIntent().getExtras());
                                        startActivity(allCrbt);
                                    } else {
                                        Intent allCrbt = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        allCrbt.putExtras(getIntent().getExtras());
                                        startActivity(allCrbt);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("PLAY_RADIO")) {
                                    // Passes the radio id as "rid".
                                    Config1.isPushRadioPlay = true;
                                    if (Config1.userId.equals("0")) {
                                        Intent play = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        play.putExtra("rid", jData.getString("value"));
                                        startActivity(play);
                                    } else {
                                        Intent play = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        play.putExtra("rid", jData.getString("value"));
                                        startActivity(play);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_RADIO")) {
                                    Config1.isPushAllGrid = true;
                                    if (Config1.userId.equals("0")) {
                                        Bundle b = new Bundle();
                                        Intent radioForNoSubscriber = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        radioForNoSubscriber.putExtra("type", "radio");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("itemTypeId", "6");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        radioForNoSubscriber.putExtras(b);
                                        startActivity(radioForNoSubscriber);
                                    } else {
                                        Bundle b = new Bundle();
                                        Intent radioForSignedInUser = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        radioForSignedInUser.putExtra("type", "radio");
                                        b.putString("containerTitle", jData.getString("title"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("itemTypeId", "6");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        radioForSignedInUser.putExtras(b);
                                        startActivity(radioForSignedInUser);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("SEARCH")) {
                                    // Passes the notification text as the search query under
                                    // "Search_text".
                                    Config1.isPushSearch = true;
                                    Intent search;
                                    if (Config1.userId.equals("0")) {
                                        search = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                    } else {
                                        search = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                    }
                                    search.putExtra("Search_text", jData.getString("notification"));
                                    startActivity(search);
                                } else if (jData.getString("ntype").equalsIgnoreCase("SIGN_IN")) {
                                    // Guests are sent to sign in. Signed-in users go home.
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                        Config1.pushActivityTrasaction(SplashActivity.this);
                                    } else {
                                        Intent homeIntent = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        homeIntent.putExtras(getIntent());

                                        startActivity(homeIntent);
                                    }

                                } else if (jData.getString("ntype").equalsIgnoreCase("ALBUM_PLAY") || jData.getString("ntype").equalsIgnoreCase("PLAYLIST_PLAY") || jData.getString("ntype").equalsIgnoreCase("ARTIST_PLAY") || jData.getString("ntype").equalsIgnoreCase("GENRE_PLAY")) {

                                    // The *_PLAY types play a whole collection. Artist and genre
                                    // set isPushArtist, album and playlist set isPushPlaylist, and
                                    // the item type id follows the same numbering as the grids.
                                    Config1.isPushPlayer = true;
                                    Config1.isPushPlaylistPlayAll = true;
                                    String type = "1";
                                    if (jData.getString("ntype").equalsIgnoreCase("ARTIST_PLAY")) {
                                        Config1.isPushArtist = true;
                                        type = "2";
                                    } else if (jData.getString("ntype").equalsIgnoreCase("GENRE_PLAY")) {
                                        Config1.isPushArtist = true;
                                        type = "4";
                                    } else if (jData.getString("ntype").equalsIgnoreCase("PLAYLIST_PLAY")) {
                                        Config1.isPushPlaylist = true;
                                        type = "3";
                                    } else if (jData.getString("ntype").equalsIgnoreCase("ALBUM_PLAY")) {
                                        Config1.isPushPlaylist = true;
                                    } else {
                                        type = "";
                                    }
                                    if (Config1.userId.equals("0")) {
                                        Intent playlist = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        playlist.putExtra("ITEM_URL", jData.getString("image"));
                                        String ntype = jData.getString("ntype");
                                        // TYPE is the part before the first underscore. Example:
                                        // "PLAYLIST_PLAY" → "PLAYLIST".
                                        playlist.putExtra("TYPE", ntype.substring(0, ntype.indexOf("_")));
                                        playlist.putExtra("RID", jData.getString("value"));
                                        playlist.putExtra("ID", "0");
                                        playlist.putExtra("Name", jData.getString("title"));
                                        playlist.putExtra("itemTypeId", type);
                                        startActivity(playlist);
                                    } else {
                                        Intent playlist = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        playlist.putExtras(getIntent());
                                        playlist.putExtra("ITEM_URL", jData.getString("image"));
                                        String ntype = jData.getString("ntype");
                                        playlist.putExtra("TYPE", ntype.substring(0, ntype.indexOf("_")));
                                        playlist.putExtra("RID", jData.getString("value"));
                                        playlist.putExtra("ID", "0");
                                        playlist.putExtra("Name", jData.getString("title"));
                                        playlist.putExtra("itemTypeId", type);
                                        startActivity(playlist);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("TRACK_PLAY")) {
                                    // The song lookup takes over from here, so the splash is not finished
                                    verifyFlag = false;

                                    try {
                                        String itemxid = jData.getString("value");

                                        // Only values containing "=" (Base64 padding) are decoded;
                                        // anything else is used as the raw id. A 4-byte id encodes
                                        // to 8 characters ending in "==" and a 5-byte id to 8 ending
                                        // in a single "=", so both are decoded.
                                        if (itemxid.contains("=")) {
                                            byte[] data = Base64.decode(itemxid.getBytes(), Base64.DEFAULT);
                                            itemxid = new String(data, "UTF-8");
                                        }

                                        // The decoded id goes to GetSongInfo with ispush true.
                                        // That method stores the track, sets isPushTrackPlay and
                                        // finishes the splash on its signed-in path.
                                        GetSongInfo(itemxid, true);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (Exception e1) {
                                        // A missing or undecodable value takes the fallback below
                                        throw new JSONException(e1.toString());
                                    }
                                } else {
                                    // An unrecognised type lands the user as on a normal start.
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent landing = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        landing.putExtras(getIntent());
                                        startActivity(landing);
                                    }
                                }
                                // Leaves the splash running for TRACK_PLAY, so the finish below
                                // does not close it before the song lookup has routed.
                                if(!verifyFlag){
                                    return;
                                }

                            } catch (NumberFormatException e) {
                                // A NumberFormatException is only logged. Control then reaches the
                                // finish below, keeping whatever screen was already started.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A field the route needs is missing: the flags its branch set are cleared and the
                                // fallback after the outer catch lands the user instead.
                                Config1.isPushAlbumPlayList = Config1.isPushArtist = Config1.isPushPlaylist = Config1.isPushFav = Config1.isPushPlayer
                                        = Config1.isPushAllPlaylist = Config1.isPushAllGrid = Config1.isPushAllTrackList = Config1.isPushRadioPlay
                                        = Config1.isPushSearch = Config1.isPushPlaylistPlayAll = false;
                                // Rethrowing hands the error to the outer catch, which runs the
                                // default landing below.
                                throw e;
                            }

                        } else {
                            // With no network, a guest gets the refresh dialog and a signed-in
                            // user offline mode after one second, and the splash finishes right
                            // after.
                            CheckOfflineSongs();
                        }
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    // Malformed response: fall back to the default landing screen below
                }
                // This is reached when the code is nonzero or the outer parse fails: no "code", no
                // "notification" array, an empty array, a first item that is not an object, or a
                // field its route needs that is missing or undecodable. The isFinishing()
                // check stops this fallback from starting a second screen once the splash has
                // begun to finish.
                if(!isFinishing()) {

                    // The default landing: guests go through mainLandingPage and signed-in users
                    // go home. Without a network it uses the offline route instead.
                    if (Network.HaveNetworkConnection(SplashActivity.this)) {
                        if (Config1.userId.equals("0")) {
                            new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                        } else {
                            Intent homeIntent = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                            startActivity(homeIntent);
                        }
                        finish();
                    } else {
                        CheckOfflineSongs();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // A failed request falls back the same way: the default landing with a network,
                // the offline route without one.
                if(!isFinishing()) {

                    if (Network.HaveNetworkConnection(SplashActivity.this)) {
                        if (Config1.userId.equals("0")) {
                            new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                        } else {
                            Intent homeIntent = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                            startActivity(homeIntent);
                        }
                        finish();
                    } else {
                        CheckOfflineSongs();
                    }
                }
            }
        });
    }

	/**
	 * super.onBackPressed finishes the splash first. Every pending push or share flag is then
	 * cleared, so a later screen in the same process does not act on a route that was abandoned.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// The flags are cleared only when at least one is set. Clearing them all each time would
		// give the same end state.
		if (Config1.isPushDedication || Config1.isPushPlaylist
				|| Config1.isPushArtist || Config1.isPushFav
				|| Config1.isPushTrackPlay || Config1.isPushOffline
				|| Config1.isPushDiscover || Config1.isPushSubscription
				|| Config1.isPushAllPlaylist || Config1.isPushAllTrackList
				|| Config1.isPushArtistSingle || Config1.isPushReferral
				||Config1.isPushArtisVideo|| Config1.isPushAboutApp
				|| Config1.isPushRadioPlay || Config1.isPushPlayer
				|| Config1.isPushHomeTabIndex|| Config1.isPush
				||Config1.isPushPlaylistPlayAll
				||Config1.istour||Config1.isSongShare
				||Config1.isPushSearch||Config1.isPushAllGrid
				||Config1.isPushPromoCode ||Config1.isPushFeedback
				||Config1.isPushAlbumPlayList)

		{
			Config1.isPushDedication = false;
			Config1.isPushArtist = false;
			Config1.isPushPlaylist = false;
			Config1.isPushFav = false;
			Config1.isPushOffline = false;
			Config1.isPushTrackPlay = false;
			Config1.isPushDiscover = false;
			Config1.isPushSubscription = false;
			Config1.isPushAllPlaylist = false;
            Config1.isPushAllGrid=false;
			Config1.isPushArtistSingle = false;
			Config1.isPushReferral = false;
			Config1.isPushAllTrackList = false;
			Config1.isPushAboutApp = false;
            Config1.isPushPromoCode=false;
            Config1.isPushArtisVideo = false;
            Config1.isPushRadioPlay = false;
			Config1.isPushPlayer = false;
            Config1.isPushHomeTabIndex=false;
            Config1.isPush=false;
			Config1.isPushPlaylistPlayAll=false;
			Config1.istour=false;
			Config1.isSongShare=false;
			Config1.isPushSearch=false;
            Config1.isPushFeedback=false;
            Config1.isPushAlbumPlayList=false;
		}

	}

	/**
	 * Uses the SIM or network country when one is available. Otherwise the lookup moves to
	 * getcountryCodefromServer. With a country and a network it fetches the operator config, and
	 * with no network it goes the offline way.
	 */
	public void getCountryCode(Context mContext) {
		String countryCode = getUserCountry(mContext);
		if (countryCode != null) {
			Config1.countryCode = countryCode;
			if (Network.HaveNetworkConnection(SplashActivity.this)) {
				Config1.is_nonetwork_offline = false;
				getOcid(Config1.countryCode);
			} else {
				CheckOfflineSongs();
			}
		} else {
			getcountryCodefromServer(mContext);
		}
	}


	/**
	 * Fetches the country code as plain text from Config1.geoiptestURL on a new thread, then
	 * continues with getOcid or the offline route. These follow-on calls start from that worker
	 * thread, not the UI thread.
	 */
	public void getcountryCodefromServer(final Context mContext) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				// The network is checked first so that offline users skip the request.
				if (Network.HaveNetworkConnection(mContext)) {
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(Config1.geoiptestURL);
					try {
						HttpEntity entity = httpclient.execute(httpGet).getEntity();
						// A response with no body ends the thread without calling getOcid or
						// CheckOfflineSongs.
						if (entity != null) {
							InputStream inputStream = entity.getContent();
							BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
							StringBuilder content = new StringBuilder();
							String line;
							while ((line = bufferedReader.readLine()) != null) {
								content.append(line);
							}

							// The whole body, with line breaks dropped, becomes the country code.
							Config1.countryCode = content.toString();
							inputStream.close();

							// Anything longer than two characters becomes "WW". Example: "IN" is
							// kept, and an HTML error page becomes "WW". An empty body stays
							// empty.
							if (Config1.countryCode.length() > 2) {
								Config1.countryCode = "WW";
							}

							if (Network.HaveNetworkConnection(SplashActivity.this)) {
								Config1.is_nonetwork_offline = false;
								getOcid(Config1.countryCode);
							} else {
								CheckOfflineSongs();
							}
						}
					} catch (Exception e) {

						// Any failure, including a dropped connection, uses "WW" and still
						// requests the operator config.
						e.getMessage();
						Config1.is_nonetwork_offline = false;
						Config1.countryCode = "WW";
						getOcid(Config1.countryCode);

					}
				} else {
					CheckOfflineSongs();
				}
			}
		});
		try {
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Asks Config1.msisdnHeaderUrl for the device's mobile number with an empty parameter map.
	 * With a number, it signs in a guest automatically or updates a signed-in user's number
	 * through Signin_upApi. Without one, and on every error, it calls moveToNextScreen. On the
	 * number path moveToNextScreen is not called here.
	 */
	public void getMsdnNumber() {
		HashMap<String, String> params = new HashMap<>();
		VolleyRequest.RequestJsonToServerWithUrl(SplashActivity.this, Config1.msisdnHeaderUrl, params, "MSISDN", false, new VolleyCallback() {
			@Override
			public void onFailure(VolleyError error) {
				moveToNextScreen();
			}

			@Override
			public void onSuccess(JSONObject object) {
				try {
					int code = object.getInt("code");
					// The operator and its id default to "0" when the response omits them.
					String operator = object.has("operator") ? object.getString("operator") : "0";
					String opId = object.has("op_id") ? object.getString("op_id") : "0";
					if (code != 0) {
						moveToNextScreen();
					} else {
						String mobileNumber = object.getString("mobileNumber");
						Signin_upApi signinUpApi = new Signin_upApi(SplashActivity.this);
						if (mobileNumber.length() > 0) {
							// The number is passed through Config1.createValidNumber before it is
							// sent.
							String validNumber = Config1.createValidNumber(mobileNumber);
							// A signed-in user keeps the stored email, name, gender and image, and
							// only the mobile number is updated.
							if (!Config1.userId.equals("0")) {
								signinUpApi.updateApi(SplashActivity.this, Signin_upApi.viamobileNumber, validNumber, Config1.emaiId,
										Config1.userName, Config1.userGender, Config1.userImage, true, false, operator, opId);
							} else {
								signinUpApi.loginApi(SplashActivity.this, "autosignin", Signin_upApi.viamobileNumber, "_", "_",
										"3", "_", validNumber, "_", false, true, null, null, null, false, false, false, operator, opId);
							}
						} else {
							moveToNextScreen();
						}
					}
				} catch (JSONException e) {
					moveToNextScreen();
				} catch (Exception e) {
					moveToNextScreen();
				}
			}
		});
	}

	/**
	 * Chooses the first screen, checking in this order: a push notification extra, a shared
	 * content type with no id, a shared item id, a track rcode, and finally the default route.
	 * Only the first case that matches runs.
	 */
	public void moveToNextScreen() {

		// Records a successful splash in analytics before routing.
		new TrackerData(SplashActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Splash Screen", "Success", "", -1L);

		Intent intent = getIntent();
		boolean FromPush = intent.getBooleanExtra("isNotification", false);
		if (FromPush) {
			String id = intent.getStringExtra("id");
			GetPushNotificationItem(id);
			// The push extras are removed so that calling again with the same intent does not
			// repeat the notification lookup.
			intent.removeExtra("isNotification");
			intent.removeExtra("id");
		}
		else if(sharedContentType.length() > 0 && sharedContent.length() == 0 ){

			// A guest goes to sign in. Only when both mobile and email login are available is
			// "isFirstLogin" set to false and pushActivityTrasaction called.
			if (Config1.userId.equals("0")) {
				if(Config1.isLoginAvailableWithMobile && Config1.isLoginAvailableWithEmail){

					Intent intent_sign=new Intent(SplashActivity.this,MsisdnAllCountryActivity.class);
					intent_sign.putExtra("isFirstLogin", false);
					startActivity(intent_sign);
					Config1.pushActivityTrasaction(this);

				}else{
					startActivity(new Intent(SplashActivity.this,MsisdnAllCountryActivity.class));
				}
			} else {
				if (UserStatus.isUserStatusNewUser()) {
					Intent intentSubscriptionPack = new Intent(SplashActivity.this, SubscriptionPackActivity.class);
					intentSubscriptionPack.putExtra("download_option", "premium");
					intentSubscriptionPack.putExtra("UserId", Config1.userId);
					intentSubscriptionPack.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
					startActivity(intentSubscriptionPack);
					Config1.pushActivityTrasaction(SplashActivity.this);
				} else {

					// A signed-in user with a usable account opens the grid for the shared type.
					// The shared statics are cleared only on this branch.
					Config1.isPushAllPlaylist = true;
					Intent sharedTypeIntent = new Intent(SplashActivity.this, BaseFragmentActivity.class);
					sharedTypeIntent.putExtra("type",sharedContentType);
					startActivity(sharedTypeIntent);
					sharedContent = "";
					sharedContentType = "";
				}
			}

			finish();
		}
		else if(sharedContent.length() > 0){
			// A value containing "=" is decoded as Base64. If decoding throws, cid keeps the raw
			// shared value. GetContentDetail then routes and finishes on its own.
			String cid = sharedContent;
			// A value containing "=" is treated as Base64. If decoding fails, cid keeps the raw
			// shared value.
			if (cid.contains("=")) {
				try {
					byte[] data = Base64.decode(sharedContent.getBytes(), Base64.DEFAULT);
					cid = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();

				}
			}

			// Both statics are cleared as soon as the request is sent, so a later call does not
			// reuse the link.
			GetContentDetail(cid,sharedContentType);
			sharedContent = "";
			sharedContentType = "";
		}
		else if (rcode.length() > 0) {
			String cid = rcode;
			if (cid.contains("=")) {
				try {
					byte[] data = Base64.decode(rcode.getBytes(), Base64.DEFAULT);
					cid = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();


				}
			}

			// rcode is cleared before the request, and GetSongInfo with ispush false handles the
			// routing and the finish.
			rcode = "";
			GetSongInfo(cid, false);
		}
		else {

			if (Config1.updateRequired.equals("1")) {
				Config1.isShowingUpdateBanner = false;
			} else {
				Config1.isShowingUpdateBanner = true;
			}

			// On the first start, a guest goes to the landing page when the operator requires
			// login for everything. Everyone else goes home.
			if (isFirstTime) {
				if (Config1.isAllLoginRequired
						&& Config1.userId.equalsIgnoreCase("0")) {
					new UserStatus(this).mainLandingPage(isFirstTime, false);
				} else {
					Intent intentBaseFragmentActivity = new Intent(SplashActivity.this, BaseFragmentActivity.class);
					intentBaseFragmentActivity.putExtras(getIntent());
					intentBaseFragmentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// setFlags replaces the earlier flags instead of adding to them, so the intent
					// starts with CLEAR_TASK and NEW_TASK only and clears the existing task.
					intentBaseFragmentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentBaseFragmentActivity);
					finish();
					Config1.pushActivityTrasaction(this);
				}
			} else {
				boolean isNetwork = Network.HaveNetworkConnection(SplashActivity.this);
				if (isNetwork) {
					// A signed-in user who has not signed up by mobile, where mobile login is
					// required, is sent to the mobile sign-in screen with "exiting" and
					// "isFirstLogin" set.
					if ((!Config1.userId.equals("0")) && Config1.isMobileLoginRequired() && Config1.userSignUpViamobileNumber == 0) {

						Intent msisdnSigninScreen = new Intent(SplashActivity.this,	MsisdnAllCountryActivity.class);
						msisdnSigninScreen.putExtra("exiting", true);
						msisdnSigninScreen.putExtra("isFirstLogin", true);
						startActivity(msisdnSigninScreen);
						Config1.pushActivityTrasaction(this);
						finish();
					} else {

						// Guests are routed by the operator's login rule. Signed-in users fetch
						// their subscription status first.
						if (Config1.userId.equals("0")) {

							if (Config1.isAllLoginRequired
									&& Config1.userId.equalsIgnoreCase("0")) {
								new UserStatus(this).mainLandingPage(isFirstTime, false);
							} else {
								Intent intentBaseFragmentActivity = new Intent(SplashActivity.this, BaseFragmentActivity.class);
								intentBaseFragmentActivity.putExtras(getIntent());
								intentBaseFragmentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intentBaseFragmentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intentBaseFragmentActivity);
								finish();
								Config1.pushActivityTrasaction(this);
							}

						} else {


							// Loads the subscription status into Config1 before choosing the
							// screen. Every failure, including a missing field, hands over to
							// UserStatus.userStatusMethod(true, true).
							new NotificationCountApi(SplashActivity.this).GetNotificationCount(SplashActivity.this,new NotificationCallback() {
								@Override
								public void onNotificationCount(JSONObject object) {
									try {
										JSONObject  jObj = object.getJSONObject("userSubscriptionStatus");
										Config1.subscriptionUserType =jObj.getString("status");
										Config1.statusMessage = jObj.getString("statusMessage");
										Config1.title = jObj.getString("title");
										Config1.leftMenuButtonTitle = jObj.getString("leftMenueTitle");
										// alertType is reset to "0" instead of being read from the
										// response.
										Config1.alertType = "0";
										Config1.button = jObj.getString("button");
										Config1.alertAction = jObj.getString("alertAction");
										Config1.trialStatus=jObj.getString("trialStatus");

										// The status is also saved so that later launches can read
										// it.
										getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("subscriptionUserType", Config1.subscriptionUserType).commit();


										// When the opt screen is enabled, an active or activated
										// user goes home and anyone else sees OptScreenActivity
										// with the billing and button arrays passed as JSON text.
										if(Config1.optScreenVisibility) {


											if (UserStatus.isSubscriptionActive() || UserStatus.isUserStatusActivate()){
												Intent intentBaseFragmentActivity = new Intent(SplashActivity.this, BaseFragmentActivity.class);
												intentBaseFragmentActivity.putExtras(getIntent());
												intentBaseFragmentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intentBaseFragmentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intentBaseFragmentActivity);
											}
											else{

												Config1.billingUserConfigArray = object.getJSONArray("billingUserConfig");
												Config1.subscriptionButtons = object.getJSONArray("subscriptionButtons");

												Intent optScreenactivity=new Intent(SplashActivity.this, OptScreenActivity.class);
												optScreenactivity.putExtra("billingUserConfig",  Config1.billingUserConfigArray.toString());
												optScreenactivity.putExtra("subscriptionButtons",  Config1.subscriptionButtons.toString());
												optScreenactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(optScreenactivity);

											}

											// The splash finishes after either screen has started,
											// in both branches.
											finish();
											Config1.pushActivityTrasaction(SplashActivity.this );
										}
										else{
											// With the opt screen disabled, UserStatus decides the
											// route.
											new UserStatus(SplashActivity.this).userStatusMethod(true,true);
										}





									} catch (JSONException e) {
										new UserStatus(SplashActivity.this).userStatusMethod(true,true);
									}
									catch (Exception e){
										new UserStatus(SplashActivity.this).userStatusMethod(true,true);
									}


								}
							});


						}
					}
				}
				else {
					CheckOfflineSongs();
					finish();
				}
			}
		}
	}

	/**
	 * Handles the result of request code 3. With a network, a signed-in user without an active or
	 * activated subscription gets the status toast when alertType is "1" and the status popup when
	 * it is "2", both only under OCID 210. Any other case gets the subscription pack, and a
	 * subscribed user gets an "already premium" toast. Any exception is swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 3) {
				boolean isNetwork = Network.HaveNetworkConnection(SplashActivity.this);
				if (isNetwork) {
					if ((!Config1.userId.equals("0"))) {
						if (!UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {
							if(Config1.alertType.equals("1") && Config1.OCID.equals("210")){

								new CustomToast(SplashActivity.this).popupToast(0, Config1.title, Config1.statusMessage);

							}
							else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
								Intent intent = new Intent(SplashActivity.this, SubscriptionPopup.class);
								intent.putExtra("title", Config1.title);
								intent.putExtra("msg", Config1.statusMessage);
								intent.putExtra("alertType", Config1.alertType);
								intent.putExtra("button", Config1.button);
								intent.putExtra("alertAction", Config1.alertAction);
								startActivity(intent);
								Config1.pushActivityTrasaction(SplashActivity.this);
							}
							else {
								Intent intentSubscriptionPack = new Intent(SplashActivity.this, SubscriptionPackActivity.class);
								intentSubscriptionPack.putExtra("download_option", "premium");
								intentSubscriptionPack.putExtra("UserId", Config1.userId);
								intentSubscriptionPack.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
								startActivity(intentSubscriptionPack);
								Config1.pushActivityTrasaction(SplashActivity.this);
							}

						} else {
							Toast.makeText(SplashActivity.this, getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}


	}


	/**
	 * Builds a display name for the device. Example: manufacturer "maker" and model "maker X1" →
	 * "Maker X1", while "maker" and "Z2" → "Maker-Z2". The startsWith test is case-sensitive.
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + "-" + model;
		}
	}


	/**
	 * Turns on automatic messaging initialisation and asks for the instance token. The listener is
	 * bound to this activity, so it is dropped once the activity stops. A token that arrives
	 * stores the id and ends checkRegisterId's wait.
	 */
	public void firebase(){
		FirebaseMessaging.getInstance().setAutoInitEnabled(true);

		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(this,  new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						// Get new Instance ID token
						String newToken = instanceIdResult.getToken();
						Log.e("newToken", newToken);
						// storeRegIdInPref runs here and again inside sendRegistrationToServer, so
						// the token is written twice.
						storeRegIdInPref(newToken);
						sendRegistrationToServer(newToken);

					}
				});
	}

	/**
	 * Reports whether at least 24 hours (86,400,000 ms) have passed since timestamp. Example: a
	 * timestamp exactly one day old gives true, because the test uses <=.
	 */
	public boolean isOneDayPassed(long timestamp) {

		long current_date = System.currentTimeMillis();
		if ((timestamp + 86400000L) <= current_date) {
			return true;
		}
		return false;
	}


	/**
	 * Looks for a referrer: from the launch intent's URI when there is one, otherwise from a
	 * dynamic link when the network is up. Either way the URI goes through saveDeepLinkData.
	 */
	public void fetchFromGoogle() {
		if (getIntent() != null) {
			Uri deepLink = getIntent().getData();

			if (deepLink != null){
				saveDeepLinkData(deepLink);
			}
			else{
				if (Network.HaveNetworkConnection(this)) {
					FirebaseDynamicLinkUrl.getInstance().getInvititationUrl(this, new FirebaseDynamicLinkCallback() {
								@Override
								public void onDynamickLinkSuccess(String deeplinkUrl) {

									// A null link is ignored, and errors while parsing the link
									// are swallowed.
									if (deeplinkUrl != null) {
										try {
											Uri deepLink = Uri.parse(deeplinkUrl);
											saveDeepLinkData(deepLink);
											Log.d("url", deepLink.toString());
										}catch (Exception e){

										}
									}
								}

								@Override
								public void onDynamickLinkFailed(String deeplinkUrl) {
									Log.d("error", "Error");
								}
							}
					);
				}
			}
		}
	}

	/**
	 * Deletes a file from the app's files directory. A missing file is ignored, and the result of
	 * delete is not checked.
	 */
	public void deleteSplashScreen(String fileName)
	{
		String filePath = getFilesDir().getAbsolutePath() + File.separator + fileName;
		File downloadedFile = new File(filePath);
		if (downloadedFile.exists()) {
			downloadedFile.delete();
		}
	}

	/**
	 * Sets up the launch. It parses deep links into the statics, closes duplicate splash
	 * instances, prepares the database and splash image, and loads the stored user. It then starts
	 * the token and country flow. The deep-link parsing has to come before that flow, because
	 * moveToNextScreen reads its results.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * Set screen orientation
		 */
		Constants objConstants = new Constants(SplashActivity.this);
		// Applies the screen orientation set by Constants before the layout is inflated.
		objConstants.setOrientation();
		// The daily stream-limit alarm is scheduled only when UserStatus reports that an
		// unsubscribed user can access songs.
		if(UserStatus.isUserUnsubscribedAccessSong())
		{
			startAlert();
		}

		// Starts Tapstream with a fresh Config. Any error is swallowed so that tracking problems
		// do not block startup.
		try {
			Config config = new Config();
			Tapstream.create(getApplication(), "YOUR_TAPSTREAM_ACCOUNT",
					"YOUR_TAPSTREAM_SECRET", config);
		} catch (Exception e) {
		}
		if(getIntent().getData() != null)
		{
			getIntent().getData().getQueryParameter("type");
		}

		// Installs this activity as the handler for uncaught exceptions process-wide, keeping the
		// previous one to delegate to.
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		// The image loader is set up early because setStaticCountryParameter may clear its caches.
		Config1.IntializeImageLoaderInstance(SplashActivity.this);

		FirebaseApp.initializeApp(SplashActivity.this);
		Config1.resources = getResources();

		Intent intent = getIntent();
		String intentAction = intent.getAction();
		// A tap on the player notification skips session counting and deep-link parsing.
		if (intent.hasExtra("isPlayerNotificationClick")) {
			Config1.isPlayerNotificationClick=true;
		}
		else
		{
			// The session count is stored only while it is 5 or less, so the stored value stops at
			// 5.
			Config1.session++;
			if(Config1.session<=5)
			{
				SharedPreferences sP = getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
				SharedPreferences.Editor spEditor = sP.edit();
				spEditor.putInt("session",Config1.session);
				spEditor.commit();
			}

			// handle deep links
			if (Intent.ACTION_VIEW.equals(intentAction)) {
				// Get the deep link URI
				Uri data = intent.getData();
				// A "?d=" marker takes priority over every other kind of link. The id is the text
				// after it, up to "#Intent". Example: "…/x?d=abc#Intent…" → "abc".
				int startIndex = data.toString().indexOf("?d=");
				if (startIndex > 0) {
					int endIndex = data.toString().indexOf("#Intent");
					if (endIndex > 0) {
						dedication_id = data.toString().substring(startIndex + 3, endIndex);
					} else {
						dedication_id = data.toString().substring(startIndex + 3);
					}
				} else {
					// The "all_*" links are checked first. They set only sharedContentType, so
					// moveToNextScreen opens a grid for that type.
					if (data.toString().contains("all_albums") || data.toString().contains("all_artists") || data.toString().contains("all_playlists") || data.toString().contains("all_genres") || data.toString().contains("all_radio")) {
						if (data.toString().contains("all_albums")) {
							sharedContentType = "album";
						} else if (data.toString().contains("all_artists")) {
							sharedContentType = "artist";
						} else if (data.toString().contains("all_playlists")) {
							sharedContentType = "playlist";
						} else if (data.toString().contains("all_genres")) {
							sharedContentType = "genre";
						} else if (data.toString().contains("all_radio")) {
							sharedContentType = "radio";
						} else {
							sharedContentType = "album";
						}
					} else if (data.toString().contains("album/") || data.toString().contains("artist/") || data.toString().contains("playlist/") || data.toString().contains("genre/") || data.toString().contains("radio/")) {
						// The first of album, artist, playlist, genre and radio found in the URI
						// wins, checked in that order.
						if (data.toString().contains("album/")) {
							sharedContentType = "album";
						} else if (data.toString().contains("artist/")) {
							sharedContentType = "artist";
						} else if (data.toString().contains("playlist/")) {
							sharedContentType = "playlist";
						} else if (data.toString().contains("genre/")) {
							sharedContentType = "genre";
						} else if (data.toString().contains("radio/")) {
							sharedContentType = "radio";
						} else {
							sharedContentType = "album";
						}

						// The id is the segment after the one that follows "<type>/". Example:
						// "…/album/in/123?x=1" → params "in/123?x=1", slash at 2, "?" at 6 →
						// "123". A "?" before the first slash, or no slash at all, leaves
						// sharedContent unchanged.
						int typeIndex = data.toString().indexOf(sharedContentType + "/");
						String params = data.toString().substring(typeIndex + sharedContentType.length() + 1);
						// check if params contain counti code
						int slashIndex = params.indexOf("/");
						int quesIndex = params.indexOf("?");
						if (quesIndex == -1 && slashIndex != -1) {
							sharedContent = params.substring(slashIndex + 1);
						} else if (slashIndex != -1 && slashIndex < quesIndex) {
							sharedContent = params.substring(slashIndex + 1, quesIndex);
						}

						// A link carrying utm_source sends an analytics screen view with the
						// campaign parameters and two custom dimensions. The campaign id is then
						// regenerated and saved as "utm_compaignId".
						if (data.getQueryParameter("utm_source") != null) {
							// Get tracker.
							Tracker t = ((AnalyticsSampleApp) this.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

							// Send a screen view.
							HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
							builder.setCampaignParamsFromUrl(data.toString());
							builder.setCustomDimension(1, Config1.Custome_Dimension_Value);
							builder.setCustomDimension(2, Config1.languageCode);
							t.send(builder.build());

							GenerateUtmId objGenerateUtmId = new GenerateUtmId(SplashActivity.this);
							String newUtmId = objGenerateUtmId.generateUtmId(data);

							// A null id from GenerateUtmId keeps the previous campaign id, which
							// is saved all the same.
							if (newUtmId != null) {
								Config1.utm_compaignId = newUtmId;
							}
							SharedPreferences sharedPref = getSharedPreferences("Setting", Context.MODE_PRIVATE);
							SharedPreferences.Editor prefsEditor = sharedPref.edit();
							prefsEditor.putString("utm_compaignId", Config1.utm_compaignId);
							prefsEditor.commit();
						}

					} else {
						if (data.toString().contains("track/")) {
							// rcode is the path segment after the one following "track/"
							int trackIndex = data.toString().indexOf("track/");
							// Example: "…/track/in/abc?x=1" → params "in/abc?x=1", slash at 2, "?"
							// at 6 → rcode "abc". With no slash, rcode keeps its earlier value.
							String params = data.toString().substring(trackIndex + 6);
							int slashIndex = params.indexOf("/");
							int quesIndex = params.indexOf("?");
							if (slashIndex != -1 && (quesIndex == -1 || slashIndex < quesIndex)) {
								if (quesIndex == -1) {
									rcode = params.substring(slashIndex + 1);
								} else {
									rcode = params.substring(slashIndex + 1, quesIndex);
								}
							}
						} else {
							// getQueryParameter returns null when "rcode" is absent, and the null
							// check below handles that case.
							rcode = data.getQueryParameter("rcode");
							if (rcode != null && !rcode.contains("=")) {
								rcode = rcode + "==";
							}
						}

						if (data.getQueryParameter("utm_source") != null) {
							// Get tracker.
							Tracker t = ((AnalyticsSampleApp) this.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

							// Send a screen view.
							HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
							builder.setCampaignParamsFromUrl(data.toString());
							builder.setCustomDimension(1, Config1.Custome_Dimension_Value);
							builder.setCustomDimension(2, Config1.languageCode);
							t.send(builder.build());

							GenerateUtmId objGenerateUtmId = new GenerateUtmId(SplashActivity.this);
							String newUtmId = objGenerateUtmId.generateUtmId(data);

							if (newUtmId != null) {
								Config1.utm_compaignId = newUtmId;
							}
							SharedPreferences sharedPref = getSharedPreferences("Setting", Context.MODE_PRIVATE);
							SharedPreferences.Editor prefsEditor = sharedPref.edit();
							prefsEditor.putString("utm_compaignId", Config1.utm_compaignId);
							prefsEditor.commit();
						}

						// With no rcode, the link may carry a charging result. Its text after
						// "successfulcharging=" (19 characters), up to "#Intent", goes to
						// Config1.successfulCharging.
						if (rcode == null) {
							rcode = "";
							int successfulchargingIndex = data.toString().indexOf("successfulcharging=");
							if (successfulchargingIndex > 0) {
								String msisdnInfo;
								int endIndex = data.toString().indexOf("#Intent");
								if (endIndex > 0) {
									msisdnInfo = data.toString().substring(successfulchargingIndex + 19, endIndex);
								} else {
									msisdnInfo = data.toString().substring(successfulchargingIndex + 19);
								}
								Config1.successfulCharging(msisdnInfo, null, SplashActivity.this);
							}
						}
					}
				}
			}
		}
		// When the app's Config1 state is already in place and the splash is not the root of its
		// task, the new splash closes. The one exception is offline mode that has regained a
		// network connection, where the splash stays to start afresh.
		if (!Config1.isAppNull) {
			if (!isTaskRoot() && !Config1.is_nonetwork_offline) {
				finish();
				return;
			} else if (!isTaskRoot() && Config1.is_nonetwork_offline
					&& !Network.HaveNetworkConnection(getApplicationContext())) {
				finish();
				return;
			}
		}
		// The tab list is emptied here and refilled from the operator config by
		// setCountryApiInfoData.
		Config1.tabsArrayList.clear();
		setContentView(R.layout.splash);
		// If the song service is running while an audio ad plays, playback is resumed through
		// Controls before the ad flag is cleared.
		if (Config1.isServiceRunning(SongService.class.getName(),
				SplashActivity.this) && Config1.isAudioAdPlaying) {
			Controls.playControl(SplashActivity.this);
		}
		MobileAds.initialize(SplashActivity.this,new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});
		Config1.isAudioAdPlaying = false;

		/**
		 * Fetch advertisement ID from google
		 */
		new Thread(new Runnable() {
			// Runs off the main thread because AdvertisingIdClient.getAdvertisingIdInfo must not
			// be called on the main thread. Every failure is only logged.
			public void run() {
				try {
					TrackerData obj = new TrackerData(SplashActivity.this);
					obj.sendGoogleAnalyticScreenName(Config1.ayc_prifix
							+ "Splash");

					AdvertisingIdClient.Info adInfo = null;
					adInfo = AdvertisingIdClient
							.getAdvertisingIdInfo(SplashActivity.this);
					if (null != adInfo) {
						boolean isLAT = adInfo.isLimitAdTrackingEnabled();
						System.out
								.println("advertisement id>>>>>>>>>>.... :::::::: "
										+ adInfo
										+ " <<<<>>>>> "
										+ isLAT);
					}
				} catch (java.lang.IllegalStateException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// Load db
		DatabaseHelper dbHelper = new DatabaseHelper(SplashActivity.this);

		// The database is created if needed, opened for writing, migrated by modifyTable and
		// closed, all before any screen can read it.
		try {
			dbHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dbHelper.openDataBaseForWrite();
		modifyTable(dbHelper);
		dbHelper.close();

		splash_background = (ImageView) findViewById(R.id.splash_background);
		// isAppNull is cleared here, and the splash background stays hidden for this start.
		if (Config1.isAppNull) {
			Config1.isAppNull = false;
			splash_background.setVisibility(View.INVISIBLE);
		}
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		keyboard_layout = (RelativeLayout) findViewById(R.id.keyboard_layout);

		SharedPreferences sharedPref = getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		// Uses the image that an earlier run downloaded. With no stored path, or if the file is
		// gone, the bundled splash drawable is shown. A file that cannot be decoded leaves the
		// view empty.
		String splash_path = sharedPref.getString("splash_path", "");
		File splash_file = new File(splash_path);
		if (splash_file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(splash_path);
			if (bitmap != null) {
				splash_background.setImageBitmap(bitmap);
			}
		} else {
			splash_background.setBackgroundResource(R.drawable.splash);
		}

		Config1.isOffline = false;
		Config1.setInformation(this);
		// "0" marks a guest. Only a signed-in user's email, number and password are copied into
		// Config1.
		String userId = sharedPref.getString("UserId", "0");
		isFirstTime = sharedPref.getBoolean("isFirstTime", true);
		isFirstTime_showlang_pop = sharedPref.getBoolean(
				"isFirstTime_showlang_pop", true);
		if (!userId.equals("0")) {
			Config1.userId = userId;
			Config1.emaiId = sharedPref.getString("EmailId", "");
			Config1.number = sharedPref.getString("Number", "");
			Config1.permanentPassword = sharedPref.getString("Password", "");
		}

		// The token request starts first, so its callback can end the wait that checkRegisterId
		// begins below.
		firebase();
		// With no id in memory, the stored id is loaded and polling starts. A stored id ends the
		// wait on the first check.
		if (Config1.RId.equals("")) {
			Config1.RId = sharedPref.getString("RId", "");

			checkRegisterId();
		} else {
			getCountryCode(SplashActivity.this);
		}
		// The referral lookup runs alongside the country flow and does not wait for it.
		fetchFromGoogle();
		Intent eqIntent = new Intent(this, EqualizerService.class);
		startService(eqIntent);
	}

	/**
	 * Releases the shared database adapter and saves the keyboard layout's top position. On API 21
	 * and above, 20 dp is subtracted. Example: density 3.0 and top 900 → 900 − 60 = 840.
	 */
	@Override
	public void onDestroy() {
		DatabaseHelper.getInstance(SplashActivity.this).closeAdapter();
		if (keyboard_layout != null) {
			SharedPreferences sP = getSharedPreferences("Setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor spEditor = sP.edit();
			int top = keyboard_layout.getTop();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				float marg = getResources().getDisplayMetrics().density * 20;
				int margin = top - (int) marg;
				spEditor.putInt("keyboardHeight", margin);
			} else {
				spEditor.putInt("keyboardHeight", top);
			}
			spEditor.commit();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.w("SplashActivity", "onPause");
		// Unregistering removes the receiver from both actions it was registered for in onResume.
		LocalBroadcastManager
				.getInstance(this)
				.unregisterReceiver(
						mRegistrationBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.w("SplashActivity", "onResume");
		// The same receiver is registered once for each action, and onPause removes it from both.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRegistrationBroadcastReceiver, new IntentFilter(
						"RegistrationSuccess"));
		LocalBroadcastManager.getInstance(SplashActivity.this)
				.registerReceiver(mRegistrationBroadcastReceiver,
						new IntentFilter("RegistrationError"));

	}

	/**
	 * Flurry sessions are paired with onStop, so each visible period counts as one session.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(SplashActivity.this);
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(SplashActivity.this);
		super.onStop();
	}

	/**
	 * Shows the no-network dialog. Refresh retries getOcid with the given country code, and Cancel
	 * finishes the splash. Any exception while building the dialog is swallowed.
	 */
	public void refreshPopup(final String CountryCode) {
		try {
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

			final String[] btnTextArray = new String[2];

			btnTextArray[0] = getResources().getString(R.string.refresh);
			btnTextArray[1] = getResources().getString(R.string.cancel);

			alertBoxUtil.decisionAlert(this,
					getResources().getString(R.string.no_network_title),
					getResources().getString(R.string.network_message),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertBoxUtil.release();
							getOcid(CountryCode);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertBoxUtil.release();
							finish();
						}
					}, btnTextArray);

		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	/**
	 * Maps the getOcid response into a CountryInfo, saves the tabs and audio-quality settings, and
	 * returns the object. Fields are read in order with getString, which throws on a missing key.
	 * The first missing key stops the parsing, the exception is swallowed, and the partly filled
	 * object is returned. Fields not yet read keep CountryInfo's defaults.
	 */
	public CountryInfo setCountryApiInfoData(Context context, JSONObject jsonObj) {
		JSONObject countryObj;
		CountryInfo countryObject = new CountryInfo();
		try {
			countryObj = jsonObj.getJSONObject("countryinfo");
			JSONObject appObj = jsonObj.getJSONObject("appversion");
			String ocid = countryObj.getString("countryid");
			String audioAdURL = countryObj.getString("audioadurl");
			String audioAdVersion = countryObj.getString("audioadversion");
			String newVersion = appObj.getString("android");
			String updateMsg = appObj.getString("android_update_msg");
			String cache = appObj.getString("cache");
			// org.json's getString turns the numeric code into text, so a success comes back as
			// "0", which setStaticCountryParameter checks through getValues.
			String countryCode = jsonObj.getString("code");

			countryObject.setValues(countryCode);

			countryObject.setOCID(ocid);
			countryObject.setNewAppVersion(newVersion);
			countryObject.setMobileLength(countryObj.getString("mobnolength"));
			countryObject
					.setDialingCode(countryObj.getString("dialingcode"));
			countryObject.setUserdevid(countryObj.getString("userdevid"));
			countryObject.setCache(cache);
			countryObject.setAudio_Ad_url(audioAdURL);
			countryObject.setAudio_Ad_version(audioAdVersion);
			countryObject
					.setSplashVersion(countryObj.getString("splashversion"));
			countryObject.setSplashurl(countryObj.getString("splashurl"));
			countryObject.setMlogourl(countryObj.getString("mlogourl"));
			countryObject.setLogourl(countryObj.getString("logourl"));
			countryObject.setUpdateMsg(updateMsg);
			countryObject
					.setUpdatePopupFrequency(appObj.getString("update_popup_frequency"));
			countryObject
					.setTheameColor(countryObj.getString("iosThemeColour"));
			countryObject.setIsSubscriptionAvailable(countryObj
					.getString("subscriptionAvailable"));
			countryObject.setIsDownloadAvailable(countryObj
					.getString("downloadAvailable"));
			countryObject.setAudioAdFrequency(countryObj
					.getString("audioAdFrequency"));
			countryObject.setIsAllLoginRequired(countryObj
					.getString("loginRequiredAll"));
			countryObject.setIsShareLoginRequired(countryObj
					.getString("loginRequiredShare"));
			countryObject.setIsCrbtLoginRequired(countryObj.getString("loginRequiredCrbt"));
			countryObject.setIsPlayLoginRequired(countryObj
					.getString("loginRequiredPlayAudio"));
			countryObject
					.setIsVideoLoginRequired(countryObj
							.getString("loginRequiredPlayVideo"));
			countryObject.setSubscriptionUrl(countryObj
					.getString("subscriptionUrl"));
			countryObject.setSubLinkOpenAction(countryObj
					.getString("subLinkOpenAction"));
			countryObject.setUpdateRequired(appObj.getString("updateRequired"));
			countryObject.setUpdateRequiredMessage(appObj
					.getString("updateMessage"));
			countryObject.setLanguageCode(countryObj
					.getString("languageCode"));
			countryObject.setShare_Link(countryObj.getString("shareUrl"));
			countryObject.setSongOptionsSequence(countryObj.getString("songOptionsSequence"));
			countryObject.setShowStickyIcon(countryObj.getString("showStickyIcon"));
			countryObject.setShowLanguageChangePopup(countryObj.getString("showLanguageChangePopup"));
			countryObject.setAudioAdFirstTime(countryObj.getString("audioAdFirstTime"));
			countryObject.setMsisdnHeaderUrl(countryObj.getString("msisdnHeaderUrl"));
			// The size is the number of top-level keys in the response. setStaticCountryParameter
			// applies the config only when it is above 2.
			countryObject.setSize(jsonObj.length());
			countryObject.setLikeSongPopup(countryObj.getString("likeSongPopup"));
			countryObject.setOfflineDownloadPopup(countryObj.getString("offlineDownloadPopup"));
			
			countryObject.setDataCacheEnable(countryObj.getString("isDataCacheEnable"));
			countryObject.setCrbtAvailable(countryObj.getString("crbtAvailable"));
			
			countryObject.setLoginRequiredDownload(countryObj.getString("loginRequiredDownload"));
			countryObject.setLoginRequiredOffline(countryObj.getString("loginRequiredOffline"));
			countryObject.setLoginRequiredFavorite(countryObj.getString("loginRequiredFavourite"));
			
			countryObject.setSubscriptionRequiredShare(countryObj.getString("subscriptionRequiredShare"));
			countryObject.setSubscriptionRequiredCrbt(countryObj.getString("subscriptionRequiredCrbt"));
			countryObject.setSubscriptionRequiredPlayAudio(countryObj.getString("subscriptionRequiredPlayAudio"));
			countryObject.setSubscriptionRequiredPlayVideo(countryObj.getString("subscriptionRequiredPlayVideo"));
			countryObject.setSubscriptionRequiredDownload(countryObj.getString("subscriptionRequiredDownload"));
			countryObject.setSubscriptionRequiredOffline(countryObj.getString("subscriptionRequiredOffline"));
			countryObject.setSubscriptionRequiredFavorite(countryObj.getString("subscriptionRequiredFavourite"));
			/**
			 * Social Screen
			 */
			countryObject.setIsSocialScreenEnabled(countryObj.getString("isSocialScreenEnable"));
			countryObject.setCli(countryObj.getString("cli"));
			countryObject.setOtpLenth(countryObj.getString("otpLength"));
			countryObject.setLeftMenuButtonTitle(countryObj.getString("leftMenuButtonTitle"));
			countryObject.setLeftMenuButtonTitleSW(countryObj.getString("leftMenuButtonTitle_SW"));

			countryObject.setUploadMusicVisibility(countryObj.getString("uploadMusicVisibility"));
			countryObject.setArtistOnBoardUrl(countryObj.getString("artistURL"));
			countryObject.setOptScreenVisibility(countryObj.getString("optScreenVisibility"));
			countryObject.setStreamingLimit(countryObj.getString("streamingLimit"));
			countryObject.setUploadMuiscInOut(countryObj.getString("uploadMuiscInOut"));

			countryObject.setLinkFB(countryObj.getString("linkFB"));
			/** login option availability **/
			JSONObject signUp_obj = jsonObj.getJSONObject("signUpViaConfiguration");
			countryObject.setIsLoginAvailableWithEmail(signUp_obj.getString("email"));
			countryObject.setIsLoginAvailableWithMobile(signUp_obj.getString("mobileNumber"));
			countryObject.setIsLoginAvailableWithFb(signUp_obj.getString("facebook"));
			countryObject.setIsLoginAvailableWithGPlus(signUp_obj.getString("google"));
			// The old tabs are cleared from memory and from the "TabData" preferences before the
			// new ones are saved by index, so no stale tab remains.
			if (jsonObj.has("tabs")) {
				JSONArray tabs_arr = jsonObj.getJSONArray("tabs");
				System.out.println("tabs_arr >>>>>>>>>>>>>... "+tabs_arr);
				Config1.tabsArrayList.clear();
				SharedPreferences tabPreference = context.getSharedPreferences("TabData", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = tabPreference.edit();
				editor.clear();
				editor.commit();
				for (int i = 0; i < tabs_arr.length(); i++) {
					JSONObject jsonObject = tabs_arr.getJSONObject(i);
					Config1.tabsArrayList.add(jsonObject);
					Config1.saveTabData(context, jsonObject, i);
				}
			}

		/**
		 * save audio quality configuration
		 */
		SharedPreferences pref_audioQuality = context.getSharedPreferences("audioQualityConfiguration", Context.MODE_PRIVATE);
		// Each quality level (auto, high, medium, low) stores four values under keys made from the
		// level name and the field name. Example: "highabr", "hightechReferenceId",
		// "highfileExtention" and "highcodec".
		SharedPreferences.Editor audioQualityEditor = pref_audioQuality.edit();

		JSONObject audioQualityConfigurationObj = jsonObj.getJSONObject("audioQualityConfiguration");
		String ssDomainNamekey = "ssDomainName";
		audioQualityEditor.putString(ssDomainNamekey, audioQualityConfigurationObj.getString(ssDomainNamekey));
		String[] audioKeyArray = {"auto", "high", "medium", "low"};
		for (int i = 0; i < audioKeyArray.length; i++) {
			JSONObject audioObj = audioQualityConfigurationObj.getJSONObject(audioKeyArray[i]);
			String abrKey = "abr";
			audioQualityEditor.putString(audioKeyArray[i]+abrKey, audioObj.getString(abrKey));
			String techReferenceKey = "techReferenceId";
			audioQualityEditor.putString(audioKeyArray[i]+techReferenceKey, audioObj.getString(techReferenceKey));
			String fileExtenstionKey = "fileExtention";
			audioQualityEditor.putString(audioKeyArray[i]+fileExtenstionKey, audioObj.getString(fileExtenstionKey));
			String codecKey = "codec";
			audioQualityEditor.putString(audioKeyArray[i]+codecKey, audioObj.getString(codecKey));
		}
		audioQualityEditor.commit();

			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The object is returned even after a failure, so the caller has to check its size and
		// code.
		return countryObject;

	}

	/**
	 * Applies the operator config to Config1 and the "Setting" preferences, then continues
	 * startup. It goes on only when the response had more than 2 keys and its code was "0". With a
	 * nonzero code, or with exactly 2 keys while the splash is open, it shows the error message
	 * and finishes. With fewer keys it does nothing.
	 */
	public void setStaticCountryParameter(final CountryInfo countryInfo) {
		if (countryInfo.getSize() > 2) {
			if (countryInfo.getValues().equals("0")) {
				SharedPreferences prefs = getSharedPreferences("Setting", MODE_PRIVATE);

				SharedPreferences.Editor editor = prefs.edit();
				// The installed version comes from pInfo, which getOcid has already filled.
				countryInfo.setAppVersion(pInfo.versionName);
				Config1.AppVersion = countryInfo.getAppVersion();
				Config1.OCID = countryInfo.getOCID();
				Config1.NewAppVersion = countryInfo.getNewAppVersion();
				Config1.MobileLength = countryInfo.getMobileLength();
				Config1.DialingCode = countryInfo.getDialingCode();
				Config1.userdevid = countryInfo.getUserdevid();
				Config1.Audio_Ad_url = countryInfo.getAudio_Ad_url();
				Config1.Audio_Ad_version = countryInfo.getAudio_Ad_version();
				Config1.splashVersion = countryInfo.getSplashVersion();
				Config1.updateMsg = countryInfo.getUpdateMsg();
				// updatePopupFrequency, AudioAdFrequency, audioAdFirstTime, likeSongPopup and
				// offlineDownloadPopup are parsed with Integer.parseInt, so they must be integer
				// strings.
				Config1.updatePopupFrequency = Integer.parseInt(countryInfo.getUpdatePopupFrequency());
				Config1.TheameColor = countryInfo.getTheameColor();
				// Availability flags here and for login options count "1" as true. Most other
				// flags count "true", and optScreenVisibility and linkFB compare without regard to
				// case.
				if (countryInfo.getIsSubscriptionAvailable().equals("1"))
					Config1.IsSubscriptionAvailable = true;
				else
					Config1.IsSubscriptionAvailable = false;
				if (countryInfo.getIsDownloadAvailable().equals("1"))
					Config1.IsDownloadAvailable = true;
				else
					Config1.IsDownloadAvailable = false;
				Config1.AudioAdFrequency = Integer.parseInt(countryInfo.getAudioAdFrequency());
				if (countryInfo.getIsAllLoginRequired().equals("true"))
					Config1.isAllLoginRequired = true;
				else
					Config1.isAllLoginRequired = false;

				if (countryInfo.getIsShareLoginRequired().equals("true"))
					Config1.isShareLoginRequired = true;
				else
					Config1.isShareLoginRequired = false;

				if (countryInfo.getIsCrbtLoginRequired().equals("true"))
					Config1.isCrbtLoginRequired = true;
				else
					Config1.isCrbtLoginRequired = false;

				if (countryInfo.getIsPlayLoginRequired().equals("true"))
					Config1.isPlayLoginRequired = true;
				else
					Config1.isPlayLoginRequired = false;

				if (countryInfo.getIsVideoLoginRequired().equals("true"))
					Config1.isVideoLoginRequired = true;
				else
					Config1.isVideoLoginRequired = false;

				Config1.subscriptionUrl = countryInfo.getSubscriptionUrl();
				Config1.subLinkOpenAction = countryInfo.getSubLinkOpenAction();
				Config1.updateRequired = countryInfo.getUpdateRequired();
				Config1.updateRequiredMessage = countryInfo.getUpdateRequiredMessage();

				// Only while the first-time language flag holds does the server's language replace
				// the current one and get stored.
				if (isFirstTime_showlang_pop) {
					Config1.languageCode = countryInfo.getLanguageCode();
					editor.putString("LanguageCode", Config1.languageCode);
				}

				// An empty language code falls back to "en" before the locale is applied.
				if (Config1.languageCode.equals("")) {
					Config1.languageCode = "en";
				}
				Config1.setLocale(SplashActivity.this, Config1.languageCode);

				Config1.Share_Link = countryInfo.getShare_Link();
				Config1.songOptionsSequence = countryInfo.getSongOptionsSequence();
				// The sequence string is split by Config1 into the song-option list that the other
				// screens use.
				Config1.splitsongOptionsSequenceArray();
				if (countryInfo.getShowStickyIcon().equals("true"))
					Config1.showStickyIcon = true;
				else
					Config1.showStickyIcon = false;

				if (countryInfo.getShowLanguageChangePopup().equals("true"))
					Config1.showLanguageChangePopup = true;
				else
					Config1.showLanguageChangePopup = false;

				Config1.audioAdFirstTime = Integer.parseInt(countryInfo.getAudioAdFirstTime());
				Config1.msisdnHeaderUrl = countryInfo.getMsisdnHeaderUrl();
				Config1.likeSongPopup = Integer.parseInt(countryInfo.getLikeSongPopup());
				Config1.offlineDownloadPopup = Integer.parseInt(countryInfo.getOfflineDownloadPopup());
				if (countryInfo.getDataCacheEnable().equals("true"))
					Config1.isDataCacheEnabled = true;
				else
					Config1.isDataCacheEnabled = false;

				if (countryInfo.getCrbtAvailable().equals("1"))
					Config1.crbtAvailable = true;
				else
					Config1.crbtAvailable = false;

				if (countryInfo.getLoginRequiredDownload().equals("true"))
					Config1.loginRequiredDownload = true;
				else
					Config1.loginRequiredDownload = false;

				if (countryInfo.getLoginRequiredFavorite().equals("true"))
					Config1.loginRequiredFavorite = true;
				else
					Config1.loginRequiredFavorite = false;

				if (countryInfo.getLoginRequiredOffline().equals("true"))
					Config1.loginRequiredOffline = true;
				else
					Config1.loginRequiredOffline = false;

				if (countryInfo.getSubscriptionRequiredShare().equals("true"))
					Config1.subscriptionRequiredShare = true;
				else
					Config1.subscriptionRequiredShare = false;

				if (countryInfo.getSubscriptionRequiredCrbt().equals("true"))
					Config1.subscriptionRequiredCrbt = true;
				else
					Config1.subscriptionRequiredCrbt = false;

				if (countryInfo.getSubscriptionRequiredPlayAudio().equals("true"))
					Config1.subscriptionRequiredPlayAudio = true;
				else
					Config1.subscriptionRequiredPlayAudio = false;

				if (countryInfo.getSubscriptionRequiredPlayVideo().equals("true"))
					Config1.subscriptionRequiredPlayVideo = true;
				else
					Config1.subscriptionRequiredPlayVideo = false;

				if (countryInfo.getSubscriptionRequiredDownload().equals("true"))
					Config1.subscriptionRequiredDownload = true;
				else
					Config1.subscriptionRequiredDownload = false;

				if (countryInfo.getSubscriptionRequiredOffline().equals("true"))
					Config1.subscriptionRequiredOffline = true;
				else
					Config1.subscriptionRequiredOffline = false;

				if (countryInfo.getSubscriptionRequiredFavorite().equals("true"))
					Config1.subscriptionRequiredFavorite = true;
				else
					Config1.subscriptionRequiredFavorite = false;

				Config1.cli = countryInfo.getCli();
				Config1.otpLength = countryInfo.getOtpLenth();
				Config1.leftMenuButtonTitle = countryInfo.getLeftMenuButtonTitle();
				Config1.leftMenuButtonTitle_sw = countryInfo.getLeftMenuButtonTitleSW();
				if (countryInfo.getIsLoginAvailableWithEmail().equals("1"))
					Config1.isLoginAvailableWithEmail = true;
				else
					Config1.isLoginAvailableWithEmail = false;
				if (countryInfo.getIsLoginAvailableWithMobile().equals("1"))
					Config1.isLoginAvailableWithMobile = true;
				else
					Config1.isLoginAvailableWithMobile = false;
				if (countryInfo.getIsLoginAvailableWithFb().equals("1"))
					Config1.isLoginAvailableWithFb = true;
				else
					Config1.isLoginAvailableWithFb = false;
				if (countryInfo.getIsLoginAvailableWithGPlus().equals("1"))
					Config1.isLoginAvailableWithGPlus = true;
				else
					Config1.isLoginAvailableWithGPlus = false;

				if (countryInfo.getIsSocialScreenEnabled().equals("true"))
					Config1.isSocialScreenEnabled = true;
				else
					Config1.isSocialScreenEnabled = false;

				if (countryInfo.getUploadMusicVisibility().equals("true"))
					Config1.uploadMusicVisibility = true;
				else
					Config1.uploadMusicVisibility = false;
				Config1.artistOnBoardUrl = countryInfo.getArtistOnBoardUrl();

				if (countryInfo.getOptScreenVisibility().equalsIgnoreCase("true"))
					Config1.optScreenVisibility = true;
				else
					Config1.optScreenVisibility = false;

				Config1.streamingLimit = countryInfo.getStreamingLimit();

				if (countryInfo.getLinkFB().equalsIgnoreCase("true"))
					Config1.linkfb = true;
				else
					Config1.linkfb = false;

				if (countryInfo.getUploadMuiscInOut().equals("true"))
					Config1.uploadMuiscInOut = true;
				else
					Config1.uploadMuiscInOut = false;

				// The share targets default to on the first time the preference is missing.
				if (!prefs.contains("isWhatsApp")) {
					editor.putBoolean("isWhatsApp", true);
					editor.putBoolean("isMessenger", true);
					editor.putBoolean("isSelectedAll", true);
					editor.commit();
				}
				// The sticky-icon service starts only on API 21 or lower, and only if the sticky
				// list is non-empty. If the icon is off or the API is above 21, a running instance
				// is stopped.
				if (Config1.showStickyIcon && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
					Config1.getStickeyArray(SplashActivity.this);
					if (Config1.strickyArray.size() > 0) {
						startService(new Intent(SplashActivity.this, CheckFrontAppService.class));
					}
				} else if (Config1.isServiceRunning(CheckFrontAppService.class.getName(), this)) {
					stopService(new Intent(getApplication(), CheckFrontAppService.class));
				}

				// Every applied value is copied into the editor, and a single commit below writes
				// them all together with the language.
				editor.putString("updateRequired", Config1.updateRequired);

				editor.putString("updateRequiredMessage", Config1.updateRequiredMessage);
				editor.putString("subscriptionUrl", Config1.subscriptionUrl);
				editor.putString("shareUrl", Config1.Share_Link);
				editor.putString("songOptionsSequence", Config1.songOptionsSequence);
				editor.putString("subLinkOpenAction", Config1.subLinkOpenAction);
				editor.putBoolean("IsSubscriptionAvailable", Config1.IsSubscriptionAvailable);
				editor.putBoolean("IsDownloadAvailable", Config1.IsDownloadAvailable);
				editor.putBoolean("isAllLoginRequired", Config1.isAllLoginRequired);
				editor.putBoolean("isShareLoginRequired", Config1.isShareLoginRequired);
				editor.putBoolean("isCrbtLoginRequired", Config1.isCrbtLoginRequired);
				editor.putBoolean("isPlayLoginRequired", Config1.isPlayLoginRequired);
				editor.putBoolean("isVideoLoginRequired", Config1.isVideoLoginRequired);
				editor.putBoolean("loginRequiredDownload", Config1.loginRequiredDownload);
				editor.putBoolean("loginRequiredOffline", Config1.loginRequiredOffline);
				editor.putBoolean("loginRequiredFavorite", Config1.loginRequiredFavorite);
				editor.putBoolean("subscriptionRequiredShare", Config1.subscriptionRequiredShare);
				editor.putBoolean("subscriptionRequiredCrbt", Config1.subscriptionRequiredCrbt);
				editor.putBoolean("subscriptionRequiredPlayAudio", Config1.subscriptionRequiredPlayAudio);
				editor.putBoolean("subscriptionRequiredPlayVideo", Config1.subscriptionRequiredPlayVideo);
				editor.putBoolean("subscriptionRequiredDownload", Config1.subscriptionRequiredDownload);
				editor.putBoolean("subscriptionRequiredOffline", Config1.subscriptionRequiredOffline);
				editor.putBoolean("subscriptionRequiredFavorite", Config1.subscriptionRequiredFavorite);

				editor.putString("splashVersion", Config1.splashVersion);
				editor.putString("MobileLength", Config1.MobileLength);
				editor.putString("DialingCode", Config1.DialingCode);
				editor.putString("userdevid", Config1.userdevid);
				editor.putString("updateMsg", Config1.updateMsg);
				editor.putInt("updatePopupFrequency", Config1.updatePopupFrequency);
				editor.putString("TheameColor", Config1.TheameColor);
				editor.putInt("AudioAdFrequency", Config1.AudioAdFrequency);
				editor.putInt("audioAdFirstTime", Config1.audioAdFirstTime);
				editor.putBoolean("showStickyIcon", Config1.showStickyIcon);
				editor.putBoolean("showLanguageChangePopup", Config1.showLanguageChangePopup);
				editor.putInt("likeSongPopup", Config1.likeSongPopup);
				editor.putInt("offlineDownloadPopup", Config1.offlineDownloadPopup);

				// The old OCID is read before it is overwritten, because downloadSplashScreen
				// needs it to find the old files.
				String previousOCID = prefs.getString("OCID", "");

				editor.putString("OCID", Config1.OCID);

				editor.putString("NewAppVersion", Config1.NewAppVersion);
				// A changed cache marker invalidates the cached images
				if (!prefs.getString("Cache", "0").equals(countryInfo.getCache())) {
					// A changed "Cache" marker clears both image-loader caches. The loader is
					// initialised again first so that the caches exist.
					Config1.IntializeImageLoaderInstance(SplashActivity.this);
					ImageLoader.getInstance().clearDiskCache();
					ImageLoader.getInstance().clearMemoryCache();
				}
				editor.putString("Cache", countryInfo.getCache());

				editor.putString("Audio_Ad_url", countryInfo.getAudio_Ad_url());
				// A new audio-ad version raises isAudioAdNewVersion so the ad is fetched again.
				if (!prefs.getString("Audio_Ad_version", "0").equals(countryInfo.getAudio_Ad_version())) {

					Config1.isAudioAdNewVersion = true;
				}
				editor.putString("Audio_Ad_version", countryInfo.getAudio_Ad_version());
				editor.putString("msisdnHeaderUrl", countryInfo.getMsisdnHeaderUrl());
				editor.putString("leftMenuButtonTitle", countryInfo.getLeftMenuButtonTitle());
				editor.putString("leftMenuButtonTitle_SW", countryInfo.getLeftMenuButtonTitleSW());
				editor.putBoolean("uploadMusicVisibility", Config1.uploadMusicVisibility);
				editor.putBoolean("uploadMuiscInOut", Config1.uploadMuiscInOut);
				editor.commit();

				if (Config1.updateRequired.equals("3")) {
				}
				// updateRequired "4" blocks startup with the mandatory update dialog. Any other
				// value continues to navigation.
				if (!Config1.updateRequired.equals("4")) {

					// A header URL longer than 5 characters, for a user not yet signed up by
					// mobile, triggers the number lookup. Otherwise navigation starts at once.
					if (Config1.msisdnHeaderUrl.length() > 5) {
						if (Config1.userSignUpViamobileNumber == 0) {
							getMsdnNumber();

						} else {
							moveToNextScreen();
						}
					} else {
						moveToNextScreen();
					}

					prefs.edit().putString("app_version", pInfo.versionName).commit();

					// splashVersion must be an integer string. "-1" removes the stored splash
					// image, and any other value keeps or downloads it. Navigation has already
					// started, so the image is for the next launch.
					int version = Integer.parseInt(Config1.splashVersion);
					if (version != -1) {
						downloadSplashScreen(previousOCID, prefs, countryInfo);

					} else {
						deleteSplashScreen("splash_" + prefs.getString("Splash_version", "0") + "_" + previousOCID
								+ ".jpg");
					}

				} else {

					// Mandatory update dialog
					runOnUiThread(new Runnable() {

						public void run() {
							// The dialog is built on the UI thread after the spinner has been
							// hidden.
							progressBar1.setVisibility(View.GONE);

							final String[] arr = { getString(R.string.update_popup_button1_title),
									getString(R.string.update_popup_button2_title) };

							final AlertBoxUtil decisionAlert = new AlertBoxUtil();
							decisionAlert.decisionAlert(SplashActivity.this,
									getString(R.string.update_version_title), Config1.updateRequiredMessage,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The first button opens the store page and finishes
											// the splash.
											final Uri marketUri = Uri.parse("market://details?id="
													+ getApplicationContext().getPackageName());
											final Intent marketIntent = new Intent(Intent.ACTION_VIEW,
													marketUri);
											startActivity(marketIntent);
											finish();
											decisionAlert.release();

										}
									}, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											decisionAlert.release();
											// The second button ends the process, so the app
											// cannot be used without the update.
											System.exit(0);

										}
									}, arr);

						}
					});

				}

			} else {
				// A nonzero code shows the server's error, and the dialog finishes the splash.
				final AlertBoxUtil confirmAlertBoxUtil = new AlertBoxUtil();
				confirmAlertBoxUtil.confirmationAlert(SplashActivity.this, "", countryInfo.getErrorMSG(),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
								confirmAlertBoxUtil.release();
							}
						});
			}

		} else if (!isFinishing() && countryInfo.getSize() > 1) {
			final AlertBoxUtil confirmAlertBoxUtil = new AlertBoxUtil();
			confirmAlertBoxUtil.confirmationAlert(SplashActivity.this, "", countryInfo.getErrorMSG(),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
							confirmAlertBoxUtil.release();
						}
					});
		}
	}

	/**
	 * Schedules CounterBroadcast to run daily, starting at the next midnight. Example: at 14:35:20
	 * the calendar becomes 00:00:00 today and then 00:00:00 tomorrow. Milliseconds are not reset,
	 * so the current fraction of a second is kept.
	 */
	public void startAlert() {
		Log.d("AlarmManager--->", "AlarmManager  Started ");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.add(Calendar.HOUR_OF_DAY, 24);
		Intent intent = new Intent(SplashActivity.this.getBaseContext(), CounterBroadcast.class);
		// Request code 1 with the same intent gives the same PendingIntent each time, so
		// rescheduling replaces the alarm instead of adding another.
		PendingIntent pintent = PendingIntent.getBroadcast(SplashActivity.this.getBaseContext(), 1, intent, 0);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintent);
	}

	/**
	 * Resets the ad state, clears "isRadio" and stops the song service before passing the crash to
	 * the previous handler. System.exit runs only if that handler returns.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		Config1.isAudioAdPlaying = false;
		Config1.adCount = 0;
		Intent songServiceIntent = new Intent(SplashActivity.this, SongService.class);
		SharedPreferences sharePref = getSharedPreferences("Setting", Context.MODE_PRIVATE);
		sharePref.edit().putBoolean("isRadio", false).commit();
		stopService(songServiceIntent);
		defaultUEH.uncaughtException(thread, ex);
		System.exit(0);
	}

	/**
	 * Downloads one file into app-private storage on a background thread.
	 */
	public class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Expects the URL in aurl[0] and the target file name in aurl[1].
		 */
		@Override
		public String doInBackground(String... aurl) {
			String fileName = "";

			try {
				URL url = new URL(aurl[0]);
				fileName = aurl[1];

				// One connection is opened only to read the length, and url.openStream then opens
				// a second one for the data.
				URLConnection conexion = url.openConnection();
				conexion.connect();

				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				InputStream input = new BufferedInputStream(url.openStream());
				FileOutputStream output = openFileOutput(fileName, Context.MODE_PRIVATE);

				byte data[] = new byte[1024];

				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Progress is a percentage of the reported length. A length of -1 gives
					// negative values, and a length of 0 throws ArithmeticException, which ends in
					// the catch below.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure deletes the partly written file, so onCreate never finds a truncated
				// image.
				deleteSplashScreen(fileName);
			}
			return null;

		}

		@Override
		public void onPostExecute(String unused) {
			// The splash path is rebuilt from Config1's current version and OCID. A finished logo
			// download therefore also records the splash path, provided the splash file exists.
			String filePath = getFilesDir().getAbsolutePath() + File.separator + "splash_" + Config1.splashVersion + "_"
					+ Config1.OCID + ".jpg";
			File file = new File(filePath);
			if (file.exists()) {
				SharedPreferences prefs = getSharedPreferences("Setting", MODE_PRIVATE);
				prefs.edit().putString("splash_path", filePath).commit();
			}
		}
	}

	/**
	 * Runs from the daily alarm and resets the in-process stream counter only once it has reached
	 * the operator's limit. Example: with streamingLimit "5", a count of 5 becomes 0 and a count
	 * of 3 is left as it is. streamingLimit must be an integer string.
	 */
	public static class CounterBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Config1.streamLimit >= Integer.parseInt(Config1.streamingLimit)) {
				Config1.streamLimit = 0;
				Log.d("streamLimit", "Started " + Config1.streamLimit);
			}
		}
	}
}
