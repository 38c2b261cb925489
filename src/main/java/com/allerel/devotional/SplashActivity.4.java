package com.allerel.devotional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;
import com.android.volley.VolleyError;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.firebase.FirebaseDynamicLinkUrl;
import com.allerel.devotional.interfaces.FirebaseDynamicLinkCallback;
import com.allerel.devotional.interfaces.NotificationCallback;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.msdn.NotificationCountApi;
import com.allerel.devotional.msdn.OptScreenActivity;
import com.allerel.devotional.msdn.Signin_upApi;
import com.allerel.devotional.network.Network;
import com.allerel.devotional.popup.CustomToast;
import com.allerel.devotional.popup.SubscriptionPopup;
import com.allerel.devotional.tracking.TrackerData;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements Thread.UncaughtExceptionHandler {

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Calls super first, then clears every pending push and deep-link flag. These are static,
		// so the next launch does not route by them.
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

	public Boolean isFirstTime;
	/**
	 * These are static so they outlive this activity instance. An empty string means nothing is
	 * pending.
	 */
	public static String sharedContentType = "";
	public static String sharedContent = "";
	public static String rcode = "";

	public void getCountryCode(Context mContext) {
		String countryCode = getUserCountry(mContext);
		// A null local country code falls back to asking the server.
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


	public void getcountryCodefromServer(final Context mContext) {
		// The HTTP call runs on a worker thread because Android forbids network calls on the main
		// thread. getOcid and CheckOfflineSongs are then called from this worker thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				if (Network.HaveNetworkConnection(mContext)) {
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet httppost = new HttpGet(Config1.geoiptestURL);
					try {
						HttpEntity entity = httpclient.execute(httppost).getEntity();
						if (entity != null) {
							InputStream inputStream = entity.getContent();
							BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
							StringBuilder content = new StringBuilder();
							String line;
							while ((line = bufferedReader.readLine()) != null) {
								content.append(line);
							}

							Config1.countryCode = content.toString();
							inputStream.close();

							// A reply longer than two characters is not taken as a country code
							// and becomes "WW", so "IN" is kept but a longer error body is
							// replaced.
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

						e.getMessage();
						// Any failure while fetching still continues with "WW", so the splash flow
						// goes on instead of stopping here.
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
					// operator and op_id default to "0" when the response omits them.
					String operator = object.has("operator") ? object.getString("operator") : "0";
					String opId = object.has("op_id") ? object.getString("op_id") : "0";
					// A non-zero code means no number was resolved, so the app continues without
					// auto sign-in.
					if (code != 0) {
						moveToNextScreen();
					} else {
						String mobileNumber = object.getString("mobileNumber");
						Signin_upApi signinUpApi = new Signin_upApi(SplashActivity.this);
						// An empty number skips sign-in.
						if (mobileNumber.length() > 0) {
							String validNumber = Config1.createValidNumber(mobileNumber);
							// userId "0" means nobody is signed in. A signed-in user gets the
							// number added, and anyone else is auto-signed-in with it.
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
	 * Only the first matching source runs, in this order: push notification, a shared type without
	 * content, shared content, referral code, then the normal launch flow.
	 */
	public void moveToNextScreen() {

		new TrackerData(SplashActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Splash Screen", "Success", "", -1L);

		Intent intent = getIntent();
		boolean FromPush = intent.getBooleanExtra("isNotification", false);
		if (FromPush) {
			String id = intent.getStringExtra("id");
			GetPushNotificationItem(id);
			// Extras are removed so that calling this method again does not reopen the same
			// notification.
			intent.removeExtra("isNotification");
			intent.removeExtra("id");
		}
		else if(sharedContentType.length() > 0 && sharedContent.length() == 0 ){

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

					Config1.isPushAllPlaylist = true;
					Intent intent1 = new Intent(SplashActivity.this, BaseFragmentActivity.class);
					intent1.putExtra("type",sharedContentType);
					startActivity(intent1);
					// Cleared after use so a later call falls through to the normal flow.
					sharedContent = "";
					sharedContentType = "";
				}
			}

			finish();
		}
		else if(sharedContent.length() > 0){
			String cid = sharedContent;
			// A value containing "==" is treated as Base64. If decoding fails, cid keeps the raw
			// shared value.
			if (cid.contains("==")) {
				try {
					byte[] data = Base64.decode(sharedContent.getBytes(), Base64.DEFAULT);
					cid = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();

				}
			}

			GetContentDetail(cid,sharedContentType);
			sharedContent = "";
			sharedContentType = "";
		}
		else if (rcode.length() > 0) {
			String cid = rcode;
			// Same Base64 rule as shared content. Undecodable input is passed on unchanged.
			if (cid.contains("==")) {
				try {
					byte[] data = Base64.decode(rcode.getBytes(), Base64.DEFAULT);
					cid = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();


				}
			}

			// Cleared before the lookup so that calling this method again does not repeat it.
			rcode = "";
			GetSongInfo(cid, false);
		}
		else {

			// "1" hides the update banner and any other value shows it.
			if (Config1.updateRequired.equals("1")) {
				Config1.isShowingUpdateBanner = false;
			} else {
				Config1.isShowingUpdateBanner = true;
			}

			// isFirstTime is unboxed here, so it must be set before this method runs.
			if (isFirstTime) {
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
				boolean isNetwork = Network.HaveNetworkConnection(SplashActivity.this);
				if (isNetwork) {
					// A signed-in user who never signed up by mobile number is sent to the number
					// screen when mobile login is required.
					if ((!Config1.userId.equals("0")) && Config1.isMobileLoginRequired() && Config1.userSignUpViamobileNumber == 0) {

						Intent msisdnSigninScreen = new Intent(SplashActivity.this,	MsisdnAllCountryActivity.class);
						msisdnSigninScreen.putExtra("exiting", true);
						msisdnSigninScreen.putExtra("isFirstLogin", true);
						startActivity(msisdnSigninScreen);
						Config1.pushActivityTrasaction(this);
						finish();
					} else {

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


							new NotificationCountApi(SplashActivity.this).GetNotificationCount(SplashActivity.this,new NotificationCallback() {
								@Override
								public void onNotificationCount(JSONObject object) {
									try {
										JSONObject  jObj = object.getJSONObject("userSubscriptionStatus");
										Config1.subscriptionUserType =jObj.getString("status");
										Config1.statusMessage = jObj.getString("statusMessage");
										Config1.title = jObj.getString("title");
										Config1.leftMenuButtonTitle = jObj.getString("leftMenueTitle");
										// alertType is always reset to "0" here, whatever the
										// response holds.
										Config1.alertType = "0";
										Config1.button = jObj.getString("button");
										Config1.alertAction = jObj.getString("alertAction");
										Config1.trialStatus=jObj.getString("trialStatus");

										// Stored so later launches can read the status. commit
										// writes synchronously.
										getSharedPreferences("Setting", 0).edit().putString("subscriptionUserType", Config1.subscriptionUserType).commit();


										// With the opt screen on, active or subscribed users go to
										// the main screen and others get the opt screen. The
										// billing and button arrays are passed as JSON strings.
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

											// Runs after either opt-screen branch.
											finish();
											Config1.pushActivityTrasaction(SplashActivity.this );
										}
										else{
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

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		try {
			super.onActivityResult(arg0, arg1, arg2);
			// Request code 3 is only acted on when online, signed in and not yet subscribed. For
			// operator "210", alert type "1" shows a toast and "2" shows a popup. Everything else
			// opens the subscription pack screen.
			if (arg0 == 3) {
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
	 * The comparison is case-sensitive. For example, manufacturer "Google" and model "Pixel 4"
	 * give capitalize("Google") + "-Pixel 4".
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


	public void firebase(){
		FirebaseMessaging.getInstance().setAutoInitEnabled(true);

		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(this,  new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						// Get new Instance ID token
						String newToken = instanceIdResult.getToken();
						Log.e("newToken", newToken);
						// The token is saved locally before it is sent to the server.
						storeRegIdInPref(newToken);
						sendRegistrationToServer(newToken);

					}
				});
	}

	public boolean nextDate(long timeStemp) {

		long current_date = System.currentTimeMillis();
		if ((timeStemp + 86400) <= current_date) {
			return true;
		}
		return false;
	}


	public void fetchFromGoogle() {
		if (getIntent() != null) {
			// A deep link on the launching intent takes precedence. The Firebase lookup runs only
			// when there is none and the device is online.
			Uri deepLink = getIntent().getData();

			if (deepLink != null){
				saveDeepLinkData(deepLink);
			}
			else{
				if (Network.HaveNetworkConnection(this)) {
					FirebaseDynamicLinkUrl.getInstance().getInvititationUrl(this, new FirebaseDynamicLinkCallback() {
								@Override
								public void onDynamickLinkSuccess(String deeplinkUrl) {

									// A null URL is ignored and parse errors are swallowed, so a
									// bad link never interrupts launch.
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
	 * The file lives in the app's internal files directory. A missing file is not treated as an
	 * error.
	 */
	public void deleteSplashScreen(String fileName)
	{
		String filePath = getFilesDir().getAbsolutePath() + File.separator + fileName;
		File downloadedFile = new File(filePath);
		if (downloadedFile.exists()) {
			File splashScreenFile=new File(filePath);
			splashScreenFile.delete();
		}
	}
}
