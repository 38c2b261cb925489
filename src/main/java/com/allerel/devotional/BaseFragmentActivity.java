/*
 * Hosts the app's main screen: a navigation drawer with a profile header, a custom action bar, and
 * a left fragment container whose content changes on drawer taps, menu items and the push flags
 * held in Config1. onCreate sizes the shared tile dimensions, installs itself as the default
 * uncaught-exception handler, builds the drawer, and picks the first fragment from whichever
 * Config1.isPush* flag is set, falling back to the home fragment. Much of the state lives in
 * static Config1 fields and in static view references here, so the drawer header, footer and
 * premium markers are set again in onResume and logoutCommon. onBackPressed clears the push flags,
 * restores the main view when the player is expanded, pops the back stack, or shuts the process
 * down.
 */
package com.allerel.devotional;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.android.volley.VolleyError;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.activity.SearchActivity;
import com.allerel.devotional.adapter.NavigationAdapter;
import com.allerel.devotional.adengin.AdsViewEngin;
import com.allerel.devotional.firebase.FirebaseUtils;
import com.allerel.devotional.fragment.AllAlbumFragment;
import com.allerel.devotional.fragment.HotTrackFragment;
import com.allerel.devotional.fragment.MultiContainerFragment;
import com.allerel.devotional.fragment.NotificationFragment;
import com.allerel.devotional.fragment.OfflineFragment;
import com.allerel.devotional.fragment.PlayListFragment;
import com.allerel.devotional.fragment.SavedMusicFragment;
import com.allerel.devotional.fragment.SingleContainerFragment;
import com.allerel.devotional.interfaces.PlayPauseCallBack;
import com.allerel.devotional.json.internal.ReadWriteJsonFileUtils;
import com.allerel.devotional.model.NavChildtem;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.network.Network;
import com.allerel.devotional.popup.CustomToast;
import com.allerel.devotional.popup.SubscriptionPopup;
import com.allerel.devotional.refferral.FreeOfflineFeatureFragmentActivity;
import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.util.AlertBoxUtil;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Thread.UncaughtExceptionHandler so a crash can stop the song service before the
 * previous handler runs, and PlayPauseCallBack so play state reaches whichever fragment fills the
 * left container.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class BaseFragmentActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler, PlayPauseCallBack {
	/**
	 * Static, so the drawer created by the most recent onCreate is the one every reader of this
	 * field reaches, including the click listeners built in initDrawer.
	 */
	public static DrawerLayout mDrawerLayout;
	public ActionBarDrawerToggle mDrawerToggle;
	public ListView mDrawerList;
	public RelativeLayout layout_drawer;
	/**
	 * Static adapter for the drawer list, filled from buildNavigationItems in initDrawer.
	 */
	public static NavigationAdapter adapter;
	public ImageView imageView_app_logo1, imageView_ic_drawer;
	public static ImageView gold_icon;
	public static RelativeLayout premium_name_lay;
	/**
	 * Kept in step with the drawer by markDrawerOpened and markDrawerClosed, which are called from
	 * both the toggle icon and the drawer listener.
	 */
	public boolean drawerOpen = false;

	public static CircleImageView circleimg;

	public ActionBar bar;
	/**
	 * Default height in pixels, replaced by the theme's actionBarSize only on the brand-logo path
	 * in onCreate, where it sets the logo's height.
	 */
	public int actionBarHeight = 56;
	/**
	 * Screen key passed to the ad engine by Ads when it requests a banner.
	 */
	public String ScreenName = "HOME_DEFAULT";
	public ArrayList<NavChildtem> ExpListItems;
	public ArrayList<JSONObject> searchResult = new ArrayList<>();
	public Handler mHandler = new Handler();
	public boolean isActionBackPress = false;
	/**
	 * Compared with Config1.languageCode when request 1 returns result 2; any difference restarts
	 * through the splash screen.
	 */
	public String lastSelectedLanguage = "en";
	/**
	 * Handler that was installed before this activity replaced it; uncaughtException passes each
	 * crash on to it.
	 */
	public Thread.UncaughtExceptionHandler defaultUEH;
	/**
	 * Copied from Config1.userId on every resume and reset to "0" by logoutCommon.
	 */
	public String tempUserId = "0";
	public int currentHourPosition =0;
	public TextView txt_name, txt_email, txt_mobile;
	public static RelativeLayout nav_header_container, nav_header_container1;
	public static RelativeLayout lay_footer;
	public static TextView txt_footer;
	public ImageView full_blurImage,full_blurImage11;

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmrnt_activity_main);
		// Runs before any fragment is created, so the Config1 tile sizes are ready when the first
		// fragment lays out its grid.
		setWidthHeight();
		// Stored globally so onClickPlayPause can find the fragment in the left container without
		// a reference to this activity.
		Config1.fragManger = getSupportFragmentManager();
		Config1.ft = getSupportFragmentManager().beginTransaction();

		// Must be read before the next line replaces it, or uncaughtException would have no
		// earlier handler to pass the crash to.
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Must run before initDrawer, which adds the header to mDrawerList and the listener to
		// mDrawerLayout; both are null until found here.
		findDrawerViews();

		Config1.resources = this.getResources();
		Config1.IntializeImageLoaderInstance(this);
		// Inflated without a parent because the action bar adopts it through setCustomView a few
		// lines below.
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_navigation, null);
		bar = getSupportActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setHomeButtonEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(this, actionBarLayout);
		bar.setCustomView(actionBarLayout);
		bar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
		// The custom view is part of the window once setCustomView has run, so findViewById can
		// reach its title button here.
		Button actionbar_title = (Button) findViewById(R.id.action_bar_title);
		actionbar_title.setText(getString(R.string.app_name));

		imageView_ic_drawer = (ImageView) findViewById(R.id.imageView_ic_drawer);

		imageView_app_logo1 = (ImageView) findViewById(R.id.imageView_app_logo1);

		imageView_ic_drawer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_drawer_white));
		imageView_app_logo1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.app_logo_white));

		// The icon toggles the drawer by hand, and the open state is marked before opening so the
		// options menu redraws for the open drawer.
		imageView_ic_drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDrawerLayout.isDrawerOpen(layout_drawer)) {
					mDrawerLayout.closeDrawer(layout_drawer);
					markDrawerClosed();
				} else {
					markDrawerOpened();
					mDrawerLayout.openDrawer(layout_drawer);
				}
			}
		});

		// A splash version other than "-1" swaps the stock logo for a brand image downloaded into
		// the app's files directory as logo_<splashVersion>_<OCID>.png.
		if (!Config1.splashVersion.equals("-1") && bar != null) {
			ImageView imageView_brand = (ImageView) findViewById(R.id.imageView_brand);

			imageView_brand.setVisibility(View.VISIBLE);
			imageView_app_logo1.setVisibility(View.GONE);
			String path = "logo_" + Config1.splashVersion + "_" + Config1.OCID + ".png";
			String ImagePath = getFilesDir().getAbsolutePath() + File.separator + path;
			File f = new File(ImagePath);
			if (f.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(ImagePath);
				TypedValue tv = new TypedValue();
				// Resolves the theme's action bar height in pixels; if the attribute is missing,
				// the default of 56 stays.
				if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
					actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
				}
				// The logo is scaled to the bar's height while keeping its aspect ratio: with a
				// 168 px bar and a 300 x 100 bitmap the factor is 1.68, giving a width of 504 px.
				// A bitmap whose width is 1 is not shown.
				if (bitmap != null && bitmap.getWidth() != 1) {
					float initialScaleSize = (float) actionBarHeight / (float) bitmap.getHeight();
					int scaledWidth = Math.round((float) bitmap.getWidth() * initialScaleSize);
					imageView_brand.getLayoutParams().width = scaledWidth;
					imageView_brand.getLayoutParams().height = actionBarHeight;
					imageView_brand.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView_brand.setImageBitmap(bitmap);
				}
			} else {
				imageView_brand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.app_logo_white));
			}
		}
		FirebaseUtils.resetSubscription();

		/*Create Function For NavigationDrawer*/
		initDrawer();
		getOverflowMenu();

		TrackerData trackerData = new TrackerData(BaseFragmentActivity.this);
		trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Home");

		// Both lists are created empty on each create, and only a signed-in user (any id other
		// than "0") gets offline records loaded from the database.
		Config1.favRcodeArray = new ArrayList<String>();
		Config1.offlineRcodeArray = new ArrayList<String>();
		if (!Config1.userId.equals("0")) {
			Config1.GetOfflineRecordFromDatabase(this);
		}
		System.out.println("calling on oncreat Base fragment::::::: ");

		final SharedPreferences prefs = this.getSharedPreferences("Setting", MODE_PRIVATE);
		// The appfinish flag is set by onBackPressed when Config1.isAppFinish holds; the next
		// launch sees it, clears it, finishes and ends the process before any fragment loads.
		prefs.edit().putBoolean("isFirstTime", false).apply();
		boolean isfinish = prefs.getBoolean("appfinish", false);
		if (isfinish) {
			prefs.edit().putBoolean("appfinish", false).commit();
			finish();
			prefs.edit().putBoolean("isRadio", false).commit();
			System.exit(0);
		}

		Config1.mainRel = findViewById(R.id.fragmentLeft1);
		Config1.playerRel = findViewById(R.id.fragmentright1);
		// Skipped when the activity is recreated, since the fragment manager restores the left
		// container itself. The flags are tested in order and only the first true one chooses the
		// start screen.
		if (savedInstanceState == null) {


			if (Config1.isPushAllPlaylist) {
				Bundle args = new Bundle();
				AllAlbumFragment fragment = new AllAlbumFragment();
				// Each push branch reads getIntent().getExtras() without a null check, so the
				// launching intent must carry the named extras.
				args.putString("TYPE", getIntent().getExtras().getString("type"));
				args.putString("artistid", getIntent().getExtras().getString("artistid"));
				fragment.setArguments(args);
				addFragment(fragment);
			} else if (Config1.isPushAlbumPlayList) {
				Bundle bundle = new Bundle();
				Fragment fragment = new PlayListFragment();
				bundle.putString("itemTypeId", getIntent().getExtras().getString("itemTypeId"));
				bundle.putString("selectedId", getIntent().getExtras().getString("selectedId"));
				fragment.setArguments(bundle);
				addFragment(fragment);
			} else if (Config1.isPushPlaylist) {
				Fragment fragment = new PlayListFragment();
				Bundle args = new Bundle();
				args.putString("itemTypeId", getIntent().getExtras().getString("itemTypeId"));
				args.putString("selectedId", getIntent().getExtras().getString("RID"));
				fragment.setArguments(args);
				addFragment(fragment);
			} else if (Config1.isPushArtist) {
				Fragment fragment = new MultiContainerFragment();
				Bundle args = new Bundle();
				args.putString("containerTitle", getIntent().getExtras().getString("containerTitle"));
				args.putString("type", getIntent().getExtras().getString("type"));
				if (getIntent().hasExtra("containerSeeAll")) {
					args.putString("containerSeeAll", getIntent().getExtras().getString("containerSeeAll"));
				}
				args.putString("itemTypeId", getIntent().getExtras().getString("itemTypeId"));
				args.putString("selectedId", getIntent().getExtras().getString("RID"));
				args.putString("pid", "0");
				fragment.setArguments(args);
				addFragment(fragment);

			} else if (Config1.isPushOffline) {
				Fragment fragment = new OfflineFragment();
				addFragment(fragment);
			} else if (Config1.isPushFav) {
				Fragment fragment = new MultiContainerFragment();
				Bundle args = new Bundle();
				args.putString("containerTitle", getIntent().getExtras().getString("containerTitle"));
				args.putBoolean("isFav", true);
				fragment.setArguments(args);
				addFragment(fragment);
			} else if (Config1.isPushFeedback) {
				Intent intent = new Intent(BaseFragmentActivity.this,FeedbackActivity.class);
				startActivity(intent);
				// Feedback and referral replace this screen with their own activity, while the
				// promo-code branch below leaves it open underneath.
				finish();
			} else if (Config1.is_nonetwork_offline) {
				Config1.isPlayerNotificationClick = false;
				Fragment fragment = new OfflineFragment();
				addFragment(fragment);
			} else if (Config1.isPushAboutApp) {

			} else if (Config1.isPushPromoCode) {
				Intent intent = new Intent(BaseFragmentActivity.this, RedeemVoucherActivity.class);
				intent.putExtra("PROMO_CODE", true);
				BaseFragmentActivity.this.startActivity(intent);

			} else if (Config1.isPushAllTrackList) {
				Bundle bundle = new Bundle();
				bundle.putString("ITEM_URL", "");
				bundle.putString("TYPE", getIntent().getExtras().getString("type"));
				bundle.putString("Name", getIntent().getExtras().getString("name"));
				bundle.putString("RID", "");
				bundle.putString("ID", "0");
				Fragment fragment = new HotTrackFragment();
				fragment.setArguments(bundle);
				addFragment(fragment);
			} else if (Config1.isPushAllGrid) {
				Fragment fragment = new SingleContainerFragment();
				fragment.setArguments(getIntent().getExtras());
				addFragment(fragment);
			} else if (Config1.isPushArtistSingle) {
				Bundle bundle = new Bundle();
				bundle.putString("ITEM_URL", "");
				bundle.putString("TYPE", getIntent().getExtras().getString("type"));
				bundle.putString("Name", getIntent().getExtras().getString("Name"));
				bundle.putString("RID", getIntent().getExtras().getString("RID"));
				bundle.putString("ID", "0");
				bundle.putString("artistid", getIntent().getExtras().getString("artistid"));
				bundle.putString("artistName", getIntent().getExtras().getString("artistName"));
				Fragment fragment = new HotTrackFragment();
				fragment.setArguments(bundle);
				addFragment(fragment);
			} else if (Config1.isPushArtisVideo) {
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", getIntent().getExtras().getString("type"));
				bundle.putString("containerTitle", getIntent().getExtras().getString("artistName"));
				bundle.putString("artistid", getIntent().getExtras().getString("artistid"));
				Fragment fragment = new AllAlbumFragment();
				fragment.setArguments(bundle);
				addFragment(fragment);
			} else if (Config1.isPushHomeTabIndex) {
				// Cleared before the home fragment is shown so a later create does not take this
				// branch again.
				Config1.isPushHomeTabIndex = false;
				changeFragment(new HomeActivityNew(), false);
			} else if (Config1.isPushReferral) {
				Intent intent = new Intent(BaseFragmentActivity.this, FreeOfflineFeatureFragmentActivity.class);
				startActivity(intent);
				finish();
			} else if (Config1.isPushRadioPlay) {
				Fragment fragment = new HomeActivityNew();
				Bundle bundle = getIntent().getExtras();
				// Copies the radio id under the lowercase key "rid" whether it arrived as "rid" or
				// "RID", so the home fragment reads a single key.
				if (bundle.containsKey("rid")) {
					bundle.putString("rid", bundle.getString("rid"));
				} else
					bundle.putString("rid", bundle.getString("RID"));
				fragment.setArguments(bundle);
				changeFragment(fragment, false);
			} else if (Config1.isPushSearch) {
				Bundle bundle = new Bundle();
				bundle.putString("Search_text", getIntent().getExtras().getString("Search_text"));
				Fragment fragment = new SearchActivity();
				fragment.setArguments(bundle);
				addFragment(fragment);
			} else {
				// Default start: a pending tour clears the saved guide state first, then the home
				// fragment is shown and the header matches the login state.
				if (Config1.istour) {
					Config1.istour = false;
					Config1.prefsTourClear(BaseFragmentActivity.this);
				}
				displayView(-1);
				Nav_headervisiblity();
			}
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Runs on every create; it does nothing without a network or when the local stats table is
		// empty.
		uploadOfflineStats();

		// Keyboard data is fetched only with a network, on API levels up to Lollipop, and when the
		// sticky icon option is on.
		if (Network.HaveNetworkConnection(BaseFragmentActivity.this) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

			if (Config1.showStickyIcon) {
				KeyboardData keyboardData = new KeyboardData(BaseFragmentActivity.this);
				keyboardData.GetDataFromServer();
			}
		}

		new AudioQualityPopup().isFirstTime(BaseFragmentActivity.this);

		final SharedPreferences prefpopup = getSharedPreferences("Audio_Quality", Context.MODE_PRIVATE);
		// The audio-quality popup stays enabled unless the stored preference says otherwise.
		Config1.willQulatiPopupShow = prefpopup.getBoolean("willQulatiPopupShow", true);


		// On the first online launch the drawer opens once and closes after 3000 ms. The flag is
		// committed before opening, so the preview is not repeated.
		if (!prefs.getBoolean("isFirstTimeDrawerOpen", false) && !Config1.isOffline) {
			prefs.edit().putBoolean("isFirstTimeDrawerOpen", true).commit();

			mDrawerLayout.openDrawer(layout_drawer);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mDrawerLayout.closeDrawer(layout_drawer);
				}
			}, 3000);
		}

	}





		/**
		 * Sets ViewConfiguration's private sHasPermanentMenuKey field to false through reflection
		 * so the action bar shows an overflow button even on devices with a hardware menu key. If
		 * the field is absent, the stack trace is printed and nothing else changes.
		 */
		private void getOverflowMenu() {

			try {
				ViewConfiguration config = ViewConfiguration.get(this);
				Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (NoSuchFieldException e) {

				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	/**
	 * Builds the drawer header and list. When OCID is 210 the premium marker is gold_icon,
	 * otherwise premium_name_lay; each is shown only while a subscription is active.
	 */
	private void initDrawer() {
		View headerView = getLayoutInflater().inflate(R.layout.navigation_headerview, null);
		premium_name_lay = headerView.findViewById(R.id.premium_name_lay);
		gold_icon = headerView.findViewById(R.id.gold_icon);
		if (Config1.OCID.equalsIgnoreCase("210")) {
			if (UserStatus.isSubscriptionActive())
				gold_icon.setVisibility(View.VISIBLE);
			else gold_icon.setVisibility(View.GONE);
		}else {

			if (UserStatus.isSubscriptionActive())
				premium_name_lay.setVisibility(View.VISIBLE);
			else premium_name_lay.setVisibility(View.GONE);

		}

		nav_header_container = headerView.findViewById(R.id.nav_header_container);
		circleimg = headerView.findViewById(R.id.circleimg);
		circleimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BaseFragmentActivity.this, EditProfileActivity.class);
				startActivity(i);
			}
		});

		nav_header_container1 = headerView.findViewById(R.id.nav_header_container1);
		txt_footer = headerView.findViewById(R.id.txt_footer);
		// The footer label is the English title when the language is "en" and the alternate title
		// for any other language.
		if (Config1.languageCode.equals("en"))
			txt_footer.setText(Config1.leftMenuButtonTitle);
		else txt_footer.setText(Config1.leftMenuButtonTitle_sw);

		lay_footer = headerView.findViewById(R.id.lay_footer);
		// Footer rules apply only when subscriptions or downloads are offered: an active
		// subscription hides the footer and shows the premium marker, otherwise the footer appears
		// only if subscriptions are offered. With downloads alone and no subscription, both stay
		// hidden.
		if (Config1.IsSubscriptionAvailable||Config1.IsDownloadAvailable)  {
			if (Config1.OCID.equalsIgnoreCase("210")) {
			if (UserStatus.isSubscriptionActive()) {
				lay_footer.setVisibility(View.GONE);
				gold_icon.setVisibility(View.VISIBLE);
			} else {
				gold_icon.setVisibility(View.GONE);
				if (Config1.IsSubscriptionAvailable)
				lay_footer.setVisibility(View.VISIBLE);
			else lay_footer.setVisibility(View.GONE);
			}
		}else {

			if (UserStatus.isSubscriptionActive()) {
				lay_footer.setVisibility(View.GONE);
				premium_name_lay.setVisibility(View.VISIBLE);
			} else {
				premium_name_lay.setVisibility(View.GONE);
				if (Config1.IsSubscriptionAvailable)
				lay_footer.setVisibility(View.VISIBLE);
			else lay_footer.setVisibility(View.GONE);
			}
			
		}
		}
			// The listener is attached even when the footer is hidden. The nested ifs have no
			// braces: the first else below pairs with the user-id check, and the last else pairs
			// with the network check.
			lay_footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawerLayout.closeDrawers();
					if (Network.HaveNetworkConnection(BaseFragmentActivity.this))
						if (!Config1.userId.equals("0")) {
							// A subscribed user with OCID 210 sees a toast for alert type "1", a
							// subscription popup for "2", the account screen when the status is
							// active, and the subscription pack screen in any other case.
							if (UserStatus.isUserStatusSubscribed()&&Config1.OCID.equals("210")){
                                    if (Config1.alertType.equals("1")) {
                                        //notify
                                        new CustomToast(BaseFragmentActivity.this).popupToast(0, Config1.title, Config1.statusMessage);
                                    } else if (Config1.alertType.equals("2")) {
                                        //subscriptionPage
                                        Intent intent = new Intent(BaseFragmentActivity.this, SubscriptionPopup.class);
                                        intent.putExtra("title", Config1.title);
                                        intent.putExtra("msg", Config1.statusMessage);
                                        intent.putExtra("alertType", Config1.alertType);
                                        intent.putExtra("button", Config1.button);
                                        intent.putExtra("alertAction", Config1.alertAction);
                                        startActivity(intent);
                                    } else if (UserStatus.isUserStatusActivate()) {
                                        Intent intent = new Intent(BaseFragmentActivity.this, MyAccountActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intentStartSubscription = new Intent(BaseFragmentActivity.this, SubscriptionPackActivity.class);
                                        intentStartSubscription.putExtra("download_option", "premium");
                                        intentStartSubscription.putExtra("UserId", Config1.userId);
                                        intentStartSubscription.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                                        startActivity(intentStartSubscription);
                                    }
                            } else if (UserStatus.isUserStatusActivate()) {
                            Intent intent = new Intent(BaseFragmentActivity.this, MyAccountActivity.class);
                            startActivity(intent);
                        } else {

								Intent intentStartSubscription = new Intent(BaseFragmentActivity.this,
										SubscriptionPackActivity.class);
								intentStartSubscription.putExtra("download_option", "premium");
								intentStartSubscription.putExtra("UserId", Config1.userId);
								intentStartSubscription.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
								startActivity(intentStartSubscription);
							}

							// Runs after any of the signed-in choices above, so each one gets the
							// same screen transition.
							Config1.pushActivityTrasaction(BaseFragmentActivity.this);

						} else {
							TrackerData trackerData = new TrackerData(BaseFragmentActivity.this);
							trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu", "Get Premium", "", -1);
							Intent intent = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);

							// A guest is sent to login with request code 3; onActivityResult then
							// repeats the subscription routing once a user id exists.
							startActivityForResult(intent, 3);
							Config1.pushActivityTrasaction(BaseFragmentActivity.this);
						}
					else {
						// Without a network, only an alert is shown and no screen opens.
						new AlertBoxUtil().messageAlert(BaseFragmentActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
					}
				}
			});

		TextView txt_nav_login = headerView.findViewById(R.id.txt_nav_login);
		TextView txt_nav_register = headerView.findViewById(R.id.txt_nav_register);
		full_blurImage = headerView.findViewById(R.id.full_blurImage);
		full_blurImage11 = headerView.findViewById(R.id.full_blurImage11);
		txt_name = headerView.findViewById(R.id.txt_name);
		txt_email = headerView.findViewById(R.id.txt_email);
		txt_mobile = headerView.findViewById(R.id.txt_mobile);

		// With OCID 210 the header uses a fixed background image and bold 12 sp white text, and
		// txt_mobile is pinned to the header's bottom edge.
		if (Config1.OCID.equalsIgnoreCase("210")) {

			full_blurImage11.setVisibility(View.GONE);
			full_blurImage.setBackgroundResource(R.drawable.left_image);

			if(UserStatus.isSubscriptionActive()) {
				// The gold icon is placed right of the mobile number and aligned to the bottom, so
				// it sits on the same line as the number.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gold_icon.getLayoutParams());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.RIGHT_OF, R.id.txt_mobile);
				params.setMarginStart(10);
				gold_icon.setLayoutParams(params);
			}

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(txt_mobile.getLayoutParams());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				txt_mobile.setLayoutParams(params);
				txt_mobile.setTypeface(null, Typeface.BOLD);
				txt_mobile.setTextSize(12f);
				txt_mobile.setTextColor(ContextCompat.getColor(this, R.color.white));

			txt_email.setTypeface(null, Typeface.BOLD);
			txt_email.setTextSize(12f);
			txt_email.setTextColor(ContextCompat.getColor(this, R.color.white));
			txt_name.setTypeface(null, Typeface.BOLD);
			txt_name.setTextSize(12f);
			txt_name.setTextColor(ContextCompat.getColor(this, R.color.white));
		} else
			full_blurImage11.setVisibility(View.VISIBLE);

		// Added before setAdapter, as ListView needs on older API levels. The header then takes
		// list position 0, so the first menu entry arrives at displayView as position 1.
		mDrawerList.addHeaderView(headerView);
		mDrawerLayout.setDrawerListener(createDrawerToggle());
		ExpListItems = buildNavigationItems();
		adapter = new NavigationAdapter(BaseFragmentActivity.this, ExpListItems);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				if (mDrawerLayout != null)
					mDrawerLayout.closeDrawers();
				displayView(position);
			}
		});
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.txt_nav_login:
					new UserStatus(BaseFragmentActivity.this).mainLandingPage(false,false);
					break;
				case R.id.txt_nav_register:
					// With mobile and email both enabled, or email or a social login, registration
					// opens with isFirstLogin set to false; mobile alone opens it without that
					// extra. With no login type enabled the tap does nothing.
					if(Config1.isLoginAvailableWithMobile && Config1.isLoginAvailableWithEmail){
						Intent intent = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);
						intent.putExtra("isFirstLogin", false);
						startActivity(intent);
						Config1.pushActivityTrasaction(BaseFragmentActivity.this);
					}else if(Config1.isLoginAvailableWithMobile){
						Intent intent = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);
						startActivity(intent);
						Config1.pushActivityTrasaction(BaseFragmentActivity.this);
					}else if(Config1.isLoginAvailableWithEmail || Config1.isLoginAvailableWithFb || Config1.isLoginAvailableWithGPlus){
						Intent intent = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);
						intent.putExtra("isFirstLogin", false);
						startActivity(intent);
						Config1.pushActivityTrasaction(BaseFragmentActivity.this);
					}

					break;
				default:
					break;
				}
			}
		};
		txt_nav_login.setOnClickListener(clickListener);
		txt_nav_register.setOnClickListener(clickListener);

	}

	/**
	 * Without a network the drawer is locked closed; onBackPressed unlocks it when it restores the
	 * main view.
	 */
	private void findDrawerViews() {
		mDrawerLayout = findViewById(R.id.drawer_layout);
		mDrawerList = findViewById(R.id.drawer);
		layout_drawer = findViewById(R.id.rel_layout_drawer);
		if (!Network.HaveNetworkConnection(this))
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	/**
	 * Derives every tile size from the screen width in pixels. With width 1080 and density 3:
	 * twotiles_width = 540 - 27.99, truncated to 512, and twotiles_height = 512 + 120 = 632;
	 * width_genre = 360 - 6 = 354.
	 */
	private void setWidthHeight() {
		float density;

		int width = Config1.getWidth(this);

		density = getResources().getDisplayMetrics().density;
		Config1.ppi = density;

		// width / 2 is integer division before the density margin is taken off, so an odd width
		// loses its half pixel first.
		Config1.twotiles_width = (int) ((width / 2) - (9.33 * density));
		Config1.twotiles_height = (int) (Config1.twotiles_width + (40 * density));

		Config1.width_genre = (int) ((width / 3) - (2 * density));
		Config1.height_genre = Config1.width_genre;

		Config1.width = (int) ((width / 3) - (4 * density));
		Config1.height = (int) (Config1.width + (40 * density));

		Config1.circle_width = (int) ((width / 3) - (7 * density));
		Config1.circle_height = (int) (Config1.circle_width + (40 * density));

		Config1.width_banner = (width / 1);
		Config1.height__banner = (int) (Config1.width_banner + (40 * density));

		Config1.width_carousel_browser = Config1.circle_width;
		Config1.height__carousel_browser = Config1.width_carousel_browser;

		Config1.width_carousel = (int) ((width / 3) - (10 * density));
		Config1.height__carousel = (int) (Config1.width_carousel + (40 * density));

		Config1.width_twocolumn = (int) ((width / 2) - (10 * density));
		Config1.height_twocolumn = (int) (Config1.width_twocolumn + (40 * density));

		Config1.single_width = (int) ((width / 1) - (10 * density));
		Config1.single_height = (int) (Config1.single_width + (40 * density));

		Config1.width_twovideocolumn = (int) ((width / 2) - (7 * density));
		// The video tile keeps a 4:3 ratio; a 530 px wide tile is 397 px high after truncation.
		Config1.height_twovideocolumn = (int) (Config1.width_twovideocolumn * 0.75);

		Config1.search_width = (int) ((width / 2) - (20 * density));
		Config1.search_height = (int) (Config1.search_width + (40 * density));

		// This image size runs 30 dp wider than the screen, and its height equals its width.
		Config1.img_width = (int) ((width / 1) + (20 * density) + (10 * density));
		Config1.img_height = Config1.img_width;

	}

	/**
	 * The title array depends on whether upload music is shown. Each title takes the icon at the
	 * same index in nav_drawer_icons, or -1 when that array has no resource there.
	 */
	public ArrayList<NavChildtem> buildNavigationItems() {
		ArrayList<NavChildtem> navItems = new ArrayList<NavChildtem>();
		String[] NavitemsList;
		if (Config1.uploadMusicVisibility)
			NavitemsList = getResources().getStringArray(R.array.nav_drawer_titles);
		else
			NavitemsList = getResources().getStringArray(R.array.nav_drawer_titles_without_uploadmusic);
		ArrayList<String> navigationItemList = new ArrayList<>();
		for (int i = 0; i < navigationItemList.size(); i++) {
			navigationItemList.add(NavitemsList[i]);
		}
		Resources ress = getResources();
		TypedArray imgs = ress.obtainTypedArray(R.array.nav_drawer_icons);
		ArrayList<Integer> imgList = new ArrayList<>();
		for (int i = 0; i < imgs.length(); i++) {
			int id = imgs.getResourceId(i, -1);
			imgList.add(id);
		}
		for (int ii = 0; ii < NavitemsList.length; ii++) {

			NavChildtem curChild = new NavChildtem();
			curChild.setTitle(NavitemsList[ii]);
			curChild.setIcon(imgs.getResourceId(ii, -1));
			navItems.add(curChild);
		}
		// A TypedArray has to be recycled once read; every icon id was copied into the items
		// before this.
		imgs.recycle();
		return navItems;

	}

	/**
	 * A guest (user id "0") sees the login and register header; a signed-in user gets the profile
	 * header filled in by SetUserProfileInfo.
	 */
	public void Nav_headervisiblity() {

		if (Config1.userId.equals("0")) {
			nav_header_container1.setVisibility(View.VISIBLE);
			nav_header_container.setVisibility(View.GONE);
		} else {
			nav_header_container1.setVisibility(View.VISIBLE);
			SetUserProfileInfo(txt_name, txt_email, txt_mobile);

		}

	}

	private void SetUserProfileInfo(TextView txtName, TextView txtEmail, TextView txtMobile) {
		// Swaps the guest header for the profile header, so any caller ends with only the profile
		// container visible.
		nav_header_container1.setVisibility(View.GONE);
		nav_header_container.setVisibility(View.VISIBLE);
		// "_" marks an empty profile value
		if (Config1.userName.length() != 0 && !Config1.userName.equals("_")) {
			txtName.setText(Config1.userName);
			txtName.setVisibility(View.VISIBLE);
		} else
			txtName.setVisibility(View.GONE);

		// addresses of Facebook logins are not shown
		if (Config1.emaiId.contains("facebook.com")) {
			txtEmail.setVisibility(View.GONE);
		} else if (Config1.emaiId.length() != 0 && !Config1.emaiId.equals("_")) {
			txtEmail.setText(Config1.emaiId);
			txtEmail.setVisibility(View.VISIBLE);
		} else
			txtEmail.setVisibility(View.GONE);

		if (Config1.number.length() != 0 && !Config1.number.equals("_")) {
			txtMobile.setText(Config1.number);
			txtMobile.setVisibility(View.VISIBLE);
		} else
			txtMobile.setVisibility(View.GONE);

		// The profile photo appears only when OCID is not 210. The default icon and its blur are
		// set first, so they stay if loading fails; any loader exception is swallowed.
		if (!Config1.OCID.equalsIgnoreCase("210")) {
			circleimg.setImageResource(R.drawable.ic_profile);
			Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile);
			setBlurImage(full_blurImage, defaultBitmap);
			try {
				ImageLoader.getInstance().displayImage(Config1.userImage, circleimg, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						setBlurImage(full_blurImage, loadedImage);
					}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The toggle's callbacks update drawerOpen for swipes too, not only for taps on the icon.
	 */
	private DrawerLayout.DrawerListener createDrawerToggle() {
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.drawable.ic_drawer_white, /* nav drawer image to replace 'Up' caret */
				R.string.drawer_open, /* "open drawer" description for accessibility */
				R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {

				super.onDrawerClosed(view);
				markDrawerClosed();
			}

			public void onDrawerOpened(View drawerView) {

				super.onDrawerOpened(drawerView);
				markDrawerOpened();
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		};
		return mDrawerToggle;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null)
			mDrawerToggle.syncState();
	}

	public void markDrawerClosed() {
		drawerOpen = false;
		// Makes the framework rebuild the action bar menu through onCreateOptionsMenu after the
		// drawer state changes.
		invalidateOptionsMenu();
	}

	public void markDrawerOpened() {
		drawerOpen = true;
		invalidateOptionsMenu();
	}

	/**
	 * Replaces the left container and adds a back-stack entry only when addToBackStack is true. Any
	 * exception, such as a commit after state was saved, is swallowed and the change is dropped.
	 */
	public void changeFragment(Fragment f, Boolean addToBackStack) {

		try {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			if (addToBackStack) {
				transaction.addToBackStack(null);
			}
			transaction.replace(R.id.fragmentLeft, f);
			transaction.commit();
			// Set only after commit returns, so a swallowed exception leaves the flag unchanged.
			Config1.isback = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces whatever fills the left container without a back-stack entry, so back from the new
	 * screen goes through onBackPressed's other branches. Errors are swallowed.
	 */
	public void addFragment(Fragment fragment) {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragmentLeft, fragment);
			ft.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike the one-argument form, this stacks the fragment over the current one, and it does not
	 * catch a commit that comes after the state was saved.
	 */
	public void addFragment(Fragment fragment, boolean addToBackStack) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fragmentLeft, fragment);
		if (addToBackStack)
			ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerLayout != null)
			mDrawerLayout.closeDrawers();
		// Each drawer-closing menu action opens its own screen; the search item also forces the
		// soft keyboard open so typing can start at once.
		switch (item.getItemId()) {
		case R.id.action_freeoffline:
			// With OCID 210, free offline opens the offline fragment inside this activity;
			// otherwise a separate activity opens.
			if(Config1.OCID.equals("210"))
				changeFragment(new OfflineFragment(),true);
			else {
			Intent intent = new Intent(BaseFragmentActivity.this, FreeOfflineFeatureFragmentActivity.class);
			startActivity(intent);
			}
			return true;
		case R.id.action_search:
			changeFragment(new SearchActivity(), true);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			return true;
		// This case has no return of its own, so after changing the fragment it falls through to
		// the superclass result.
		case R.id.action_notification:
			Bundle bundle = new Bundle();
			Fragment fragment = new NotificationFragment();
			bundle.putBoolean("isNotification", false);
			fragment.setArguments(bundle);
			changeFragment(fragment, true);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends the stats JSON as request type "77". Only a response code of 0 deletes the local
	 * Offline_Stats rows; any other code, a parse error or a network failure keeps them for the
	 * next upload.
	 */
	private void updateOfflineStats(String finalJson) {
		Map<String, String> stringEntityMap = CreateRequestClass.CreateMapRequest("77");
		stringEntityMap.put("json", finalJson);
		VolleyRequest.RequestJsonToServer(BaseFragmentActivity.this, stringEntityMap, "UpdateOfflineStatus", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					int responseCode = result.getInt("code");
					if (responseCode == 0) {
						DatabaseHelper db = new DatabaseHelper(BaseFragmentActivity.this);
						db.openDataBaseForWrite();
						db.deletePlayerData("Offline_Stats");
						db.close();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(VolleyError result) {

			}
		});
	}

	/**
	 * The database is closed on both paths before any network call, and the upload is attempted
	 * only when the table holds at least one row.
	 */
	private void uploadOfflineStats() {
		if (Network.HaveNetworkConnection(this)) {
			String finalJson;
			DatabaseHelper db = new DatabaseHelper(this);
			db.openDataBaseForRead();
			int count = db.getCountfetchOfTable("Offline_Stats");
			if (count > 0) {
				finalJson = db.fetchOfflineStatsData();
				db.close();
				updateOfflineStats(finalJson);
			} else {
				db.close();
			}
		}
	}

	/**
	 * Loads a banner for the current ScreenName into the rel_ads layout.
	 */
	public void Ads() {
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.rel_ads);
		AdsViewEngin adsViewEngin = new AdsViewEngin(this);
		adsViewEngin.GetBanner(this, ScreenName, adLayout);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// A screen opened from a push leads back to home, not out of the app, once its back stack
		// is empty. All these flags are cleared together; isPushHomeTabIndex, isPushRadioPlay and
		// is_nonetwork_offline are not part of this list.
		if ((Config1.isPushDedication || Config1.isPushPlaylist || Config1.isPushArtist || Config1.isPushFav || Config1.isPushTrackPlay || Config1.isPushOffline
				|| Config1.isPushDiscover || Config1.isPushSubscription || Config1.isPushAllPlaylist || Config1.isPushAllTrackList
				|| Config1.isPushArtistSingle || Config1.isPushReferral || Config1.isPushArtisVideo || Config1.isPushAboutApp || Config1.istour
				|| Config1.isSongShare || Config1.isPushSearch || Config1.isPushAllGrid || Config1.isPushFeedback || Config1.isPushPromoCode
				|| Config1.isPushAlbumPlayList) && fm.getBackStackEntryCount() == 0) {
			Config1.isPushDedication = false;
			Config1.isPushArtist = false;
			Config1.isPushPlaylist = false;
			Config1.isPushFav = false;
			Config1.isPushOffline = false;
			Config1.isPushTrackPlay = false;
			Config1.isPushDiscover = false;
			Config1.isPushSubscription = false;
			Config1.isPushAllPlaylist = false;
			Config1.isPushArtistSingle = false;
			Config1.isPushReferral = false;
			Config1.isPushAllTrackList = false;
			Config1.isPushAllGrid = false;
			Config1.isPushAboutApp = false;
			Config1.isPushPromoCode = false;
			Config1.isPushArtisVideo = false;
			Config1.istour = false;
			Config1.isSongShare = false;
			Config1.isPushSearch = false;
			Config1.isPushFeedback = false;
			Config1.isPushAlbumPlayList = false;
			Fragment fragment = new HomeActivityNew();
			changeFragment(fragment, false);
		} else {

			// In the no-network offline mode, a regained connection restarts through the splash
			// screen; otherwise back pops one entry or falls to the default handling.
			if (Config1.is_nonetwork_offline) {
				if (Network.HaveNetworkConnection(this)) {
					Intent intent = new Intent(this, SplashActivity.class);

					startActivity(intent);
				} else {
					if (fm.getBackStackEntryCount() > 0) {
						// If the player had taken over the screen, the main content is shown again
						// before the pop.
						if (Config1.mainRel.getVisibility() == View.GONE) {
							Config1.mainRel.setVisibility(View.VISIBLE);
							Config1.player_bottom_layout.setVisibility(View.GONE);
							Config1.player_top_layout.setVisibility(View.GONE);
							Config1.horizontalScrollView_player.setVisibility(View.GONE);
						}
						fm.popBackStack();
						getSupportFragmentManager().beginTransaction().commit();
					} else {
						super.onBackPressed();
					}
				}
			} else {
				// mainRel being GONE means the player is expanded; back first returns to the main
				// view rather than leaving the screen.
				if (Config1.mainRel.getVisibility() == View.GONE) {
					if (!Config1.isOffline) {
						// When the bottom queue is showing, back only returns the right-hand
						// player fragment to its main view.
						if (Config1.playerbottomlayoutQueue) {
							((PlayerActivity) getSupportFragmentManager().findFragmentById(R.id.fragmentRight)).showMainPlayerView();
						} else {
							Config1.mainRel.setVisibility(View.VISIBLE);
							Config1.player_bottom_layout.setVisibility(View.GONE);
							Config1.player_top_layout.setVisibility(View.GONE);
							Config1.horizontalScrollView_player.setVisibility(View.GONE);
							Config1.viewpagerview = false;
							Config1.swipe_relativeLayout_drag.setVisibility(View.VISIBLE);
							Config1.relativeLayout_drag_player.setVisibility(View.VISIBLE);
							if (bar != null) {
								bar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
							}
							if (Config1.actionmode != null) {
								Config1.actionmode.finish();
							}
							// The drawer was locked while the player was full screen; unlocking it
							// here also undoes the lock set by findDrawerViews without a network.
							mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
							if (fm.getBackStackEntryCount() != 0) {
								// Calls itself once more: mainRel is now visible, so the second
								// pass reaches the branch that pops one back-stack entry. With two
								// entries, one back press both restores the main view and leaves
								// one entry.
								onBackPressed();
							}
						}
					} else {

						// Marks the app to be finished at its next create; onCreate reads this
						// flag and ends the process.
						if (Config1.isAppFinish) {
							final SharedPreferences prefs = this.getSharedPreferences("Setting", MODE_PRIVATE);
							prefs.edit().putBoolean("appfinish", true).commit();
						}

						// On API 10 and lower, a paused song with its service running has radio
						// mode cleared and the service stopped; the process ends only when no
						// offline processing is queued.
						if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
							if (Config1.SONG_PAUSED && Config1.isServiceRunning(com.allerel.devotional.SongService.class.getName(), this)) {
								SharedPreferences prefs = this.getSharedPreferences("Setting", MODE_PRIVATE);
								prefs.edit().putBoolean("isRadio", false).commit();
								// To stop service
								Intent serv = new Intent(this, com.allerel.devotional.SongService.class);
								stopService(serv);
								// To finish the app
								if (Config1.offlineProcessRcodeArray.size() == 0) {
									System.exit(0);
								}
							}

						}
						super.onBackPressed();
					}

				} else if (fm.getBackStackEntryCount() > 0) {
					// Outside the player, back pops one fragment while any remain.
					fm.popBackStack();
					getSupportFragmentManager().beginTransaction().commit();
				} else {
					// Reached with an empty back stack and the main view showing, so this press
					// leaves the app and is logged as an exit event.
					FlurryAgent.logEvent("app_exit", true);
					if (Config1.isAppFinish) {
						final SharedPreferences prefs = this.getSharedPreferences("Setting", MODE_PRIVATE);
						prefs.edit().putBoolean("appfinish", true).commit();
					}

					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
						if (Config1.SONG_PAUSED && Config1.isServiceRunning(com.allerel.devotional.SongService.class.getName(), this)) {
							SharedPreferences prefs = this.getSharedPreferences("Setting", MODE_PRIVATE);
							prefs.edit().putBoolean("isRadio", false).commit();
							// To stop service
							Intent serv = new Intent(this, com.allerel.devotional.SongService.class);
							stopService(serv);
							// To finish the app
							if (Config1.offlineProcessRcodeArray.size() == 0) {
								System.exit(0);
							}
						}
					} else {
						// On newer API levels the default back runs in both cases; the process is
						// ended only when the song service is not running and no offline
						// processing is queued.
						if (Config1.isServiceRunning(com.allerel.devotional.SongService.class.getName(), this)) {
							super.onBackPressed();
						} else {
							super.onBackPressed();
							if (Config1.offlineProcessRcodeArray.size() == 0) {
								System.exit(0);
							}

						}
					}
				}
			}
		}

	}

	/**
	 * Positions follow the drawer list with the header at 0: -1 is home without a back-stack
	 * entry, 1 browse, 2 saved music, 3 profile, 4 settings, 5 FAQ and 6 upload music. Any other
	 * value only closes the drawer.
	 */
	public void displayView(int position) {
		// update the main content by replacing fragments
		Bundle bundle;
		switch (position) {
		case -1:
			changeFragment(new HomeActivityNew(), false);

			break;
		case 1:
			TrackerData trackerData = new TrackerData(BaseFragmentActivity.this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu", "Category", "All Genres", -1);
			bundle = new Bundle();
			SingleContainerFragment singlefragment = new SingleContainerFragment();
			// Browse opens a single container with id "0" and item type "4", titled with the
			// browse string.
			bundle.putString("containerId", "0");
			bundle.putString("containerTitle", getResources().getString(R.string.browse));
			bundle.putString("itemTypeId", "4");
			singlefragment.setArguments(bundle);
			changeFragment(singlefragment, true);
			break;
		case 2:
			// offline
			changeFragment(new SavedMusicFragment(),true);
			break;
		case 3:
			// profile
			trackerData = new TrackerData(BaseFragmentActivity.this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu", "Profile", "", -1);

			Intent profileActivity = new Intent(BaseFragmentActivity.this, ProfileActivity.class);
			startActivity(profileActivity);
			Config1.pushActivityTrasaction(BaseFragmentActivity.this);
			break;
		case 4:
			// settings
			trackerData = new TrackerData(BaseFragmentActivity.this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu", "Settings", "", -1);

			Intent setting = new Intent(BaseFragmentActivity.this, SettingActivity.class);
			startActivity(setting);
			Config1.pushActivityTrasaction(BaseFragmentActivity.this);
			break;
		case 5:
			// FAQ
			new TrackerData(BaseFragmentActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu", "FAQ", "", -1);
			faqNavg();
			break;
		case 6:
			// The upload flag chooses between the web view form and the URL form of the upload
			// page.
			if(Config1.uploadMuiscInOut) {
				UploadMusic uploadMusic = new UploadMusic(BaseFragmentActivity.this);
				uploadMusic.uploadMusicWebViewUrl();
			}else
			{
				UploadMusic uploadMusic = new UploadMusic(BaseFragmentActivity.this);
				uploadMusic.uploadMusicUrl();
			}
			break;
		default:
			break;
		}

		// close the drawer
		mDrawerLayout.closeDrawer(layout_drawer);

	}

	public void faqNavg() {
		Intent faqIntent = new Intent(this, FAQActivity.class);
		startActivity(faqIntent);
		Config1.pushActivityTrasaction(this);
	}

	/**
	 * Called with the default profile bitmap and again once the user's photo has loaded.
	 */
	public void setBlurImage(ImageView imgview, Bitmap bitmapIn) {

	}

	/**
	 * Looks up the platform dimension by name and returns 0 when the resource does not exist.
	 */
	public int getStatusBarHeight() {
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * Does nothing when the input service is missing, no view has focus, or the focused view has
	 * no window token.
	 */
	public void hidekeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				IBinder windowToken = currentFocus.getWindowToken();
				if (windowToken != null) {
					imm.hideSoftInputFromWindow(windowToken, 0);
				}
			}
		}
	}


	@Override
	public void onStart() {
		// The Config1 start hook and the analytics session begin before super.onStart.
		Config1 config = new Config1();
		config.onStartCustome(this);
		FlurryAgent.onStartSession(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		// onPause ends the same analytics session, so a screen that pauses and then stops ends it
		// twice.
		FlurryAgent.onEndSession(this);
		Config1 config = new Config1();
		config.onStopCustome(BaseFragmentActivity.this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		tempUserId = Config1.userId;
		Nav_headervisiblity();
		// A pending close request is handled once, by clearing it and running the normal back
		// logic.
		if (Config1.isAppClose) {
			Config1.isAppClose = false;
			onBackPressed();
		} else {
			if (!Config1.userId.equals("0")) {

				// Same footer rules as initDrawer, now only for signed-in users: an active
				// subscription hides the footer and shows the premium marker.
				if (Config1.IsSubscriptionAvailable || Config1.IsDownloadAvailable) {
					if (UserStatus.isSubscriptionActive()) {
						lay_footer.setVisibility(View.GONE);

						if (Config1.OCID.equalsIgnoreCase("210")) {
							gold_icon.setVisibility(View.VISIBLE);
						}else premium_name_lay.setVisibility(View.VISIBLE);


					} else {
						if (Config1.OCID.equalsIgnoreCase("210")) {
						gold_icon.setVisibility(View.GONE);
						}else premium_name_lay.setVisibility(View.GONE);


						if (Config1.IsSubscriptionAvailable)
							lay_footer.setVisibility(View.VISIBLE);
						else lay_footer.setVisibility(View.GONE);
					}

				} else if (UserStatus.isSubscriptionActive() || Config1.IsDownloadAvailable) {
					if (Config1.OCID.equalsIgnoreCase("210")) {
					gold_icon.setVisibility(View.VISIBLE);
					}else premium_name_lay.setVisibility(View.VISIBLE);

				} else {
					if (Config1.OCID.equalsIgnoreCase("210")) {
					gold_icon.setVisibility(View.GONE);
					}else premium_name_lay.setVisibility(View.GONE);
				}

			}

		}

	}

	@Override
	public void onPause() {
		FlurryAgent.onEndSession(this);
		Config1 config = new Config1();
		config.onPauseCustome(BaseFragmentActivity.this);
		super.onPause();
	}

	/**
	 * The spinner is filled but hidden. It selects the entry that matches the current country
	 * code, or the last entry when none matches: with five entries and no match, index 4.
	 */
	public void getAllCountryConfiguration() {
		Spinner spinnerCountry = (Spinner) this.findViewById(R.id.spinner_onactionbar);
		spinnerCountry.setVisibility(View.GONE);
		final String[] list = getResources().getStringArray(R.array.country_arrays);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCountry.setAdapter(dataAdapter);
		int selectedCountry = list.length - 1;
		for (int i = 0; i < list.length; i++) {
			if (Config1.countryCode.equals(list[i])) {
				selectedCountry = i;
				break;
			}
		}
		spinnerCountry.setSelection(selectedCountry);
		spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Restarts only when the chosen country differs, so a selection event from setting
				// the current value does not restart the app.
				if (!Config1.countryCode.equals(list[position])) {
					Config1.countryCode = list[position];
					restartApp();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Written after super so it is stored along with the framework's saved state.
		savedInstanceState.putBoolean("IsClose", true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Request 3 is the guest login from the drawer footer; after it, a signed-in user with
			// an active subscription and status only sees a toast, and anyone else is routed to
			// subscribe.
			if (requestCode == 3) {
				if (Network.HaveNetworkConnection(BaseFragmentActivity.this) && !Config1.userId.equals("0")) {

					if (UserStatus.isSubscriptionActive()&& UserStatus.isUserStatusActivate()) {
						Toast.makeText(BaseFragmentActivity.this, getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
					} else {
						// The alert-type toast and popup apply only when OCID is 210; any other
						// case opens the subscription pack screen.
						if (Config1.alertType.equals("1")&&Config1.OCID.equals("210")) {
							new CustomToast(BaseFragmentActivity.this).popupToast(0, Config1.title, Config1.statusMessage);
						} else if (Config1.alertType.equals("2")&&Config1.OCID.equals("210")) {
							Intent intent = new Intent(BaseFragmentActivity.this, SubscriptionPopup.class);
							intent.putExtra("title", Config1.title);
							intent.putExtra("msg", Config1.statusMessage);
							intent.putExtra("alertType", Config1.alertType);
							intent.putExtra("button", Config1.button);
							intent.putExtra("alertAction", Config1.alertAction);
							startActivity(intent);
							Config1.pushActivityTrasaction(BaseFragmentActivity.this);
						} else {
							Intent intentStartSubscription = new Intent(BaseFragmentActivity.this,
									SubscriptionPackActivity.class);
							intentStartSubscription.putExtra("download_option", "premium");
							intentStartSubscription.putExtra("UserId", Config1.userId);
							intentStartSubscription.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
							startActivity(intentStartSubscription);
							Config1.pushActivityTrasaction(BaseFragmentActivity.this);
						}
					}

				}
			} else if (requestCode == 1 && resultCode == 2)
			{
				if (!lastSelectedLanguage.equals(Config1.languageCode)) {
					Config1.is_nonetwork_offline = true;
					Intent splash = new Intent(BaseFragmentActivity.this, SplashActivity.class);
					startActivity(splash);
				}
			}
		} catch (Exception e) {
			// Any exception in result handling is caught and dropped, so no result can crash this
			// screen.
			e.getMessage();
		}
	}

	/**
	 * Clears the stored user-guide state, runs the swipe tour from session 1, and deletes the
	 * played_songs table.
	 */
	public void prefsTourClear() {
		SharedPreferences prefs = getSharedPreferences("UserGuide", MODE_PRIVATE);
		prefs.edit().clear().commit();
		Config1.session = 1;
		if (Config1.session == 1) {
			Config1.tour(BaseFragmentActivity.this, "swipe", 1);
		}
		DatabaseHelper dbHelper = new DatabaseHelper(BaseFragmentActivity.this);
		dbHelper.openDataBaseForWrite();
		dbHelper.deletePlayerData("played_songs");
		dbHelper.close();

	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.getMessage();
		}
		// Stops the foreground service started by rateAPPNavg, but only on KitKat and newer and
		// only while Config1.isBackground says it was started.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Config1.isBackground) {
			Intent serviceIntent = new Intent(this, ForegroundService.class);
			stopService(serviceIntent);
			Config1.isBackground = false;
		}

	}

	/**
	 * Resets the footer and premium marker to the signed-out layout, refreshes the header, then
	 * replaces this screen with the login screen.
	 */
	public void logoutCommon() {
		tempUserId = "0";

		if (Config1.OCID.equalsIgnoreCase("210")) {
			if (Config1.IsSubscriptionAvailable) {

			lay_footer.setVisibility(View.VISIBLE);
			gold_icon.setVisibility(View.GONE);
			} else {
				lay_footer.setVisibility(View.GONE);
				gold_icon.setVisibility(View.GONE);
			}
		}else {

			if (Config1.IsSubscriptionAvailable) {

				lay_footer.setVisibility(View.VISIBLE);
				premium_name_lay.setVisibility(View.GONE);
			} else {
				lay_footer.setVisibility(View.GONE);
				premium_name_lay.setVisibility(View.GONE);
			}

		}
		Nav_headervisiblity();
		Intent i = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);
		startActivity(i);
		finish();

		Config1.pushActivityTrasaction(BaseFragmentActivity.this);
	}

	/**
	 * Marks a country change and offline mode, deletes the cached JSON file and both image caches,
	 * then opens the splash screen; this activity is not finished here.
	 */
	public void restartApp() {
		Config1.isChangeCountry = true;
		Config1.is_nonetwork_offline = true;
		new ReadWriteJsonFileUtils(this).deleteFile();
		//clear caches
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		Intent splashIntent = new Intent(BaseFragmentActivity.this, SplashActivity.class);
		startActivity(splashIntent);

	}

	/**
	 * Clears radio mode and stops the song service before passing the crash to the earlier
	 * handler, then ends the process.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Intent songServiceIntent = new Intent(BaseFragmentActivity.this, SongService.class);
		SharedPreferences prefs = this.getSharedPreferences("Setting", MODE_PRIVATE);
		prefs.edit().putBoolean("isRadio", false).apply();
		stopService(songServiceIntent);
		defaultUEH.uncaughtException(t, e);
		System.exit(0);
	}

	@Override
	public void onClickPlayPause(Boolean isPlay) {
		// Only a PlayListFragment or PlayerActivity in the left container receives the new state;
		// any other fragment ignores it.
		Fragment currentFragment = Config1.fragManger.findFragmentById(R.id.fragmentLeft);

		if (currentFragment instanceof PlayListFragment) {
			((PlayListFragment) currentFragment).setPlay(isPlay);
		} else if (currentFragment instanceof PlayerActivity) {
			((PlayerActivity) currentFragment).setPlay(isPlay);
		}

	}

	public View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
		}

	};

	/**
	 * Opens the store page for this package, records that the rate prompt should not return, and,
	 * when no player has started, runs the foreground service with the current album and song
	 * names. isBackground is set so onDestroy stops that service.
	 */
	public void rateAPPNavg() {
		TrackerData trackerData = new TrackerData(BaseFragmentActivity.this);
		trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Manage", "Rate App", -1);
		final SharedPreferences.Editor editor;
		editor = this.getSharedPreferences("apprater", android.content.Context.MODE_PRIVATE).edit();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
		startActivity(intent);
		editor.putBoolean("dontshowagain", true);
		editor.commit();
		if (!Config1.isPlayerStarted) {
			Intent serviceIntent = new Intent("com.allerel.android.apis.FOREGROUND");
			serviceIntent.setClass(this, ForegroundService.class);
			serviceIntent.putExtra("AlbumName", Config1.albumName);
			serviceIntent.putExtra("SongName", Config1.songName);
			startService(serviceIntent);
			Config1.isBackground = true;
		}

	}

}
