package com.allerel.devotional;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.allerel.devotional.equalizer.service.EqualizerService;
import com.allerel.devotional.model.CountryInfo;
import com.allerel.devotional.network.Network;
import com.allerel.devotional.refferral.GenerateUtmId;
import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.util.AlertBoxUtil;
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
import java.io.File;
import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch screen: handles deep links, prepares the local database and
 * splash image, and maps the country API response into a CountryInfo.
 */
public class SplashActivity extends Activity implements
		Thread.UncaughtExceptionHandler {

	public BroadcastReceiver mRegistrationBroadcastReceiver;
	public static String rcode = "",dedication_id = "";
	public ImageView splash_background;
	public Boolean isFirstTime,isFirstTime_showlang_pop;
	public ProgressBar progressBar1;
	public RelativeLayout keyboard_layout;
	public Thread.UncaughtExceptionHandler defaultUEH;
	public static String sharedContent = "",sharedContentType="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * Set screen orientation
		 */
		Constants objConstants = new Constants(SplashActivity.this);
		objConstants.setOrientation();
		if(UserStatus.isUserUnsubscribedAccessSong())
		{
			startAlert();
		}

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

		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		Config1.IntializeImageLoaderInstance(SplashActivity.this);

		FirebaseApp.initializeApp(SplashActivity.this);
		Config1.resources = getResources();

		Intent intent = getIntent();
		String intentAction = intent.getAction();
		if (intent.hasExtra("isPlayerNotificationClick")) {
			Config1.isPlayerNotificationClick=true;
		}
		else
		{
			Config1.session++;
			if(Config1.session<=5)
			{
				SharedPreferences sP = getSharedPreferences("UserGuide", 0);
				SharedPreferences.Editor spEditor = sP.edit();
				spEditor.putInt("session",Config1.session);
				spEditor.commit();
			}

			// handle deep links
			if (Intent.ACTION_VIEW.equals(intentAction)) {
				// Get the deep link URI
				Uri data = intent.getData();
				int startIndex = data.toString().indexOf("?d=");
				if (startIndex > 0) {
					int endIndex = data.toString().indexOf("#Intent");
					if (endIndex > 0) {
						dedication_id = data.toString().substring(startIndex + 3, endIndex);
					} else {
						dedication_id = data.toString().substring(startIndex + 3);
					}
				} else {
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
					} else if (data.toString().contains("album/") || data.toString().contains("artist/") || data.toString().contains("playlist/") || data.toString().contains("genre/") || data.toString().contains("radio")) {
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

						int startIndex1 = data.toString().indexOf(sharedContentType + "/");
						String params = data.toString().substring(startIndex1 + sharedContentType.length() + 1);
						// check if params contain counti code
						int slashIndex = params.indexOf("/");
						int quesIndex = params.indexOf("?");
						if (quesIndex == -1 && slashIndex != -1) {
							sharedContent = params.substring(slashIndex + 1);
						} else if (slashIndex != -1) {
							sharedContent = params.substring(slashIndex + 1, quesIndex);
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

					} else {
						if (data.toString().contains("track/")) {
							// rcode is the path segment after the one following "track/"
							int trackIndex = data.toString().indexOf("track/");
							String params = data.toString().substring(trackIndex + 6);
							int slashIndex = params.indexOf("/");
							int quesIndex = params.indexOf("?");
							if (slashIndex != -1) {
								if (quesIndex == -1) {
									rcode = params.substring(slashIndex + 1);
								} else {
									rcode = params.substring(slashIndex + 1, quesIndex);
								}
							}
						} else {
							rcode = data.getQueryParameter("rcode");
							if (rcode != null && !rcode.contains("==")) {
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
		Config1.tabsArrayList.clear();
		setContentView(R.layout.splash);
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

		try {
			dbHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dbHelper.openDataBaseForWrite();
		modifyTable(dbHelper);
		dbHelper.close();

		splash_background = (ImageView) findViewById(R.id.splash_background);
		if (Config1.isAppNull) {
			Config1.isAppNull = false;
			splash_background.setVisibility(View.INVISIBLE);
		}
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		keyboard_layout = (RelativeLayout) findViewById(R.id.keyboard_layout);

		SharedPreferences sharedPref = getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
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
		String userId = sharedPref.getString("UserId", "0");
		isFirstTime = sharedPref.getBoolean("isFirstTime", true);
		isFirstTime_showlang_pop = sharedPref.getBoolean(
				"isFirstTime_showlang_pop", true);
		if (!userId.equals("0")) {
			Config1.userId = userId + "";
			Config1.emaiId = sharedPref.getString("EmailId", "");
			Config1.number = sharedPref.getString("Number", "");
			Config1.permanentPassword = sharedPref.getString("Password", "");
		}

		firebase();
		if (Config1.RId.equals("")) {
			SharedPreferences sharedPrefed = getSharedPreferences("Setting",
					Context.MODE_PRIVATE);
			Config1.RId = sharedPrefed.getString("RId", "");

			checkRegisterId();
		} else {
			getCountryCode(SplashActivity.this);
		}
		fetchFromGoogle();
		Intent eqIntent = new Intent(this, EqualizerService.class);
		startService(eqIntent);
	}

	@Override
	public void onDestroy() {
		DatabaseHelper.getInstance(SplashActivity.this).closeAdapter();
		if (keyboard_layout != null) {
			SharedPreferences sP = getSharedPreferences("Setting", 0);
			SharedPreferences.Editor spEditor = sP.edit();
			int top = keyboard_layout.getTop();
			if (Build.VERSION.SDK_INT >= 21) {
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
		LocalBroadcastManager
				.getInstance(this)
				.unregisterReceiver(
						mRegistrationBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.w("SplashActivity", "onResume");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRegistrationBroadcastReceiver, new IntentFilter(
						"RegistrationSuccess"));
		LocalBroadcastManager.getInstance(SplashActivity.this)
				.registerReceiver(mRegistrationBroadcastReceiver,
						new IntentFilter("RegistrationError"));

	}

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

	public void refreshPopup(final String CountryCode) {
		try {
			final AlertBoxUtil objHmAlertBoxUtil = new AlertBoxUtil();

			final String[] btnTextArray = new String[2];

			btnTextArray[0] = getResources().getString(R.string.refresh);
			btnTextArray[1] = getResources().getString(R.string.cancel);

			objHmAlertBoxUtil.decisionAlert(this,
					getResources().getString(R.string.no_network_title),
					getResources().getString(R.string.network_message),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							objHmAlertBoxUtil.release();
							getOcid(CountryCode);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							objHmAlertBoxUtil.release();
							finish();
						}
					}, btnTextArray);

		} catch (Exception e) {
			e.getMessage();
		}
	}
	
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
			if (jsonObj.has("tabs")) {
				JSONArray tabs_arr = jsonObj.getJSONArray("tabs");
				System.out.println("tabs_arr >>>>>>>>>>>>>... "+tabs_arr);
				Config1.tabsArrayList.clear();
				SharedPreferences tabPreference = context.getSharedPreferences("TabData", 0); // 0 - for private mode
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
		SharedPreferences pref_audioQuality = context.getSharedPreferences("audioQualityConfiguration", 0);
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

		return countryObject;

	}
}
