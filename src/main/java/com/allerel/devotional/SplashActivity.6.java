package com.allerel.devotional;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import com.allerel.devotional.model.CountryInfo;
import com.allerel.devotional.util.AlertBoxUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.TimerTask;

/**
 * Splash screen: applies the country configuration received at startup, schedules the
 * daily stream limit reset and fetches and stores the splash image.
 */
public class SplashActivity extends Activity implements Thread.UncaughtExceptionHandler {
	public PackageInfo pInfo = null;
	public Thread.UncaughtExceptionHandler defaultUEH;
	public Boolean isFirstTime_showlang_pop;
	public ProgressBar progressBar1;

	/**
	 * Applies the server country config only when it has more than two entries and its status
	 * value is "0". Any other status shows the server error message. Comments on the
	 * Integer.parseInt calls below apply to every parseInt in this method.
	 */
	public void setStaticCountryParameter(final CountryInfo countryInfo) {
		if (countryInfo.getSize() > 2) {
			if (countryInfo.getValues().equals("0")) {
				SharedPreferences prefs = getSharedPreferences("Setting", MODE_PRIVATE);

				SharedPreferences.Editor editor = prefs.edit();
				// The installed version name replaces whatever version the server sent, so pInfo
				// must be set before this method runs.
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
				// A non-numeric value throws here, leaving Config1 half updated and the pending
				// editor changes uncommitted.
				Config1.updatePopupFrequency = Integer.parseInt(countryInfo.getUpdatePopupFrequency());
				Config1.TheameColor = countryInfo.getTheameColor();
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

				// The language from the server is stored only on the first-time flag. Otherwise
				// the language already in Config1 is kept. A null flag fails when unboxed.
				if (isFirstTime_showlang_pop) {
					Config1.languageCode = countryInfo.getLanguageCode();
					editor.putString("LanguageCode", Config1.languageCode);
				}

				// An empty language code falls back to English before the locale is applied.
				if (Config1.languageCode.equals("")) {
					Config1.languageCode = "en";
				}
				Config1.setLocale(SplashActivity.this, Config1.languageCode);

				Config1.Share_Link = countryInfo.getShare_Link();
				Config1.songOptionsSequence = countryInfo.getSongOptionsSequence();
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

				// These sharing defaults are written only once, while the "isWhatsApp" key is
				// absent. This commit also writes the edits made so far, such as "LanguageCode".
				if (!prefs.contains("isWhatsApp")) {
					editor.putBoolean("isWhatsApp", true);
					editor.putBoolean("isMessenger", true);
					editor.putBoolean("isSelectedAll", true);
					editor.commit();
				}
				// The sticky-icon service starts only on API 21 or lower, and only if the sticky
				// list is non-empty. In every other case a running instance is stopped.
				if (Config1.showStickyIcon && Build.VERSION.SDK_INT <= 21) {
					Config1.getStickeyArray(SplashActivity.this);
					if (Config1.strickyArray.size() > 0) {
						startService(new Intent(SplashActivity.this, CheckFrontAppService.class));
					}
				} else if (Config1.isServiceRunning(CheckFrontAppService.class.getName(), this)) {
					stopService(new Intent(getApplication(), CheckFrontAppService.class));
				}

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

				// The previous OCID must be read before it is overwritten, because the old splash
				// file name is built from it.
				String previousOCID = prefs.getString("OCID", "");

				editor.putString("OCID", Config1.OCID);

				editor.putString("NewAppVersion", Config1.NewAppVersion);
				// A changed cache marker invalidates the cached images
				if (!prefs.getString("Cache", "0").equals(countryInfo.getCache())) {
					// The image loader is initialised before getInstance() so the cache clears
					// have an instance to act on.
					Config1.IntializeImageLoaderInstance(SplashActivity.this);
					ImageLoader.getInstance().clearDiskCache();
					ImageLoader.getInstance().clearMemoryCache();
				}
				editor.putString("Cache", countryInfo.getCache());

				editor.putString("Audio_Ad_url", countryInfo.getAudio_Ad_url());
				// A changed ad version only raises the flag. The stored version is updated just
				// after.
				if (!prefs.getString("Audio_Ad_version", "0").equals(countryInfo.getAudio_Ad_version())) {

					Config1.isAudioAdNewVersion = true;
				}
				editor.putString("Audio_Ad_version", countryInfo.getAudio_Ad_version());
				editor.putString("msisdnHeaderUrl", countryInfo.getMsisdnHeaderUrl());
				editor.putString("leftMenuButtonTitle", countryInfo.getLeftMenuButtonTitle());
				editor.putString("leftMenuButtonTitle_SW", countryInfo.getLeftMenuButtonTitleSW());
				editor.putBoolean("uploadMusicVisibility", Config1.uploadMusicVisibility);
				editor.putBoolean("uploadMuiscInOut", Config1.uploadMuiscInOut);
				// A single commit writes every value put above, so a throw before this point saves
				// none of them.
				editor.commit();

				if (Config1.updateRequired.equals("3")) {
				}
				// An update value of "4" means a mandatory update: the user cannot go further and
				// only the dialog below is shown.
				if (!Config1.updateRequired.equals("4")) {

					// A header URL longer than 5 characters counts as configured. The number
					// lookup runs only while no sign-up by mobile number is recorded.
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

					// A splash version of -1 removes the stored splash. Any other number fetches
					// the image for the current version and OCID.
					int version = Integer.parseInt(Config1.splashVersion);
					if (version != -1) {
						downloadSplashScreen(previousOCID, prefs, countryInfo);

					} else {
						// The name to delete is built from the previously stored version and OCID,
						// matching the name the file was saved under.
						deleteSplashScreen("splash_" + prefs.getString("Splash_version", "0") + "_" + previousOCID
								+ ".jpg");
					}

				} else {

					// Mandatory update dialog
					runOnUiThread(new Runnable() {

						public void run() {
							progressBar1.setVisibility(View.GONE);

							final String[] arr = { getString(R.string.update_popup_button1_title),
									getString(R.string.update_popup_button2_title) };

							final AlertBoxUtil decisionAlert = new AlertBoxUtil();
							decisionAlert.decisionAlert(SplashActivity.this,
									getString(R.string.update_version_title), Config1.updateRequiredMessage,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Opens this app's store page and closes the splash,
											// so the app is not used without updating.
											final Uri marketUri = Uri.parse("market://details?id="
													+ getApplicationContext().getPackageName());
											final Intent marketIntent = new Intent("android.intent.action.VIEW",
													marketUri);
											startActivity(marketIntent);
											finish();
											decisionAlert.release();

										}
									}, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											decisionAlert.release();
											// Declining the mandatory update ends the whole
											// process, not just this activity.
											System.exit(0);

										}
									}, arr);

						}
					});

				}

			} else {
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
	 * Schedules CounterBroadcast for the next local midnight, then every 86,400,000 ms (24 h). For
	 * example, at 15:40 on day D the first trigger is 00:00 on day D+1. Milliseconds are not
	 * cleared, so the trigger can fall up to 999 ms after midnight. Calling this again with the
	 * same request code and intent replaces the existing alarm.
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
		PendingIntent pintent = PendingIntent.getBroadcast(SplashActivity.this.getBaseContext(), 1, intent, 0);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 24 * 60 * 60 * 1000, pintent);
	}

	/**
	 * Runs on the timer thread. It sets both offline flags, then forwards the original launch
	 * extras to the main activity and closes the splash.
	 */
	public class MovetoOffline extends TimerTask {
		@Override
		public void run() {
			Config1.is_nonetwork_offline = true;
			Config1.isOffline = true;
			Intent mIntent = new Intent(SplashActivity.this, BaseFragmentActivity.class);
			mIntent.putExtras(getIntent());
			startActivity(mIntent);
			finish();
		}
	}

	/**
	 * Before handing over to the default handler, this clears audio-ad state, turns off the radio
	 * flag and stops SongService. defaultUEH must be set before any crash reaches here. The exit
	 * covers a default handler that returns.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		Config1.isAudioAdPlaying = false;
		Config1.adCount = 0;
		Intent nextActivity = new Intent(SplashActivity.this, SongService.class);
		SharedPreferences sharePref = getSharedPreferences("Setting", Context.MODE_PRIVATE);
		sharePref.edit().putBoolean("isRadio", false).commit();
		stopService(nextActivity);
		defaultUEH.uncaughtException(thread, ex);
		System.exit(0);
	}

	public class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public String doInBackground(String... aurl) {
			String fileName = "";

			try {
				URL url = new URL(aurl[0]);
				fileName = aurl[1];

				URLConnection conexion = url.openConnection();
				conexion.connect();

				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				// openStream() makes a second request. The earlier connection is used only for the
				// content length.
				InputStream input = new BufferedInputStream(url.openStream());
				FileOutputStream output = openFileOutput(fileName, Context.MODE_PRIVATE);

				byte data[] = new byte[1024];

				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Gives a percentage. For example, 512 of 2048 bytes gives 25. An unknown
					// length (-1) gives negative values.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download removes the partial file, so onPostExecute does not find it
				// and no path is recorded.
				deleteSplashScreen(fileName);
			}
			return null;

		}

		@Override
		public void onPostExecute(String unused) {
			// The path is rebuilt from the current Config1 values. It is recorded only if a file
			// with that exact name exists, so aurl[1] must follow the same
			// "splash_<version>_<OCID>.jpg" pattern.
			String fileName = getFilesDir().getAbsolutePath() + File.separator + "splash_" + Config1.splashVersion + "_"
					+ Config1.OCID + ".jpg";
			File file = new File(fileName);
			if (file.exists()) {
				SharedPreferences prefs = getSharedPreferences("Setting", MODE_PRIVATE);
				prefs.edit().putString("splash_path", fileName).commit();
			}
		}
	}

	public static class CounterBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The stream counter resets only once it has reached the limit. A count below the
			// limit carries over to the next day. A non-numeric limit throws.
			if (Config1.streamLimit >= Integer.parseInt(Config1.streamingLimit)) {
				Config1.streamLimit = 0;
				Log.d("streamLimit", "Started " + Config1.streamLimit);
			}
		}
	}

}
