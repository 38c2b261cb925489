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

public class SplashActivity extends Activity implements
		Thread.UncaughtExceptionHandler {
	public static String sharedContent = "";
	public static String sharedContentType = "";
	public static String dedication_id = "";
	public static String rcode = "";
	public PackageInfo pInfo = null;
	public BroadcastReceiver mRegistrationBroadcastReceiver;
	public Boolean isFirstTime;
	public Thread.UncaughtExceptionHandler defaultUEH;

	public ImageView splash_background;
	public ProgressBar progressBar1;
	public Boolean isFirstTime_showlang_pop;
	public RelativeLayout keyboard_layout;
	public final Handler handler = new Handler();
	public int wait = 0;
	public int counter = 0;

	public final Runnable r = new Runnable() {
		@Override
		public void run() {
			checkRegisterId();
		}
	};

	/**
	 * Polls until Config1.RId is filled, then moves on to getCountryCode. It never waits for ever:
	 * after ten checks it goes on even if RId is still empty.
	 */
	private void checkRegisterId() {
		// Holds for wait values 0, 100, … 900, so there are at most ten checks, with about one
		// second of posted delays, before the forced path below.
		if (wait < 1000) {
			if (!Config1.RId.equals("")) {
				handler.removeCallbacks(r);
				getCountryCode(SplashActivity.this);
			} else {
				handler.postDelayed(r, 100); // retry after 100 ms
			}
			// Counts the scheduled delay, not measured time. It is also bumped on the success
			// path, where it no longer matters.
			wait += 100;
		} else {
			handler.removeCallbacks(r);
			getCountryCode(SplashActivity.this);

		}
	}

	/**
	 * Starts the home screen in offline mode with the incoming extras. It runs on the Timer's own
	 * thread, not the UI thread.
	 */
	public class MovetoOffline extends TimerTask {
		@Override
		public void run() {
			Config1.is_nonetwork_offline = true;
			Config1.isOffline = true;
			Intent iThreeHome = new Intent(SplashActivity.this,
					BaseFragmentActivity.class);
			iThreeHome.putExtras(getIntent());
			SplashActivity.this.startActivity(iThreeHome);

			finish();
		}
	}

	/**
	 * Receiving push messages
	 */
	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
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
	 * A userId of "0" gets the refresh popup for the current country code. Anyone else is sent
	 * offline after a one-second timer.
	 */
	private void CheckOfflineSongs() {
		if (Config1.userId.equalsIgnoreCase("0")){
				refreshPopup(Config1.countryCode);
		}else
			new Timer().schedule(new MovetoOffline(), 1000);
	}

	/**
	 * Opens a shared or pushed album, playlist, artist, genre or radio item. It picks the request
	 * id, the id parameter and the title field by type, then routes to login, subscription or home
	 * depending on the user state.
	 */
	private void GetContentDetail(final String rid, final String itemType) {
		final String requestId;
		final String selectedTypeId;
		// The default belongs to the artist branch, which sets no name field of its own. Artist
		// results are read by their "artist" key.
		String selectedTypeName = "artist";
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
			// An unknown item type is treated as a feature this build does not know. The user is
			// offered an update or told to continue without it.
			final String arr[] = { getString(R.string.update_popup_button1_title),
					getString(R.string.update_popup_button2_title) };
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.decisionAlert(this, getString(R.string.update_version_title_for_feature),
					getString(R.string.update_version_msg_for_feature),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The market: scheme hands the package page to the store app rather
							// than a browser.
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
							if (Config1.userId.equals("0")) {
								new UserStatus(SplashActivity.this)
										.mainLandingPage(isFirstTime, false);
							} else {
								Intent iThreeHome = new Intent(
										SplashActivity.this,
										BaseFragmentActivity.class);
								startActivity(iThreeHome);
							}
							finish();
						}
					}, arr);
			// No request is sent for an unknown type.
			return;
		}

		final Map<String, String> map = CreateRequestClass
				.CreateMapRequest(requestId);
		// The id key depends on the type, e.g. album puts rid under "albumid" with request "13".
		map.put(selectedTypeId, rid);
		// selectedTypeName is reassigned above, so it is not effectively final. The anonymous
		// callback can only capture this final copy.
		final String selectedTypeName1 = selectedTypeName;
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(this, map, "GetContentDetail",
				new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject jObj) {
						ProgressDialogClass.dismissProgressDialog();
						try {
							if (jObj.getInt("code") == 0) {
								// The response object is keyed by the item type itself, e.g.
								// "album" or "radio".
								final JSONObject objSelected = jObj
										.getJSONObject(itemType);
								
								// Radio sets the radio flag. Artist and genre share the artist
								// flag. Album and playlist fall through to the playlist flag.
								if (itemType.equalsIgnoreCase("radio")) {
									Config1.isPushRadioPlay = true;
								} else if (itemType.equalsIgnoreCase("artist")
										|| itemType.equalsIgnoreCase("genre")) {
									Config1.isPushArtist = true;
								} else {
									Config1.isPushPlaylist = true;
								}

								String typeid = "";
								// Unlike the request-id choice above, this match is
								// case-sensitive. An itemType such as "Album" passes the first
								// mapping but leaves typeid empty here.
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
								if (Config1.userId.equals("0")) {
									Intent iOMsisdn = new Intent(
											SplashActivity.this,
											MsisdnAllCountryActivity.class);
									try {
										// Prefers the "s" entry of an "images" object and falls
										// back to a flat "image" field. If neither is present, a
										// JSONException is thrown and the fallback routing in the
										// catch block runs.
										if (objSelected.has("images"))
											iOMsisdn.putExtra("ITEM_URL",
													objSelected.getJSONObject(
															"images").getString(
															"s"));
										else
											iOMsisdn.putExtra("ITEM_URL",
													objSelected
															.getString("image"));
										iOMsisdn.putExtra("TYPE", itemType);
										iOMsisdn.putExtra("itemTypeId", typeid);
										iOMsisdn.putExtra("RID", rid);
										iOMsisdn.putExtra("ID", "0");
										// This target reads the title as "Name". The home-screen
										// route below passes it as "containerTitle" instead.
										iOMsisdn.putExtra(
												"Name",
												objSelected
														.getString(selectedTypeName1));
										startActivity(iOMsisdn);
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
											Intent iThreeHome = new Intent(
													SplashActivity.this,
													BaseFragmentActivity.class);
											startActivity(iThreeHome);
											
											Config1.pushActivityTrasaction(SplashActivity.this);
										}
									}
								} else {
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
										Intent iOMsisdn = new Intent(
												SplashActivity.this,
												BaseFragmentActivity.class);
										try {
											if (objSelected.has("images"))
												iOMsisdn.putExtra("ITEM_URL",
														objSelected
																.getJSONObject(
																		"images")
																.getString("s"));
											else
												iOMsisdn.putExtra("ITEM_URL",
														objSelected
																.getString("image"));
											iOMsisdn.putExtra("TYPE", itemType);
											iOMsisdn.putExtra("itemTypeId",
													typeid);
											iOMsisdn.putExtra("RID", rid);
											iOMsisdn.putExtra("ID", "0");
											iOMsisdn.putExtra(
													"containerTitle",
													objSelected
															.getString(selectedTypeName1));
											startActivity(iOMsisdn);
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
												Intent iThreeHome = new Intent(
														SplashActivity.this,
														BaseFragmentActivity.class);
												startActivity(iThreeHome);
											}
											finish();
										}
									}
								}
								finish();
							} else {
								// A non-zero code carries a server message. The dialog is built on
								// the UI thread, and its button routes the user on just like the
								// success path.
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
																Intent iThreeHome = new Intent(
																		SplashActivity.this,
																		BaseFragmentActivity.class);
																startActivity(iThreeHome);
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
							// A malformed response only shows the generic message. Its button just
							// dismisses the dialog, so the splash stays open.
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
						// The progress dialog is dismissed only while the activity is not
						// finishing, in the same check that guards the error dialog.
						if (!isFinishing()) {
							ProgressDialogClass.dismissProgressDialog();
							Config1.showJsonError(SplashActivity.this, e, false);
						}

					}
				});

	}

	/**
	 * Fetches one track with request "11", asking for jpg images, rtsp streams and m4a audio. It
	 * stores the track, then opens the player flow (push) or the share flow.
	 */
	private void GetSongInfo(final String trackId, final boolean ispush) {
		final Map<String, String> map = CreateRequestClass
				.CreateMapRequest("11");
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
							// Once the activity is finishing, a successful response is dropped,
							// though the progress dialog has already been dismissed above.
							if (!isFinishing()) {
								if (mcode == 0) {
									JSONArray music = response
											.getJSONArray("tracks");
									// The tracks are stored under "Player" before any screen is
									// started.
									CommonFunction.insertData(
											SplashActivity.this, music,
											"Player", "0");
									// A push sets isPushTrackPlay. Otherwise the item counts as a
									// song share and sets isSongShare.
									if (ispush) {
										Config1.isPushTrackPlay = true;
										if (Config1.userId.equals("0")) {
											new UserStatus(SplashActivity.this)
													.mainLandingPage(isFirstTime, false);
										} else {
											Intent iThreeHome = new Intent(
													SplashActivity.this,
													BaseFragmentActivity.class);
											iThreeHome
													.putExtras(getIntent());
											startActivity(iThreeHome);
											
											finish();

										}
									} else {
										Config1.isSongShare = true;
										Intent start;
										// All three login variants open the same screen. Only the
										// email one adds isEmail=true.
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
											// Only operator "210" diverts new users to the
											// subscription pack. Other operators always go home.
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
													startActivity(start);
													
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
										// The incoming intent's extras are forwarded so the next
										// screen sees the shared item.
										start.putExtras(getIntent());
										startActivity(start);
										finish();
									}
								} else {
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
																Intent iThreeHome = new Intent(
																		SplashActivity.this,
																		BaseFragmentActivity.class);
																startActivity(iThreeHome);

																finish();
															}
														}
													});
								}
							}
						} catch (JSONException e) {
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
															Intent iThreeHome = new Intent(
																	SplashActivity.this,
																	BaseFragmentActivity.class);
															startActivity(iThreeHome);

															finish();
														}

													}
												});
						}

					}
				});

	}

	/**
	 * Uppercases only the first character and leaves the rest as given, e.g. "album" → "Album" and
	 * "aBC" → "ABC". Null or empty input gives "".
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
	 * Keeps the operator's splash image and logo in app files, named by splash version and
	 * operator id. With version "3" and OCID "210" the splash is "splash_3_210.jpg".
	 */
	private void downloadSplashScreen(String ocid, SharedPreferences preferences,
			CountryInfo info) {
		// Remove the stored images when the operator or splash version changed
		if (!Config1.OCID.equals(ocid)
				|| !preferences.getString("Splash_version", "0").equals(
						info.getSplashVersion())) {
			// The old names are built from the passed ocid and the stored version, so files of the
			// previous operator or version are removed. A missing stored version reads as "0".
			String oldSplash = "splash_"
					+ preferences.getString("Splash_version", "0") + "_"
					+ ocid + ".jpg";
			String oldLogo = "logo_"
					+ preferences.getString("Splash_version", "0") + "_"
					+ ocid + ".png";
			deleteSplashScreen(oldSplash);
			deleteSplashScreen(oldLogo);
			// commit() writes synchronously, so the new version is stored before the file checks
			// below.
			preferences.edit()
					.putString("Splash_version", info.getSplashVersion())
					.commit();
		}
		String splashName = "splash_" + info.getSplashVersion() + "_"
				+ Config1.OCID + ".jpg";
		String logoName = "logo_" + info.getSplashVersion() + "_"
				+ Config1.OCID + ".png";
		String splashPath = getFilesDir().getAbsolutePath() + File.separator
				+ splashName;
		// The path is saved whether or not the file exists yet, so readers must check for the file
		// themselves.
		preferences.edit().putString("splash_path", splashPath).commit();
		if (new File(splashPath).exists()) {
			if (BitmapFactory.decodeFile(splashPath) != null) {
				return;
			}
		} else {
			// The logo is fetched only when the splash file is missing, and an empty URL skips
			// that download.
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

}
