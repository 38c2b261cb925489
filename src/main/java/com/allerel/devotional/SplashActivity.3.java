package com.allerel.devotional;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import com.android.volley.VolleyError;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.network.Network;
import com.allerel.devotional.refferral.FreeOfflineFeatureFragmentActivity;
import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.util.ProgressDialogClass;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The splash closes itself once a push notification has been resolved and routed, except while a
 * TRACK_PLAY lookup is still running.
 */
public class SplashActivity extends Activity implements Thread.UncaughtExceptionHandler {

    /**
     * This is a boxed Boolean, passed through to UserStatus.mainLandingPage by most routes for a
     * userId of "0".
     */
    public Boolean isFirstTime;

    /**
     * Fetches the push notification item and opens the screen it points to.
     */
    public void GetPushNotificationItem(String itemxid) {
        String url = "57";
        Map<String, String> request = CreateRequestClass.CreateMapRequest(url);
        // The item id goes into the request unchanged under "xid".
        request.put("xid", itemxid);
        VolleyRequest.RequestJsonToServer(this, request, "SplashActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // verifyFlag decides whether the splash finishes after routing. It stays true for
                // every ntype except TRACK_PLAY.
                boolean verifyFlag = true;
                // The dialog is dismissed before parsing, so it closes on every success path,
                // including the nonzero-code return.
                ProgressDialogClass.dismissProgressDialog();
                try {

                    JSONObject jsonObject = result;
                    // A missing or non-integer "code" throws and goes to the fallback after the
                    // outer catch.
                    int rCode = jsonObject.getInt("code");
                    if (rCode == 0) {
                        JSONArray jNotification = jsonObject.getJSONArray("notification");
                        // Only the first notification in the array is used. An empty array throws
                        // here and is handled by the fallback after the outer catch.
                        JSONObject jData = jNotification.getJSONObject(0);
                        // The banner flag is the inverse of updateRequired: "1" clears it and any
                        // other value sets it. It is set before the network check, so it changes
                        // even when the offline path is taken.
                        if (Config1.updateRequired.equals("1")) {
                            Config1.isShowingUpdateBanner = false;
                        } else {
                            Config1.isShowingUpdateBanner = true;
                        }

                        if (Network.HaveNetworkConnection(SplashActivity.this)) {
                            try {
                                // The analytics event is sent before routing, with the raw ntype
                                // as its label and -1 as its value. It therefore fires even when
                                // the branch below then fails on a missing field.
                                new TrackerData(SplashActivity.this).sendGoogleAnalyticEvent("Notification", "Open", jData.getString("ntype"), -1);

                                // Each branch compares ntype case-insensitively and rereads it
                                // from jData. If "ntype" is missing, this first read throws
                                // JSONException and no route is taken.
                                if (jData.getString("ntype").equalsIgnoreCase("system")) {
                                    // Throughout the routing below, a userId of "0" sends the user
                                    // to MsisdnAllCountryActivity or to the UserStatus landing
                                    // page. Any other id goes straight to the target screen.
                                    if (Config1.userId.equals("0")) {
                                        Intent sysLandingPage = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        // The launching extras are copied first, so the
                                        // notification flag and text put next replace any
                                        // same-named extras from the launching intent.
                                        sysLandingPage.putExtras(getIntent());
                                        sysLandingPage.putExtra("IS_SYS_NOTIFICATION", true);
                                        sysLandingPage.putExtra("NOTIFICATION", jData.getString("notification"));
                                        startActivity(sysLandingPage);
                                    } else {
                                        Intent loginAlways = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        loginAlways.putExtras(getIntent());
                                        loginAlways.putExtra("IS_SYS_NOTIFICATION", true);
                                        loginAlways.putExtra("NOTIFICATION", jData.getString("notification"));
                                        startActivity(loginAlways);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("download")) {
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent loginAlways = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        loginAlways.putExtras(getIntent());
                                        startActivity(loginAlways);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("album") || jData.getString("ntype").equalsIgnoreCase("playlist")) {
                                    Config1.isPushAlbumPlayList = true;
                                    // The itemTypeId codes used in this method are album "1",
                                    // artist "2", playlist "3", genre "4" and radio "6".
                                    String itemId = "1";
                                    if (jData.getString("ntype").equalsIgnoreCase("playlist")) {
                                        itemId = "3";
                                    }
                                    if (Config1.userId.equals("0")) {
                                        Intent albumForNoSubscriber = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        albumForNoSubscriber.putExtra("itemTypeId", itemId);
                                        albumForNoSubscriber.putExtra("selectedId", jData.getString("value"));
                                        albumForNoSubscriber.putExtra("containerTitle", jData.getString("title"));
                                        // The launching extras are copied after the item-specific
                                        // ones, so any itemTypeId, selectedId or containerTitle
                                        // already on the launching intent replaces the values just
                                        // set.
                                        albumForNoSubscriber.putExtras(getIntent());
                                        startActivity(albumForNoSubscriber);
                                    } else {
                                        Intent intentcategory = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        intentcategory.putExtra("itemTypeId", itemId);
                                        intentcategory.putExtra("selectedId", jData.getString("value"));
                                        intentcategory.putExtra("containerTitle", jData.getString("title"));
                                        // As in the branch above, the launching extras are copied
                                        // last and win over the three values set here.
                                        intentcategory.putExtras(getIntent());
                                        startActivity(intentcategory);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("artist") || jData.getString("ntype").equalsIgnoreCase("GENRE")) {
                                    Config1.isPushPlayer = true;
                                    // The initial "2" is always overwritten below. Artist and
                                    // genre both set isPushArtist, so only itemId tells them
                                    // apart: "2" or "4".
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
                                        // containerTitle is set to the ntype itself rather than
                                        // the notification title, and the launching intent's
                                        // extras are not copied on either route of this branch.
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
                                        Intent genreForNoSubscriber = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        groups.putString("containerTitle", jData.getString("ntype"));
                                        groups.putString("type", jData.getString("ntype"));
                                        groups.putString("containerSeeAll", "2");
                                        groups.putString("itemTypeId", itemId);
                                        groups.putString("RID", jData.getString("value"));
                                        groups.putString("pid", "0");
                                        genreForNoSubscriber.putExtras(groups);
                                        startActivity(genreForNoSubscriber);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("HOME_TAB") || jData.getString("ntype").equalsIgnoreCase("HOME_DEFAULT") || jData.getString("ntype").equalsIgnoreCase("DISCOVER_DEFAULT")) {
                                    Config1.isPushHomeTabIndex = true;
                                    if (Config1.userId.equals("0")) {
                                        // This route carries no extras at all, while the signed-in
                                        // route below copies the launching intent's extras.
                                        Intent startPage = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        startActivity(startPage);
                                    } else {
                                        Intent startPage = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        startPage.putExtras(getIntent());
                                        startActivity(startPage);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("FAVORITES")) {
                                    Config1.isPushPlayer = true;
                                    Config1.isPushFav = true;
                                    if (Config1.userId.equals("0")) {
                                        // FAVORITES and OFFLINE pass false to the landing page
                                        // instead of isFirstTime.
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
                                        Intent favorite = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        favorite.putExtras(getIntent());
                                        startActivity(favorite);
                                    }

                                } else if (jData.getString("ntype").equalsIgnoreCase("SIGN_UP")) {
                                    if (Config1.userId.equals("0")) {
                                        // isPush is set before the landing page is opened, and
                                        // pushActivityTrasaction runs after it.
                                        Config1.isPush = true;
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                        Config1.pushActivityTrasaction(SplashActivity.this);
                                    } else {
                                        Intent intent = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        intent.putExtras(getIntent());
                                        startActivity(intent);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("TOUR")) {
                                    if (Config1.userId.equals("0")) {
                                        Config1.istour = true;
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Config1.isPush = true;
                                        Intent tour = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        tour.putExtras(getIntent());
                                        startActivity(tour);
                                        // Tour preferences are cleared only after the tour screen
                                        // has been started, and only for a signed-in user.
                                        Config1.prefsTourClear(SplashActivity.this);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("FEEDBACK")) {
                                    Config1.isPushFeedback = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent feedback = new Intent(SplashActivity.this, FeedbackActivity.class);
                                        startActivity(feedback);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("SUBSCRIPTION")) {
                                    Config1.isPush = true;
                                    Config1.isPushSubscription = true;
                                    // A signed-in user with an active subscription goes to the
                                    // account screen. One without an active subscription goes to
                                    // the pack screen with the premium option, the current userId
                                    // and subscriptionTypeIdSubs.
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
                                    Config1.isPush = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent language = new Intent(SplashActivity.this, SettingActivity.class);
                                        startActivity(language);
                                    }
                                    // This runs after either route has been started, not only for
                                    // a userId of "0".
                                    Config1.pushActivityTrasaction(SplashActivity.this);

                                } else if (jData.getString("ntype").equalsIgnoreCase("REFERRAL")) {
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
                                    startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
                                } else if (jData.getString("ntype").equalsIgnoreCase("SETTING")) {
                                    Config1.isPush = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent updateApp = new Intent(SplashActivity.this, SettingActivity.class);
                                        startActivity(updateApp);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("PROMO_CODE")) {
                                    Config1.isPushPromoCode = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent promoCode = new Intent(SplashActivity.this, RedeemVoucherActivity.class);
                                        promoCode.putExtra("PROMO_CODE", true);
                                        startActivity(promoCode);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ABOUT_APP")) {
                                    Config1.isPushAboutApp = true;
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent aboutus = new Intent(SplashActivity.this, AboutUsActivity.class);
                                        aboutus.putExtras(getIntent());
                                        startActivity(aboutus);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ARTIST_VIDEO")) {
                                    Config1.isPushAllPlaylist = true;
                                    if (Config1.userId.equals("0")) {
                                        Intent playlist = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        playlist.putExtra("type", "video");
                                        playlist.putExtra("artistid", jData.getString("value"));
                                        playlist.putExtra("artistName", jData.getString("title"));
                                        startActivity(playlist);
                                    } else {
                                        Intent playlist = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        playlist.putExtra("type", "video");
                                        playlist.putExtra("artistid", jData.getString("value"));
                                        playlist.putExtra("artistName", jData.getString("title"));
                                        startActivity(playlist);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_ALBUM")) {
                                    Config1.isPushAllGrid = true;
                                    if (Config1.userId.equals("0")) {
                                        Intent albumallthanks = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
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
                                        albumallthanks.putExtras(b);
                                        startActivity(albumallthanks);

                                    } else {
                                        Intent albumallthanks = new Intent(SplashActivity.this, BaseFragmentActivity.class);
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
                                        albumallthanks.putExtras(b);
                                        startActivity(albumallthanks);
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
                                        Intent artistForNoSubscriber = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        b.putString("type", "artist");
                                        b.putString("itemTypeId", "2");
                                        b.putString("containerTitle", jData.getString("ntype"));
                                        b.putString("TYPE", jData.getString("title"));
                                        b.putString("containerSeeAll", "1");
                                        b.putString("selectedId", jData.getString("value"));
                                        b.putString("genreid", "0");
                                        b.putString("pid", "0");
                                        b.putString("containerId", "0");
                                        artistForNoSubscriber.putExtras(b);
                                        startActivity(artistForNoSubscriber);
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
                                        // type and itemTypeId go straight onto the intent and the
                                        // rest goes through the bundle. putExtras(b) merges the
                                        // bundle in, and the bundle holds neither of those keys,
                                        // so all of them survive.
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
                                        Intent genreForNoSubscriber = new Intent(SplashActivity.this, BaseFragmentActivity.class);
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
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_TRACKS")) {
                                    Config1.isPushAllTrackList = true;
                                    if (Config1.userId.equals("0")) {
                                        Intent trackAllThanks = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        trackAllThanks.putExtra("type", "track");
                                        trackAllThanks.putExtra("name", "Tracks");
                                        trackAllThanks.putExtra("containerTitle", jData.getString("title"));
                                        startActivity(trackAllThanks);
                                    } else {
                                        Intent trackAllThanks = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        trackAllThanks.putExtra("type", "track");
                                        trackAllThanks.putExtra("name", "Tracks");
                                        trackAllThanks.putExtra("containerTitle", jData.getString("title"));
                                        startActivity(trackAllThanks);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("ALL_CRBT")) {
                                    if (Config1.userId.equals("0")) {
                                        Intent freeOffline = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                        // The launching extras are copied as a Bundle, and
                                        // ALL_CRBT adds no extras of its own.
                                        freeOffline.putExtras(getIntent().getExtras());
                                        startActivity(freeOffline);
                                    } else {
                                        Intent freeOffline = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        freeOffline.putExtras(getIntent().getExtras());
                                        startActivity(freeOffline);
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("PLAY_RADIO")) {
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
                                        // Here only type is put on the intent directly; itemTypeId
                                        // "6" travels in the bundle with the other values.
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
                                        Intent radioForNoSubscriber = new Intent(SplashActivity.this, BaseFragmentActivity.class);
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
                                    }
                                } else if (jData.getString("ntype").equalsIgnoreCase("SEARCH")) {
                                    Config1.isPushSearch = true;
                                    Intent search;
                                    if (Config1.userId.equals("0")) {
                                        search = new Intent(SplashActivity.this, MsisdnAllCountryActivity.class);
                                    } else {
                                        search = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                    }
                                    // The search text comes from the notification's "notification"
                                    // field, not from its "value".
                                    search.putExtra("Search_text", jData.getString("notification"));
                                    startActivity(search);
                                } else if (jData.getString("ntype").equalsIgnoreCase("SIGN_IN")) {
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                        Config1.pushActivityTrasaction(SplashActivity.this);
                                    } else {
                                        Intent loginAlways = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        loginAlways.putExtras(getIntent());

                                        startActivity(loginAlways);
                                    }

                                } else if (jData.getString("ntype").equalsIgnoreCase("ALBUM_PLAY") || jData.getString("ntype").equalsIgnoreCase("PLAYLIST_PLAY") || jData.getString("ntype").equalsIgnoreCase("ARTIST_PLAY") || jData.getString("ntype").equalsIgnoreCase("GENRE_PLAY")) {

                                    Config1.isPushPlayer = true;
                                    Config1.isPushPlaylistPlayAll = true;
                                    // type starts as "1", which is what ALBUM_PLAY keeps. The
                                    // chain below sets "2" for ARTIST_PLAY, "4" for GENRE_PLAY and
                                    // "3" for PLAYLIST_PLAY.
                                    String type = "1";
                                    if (jData.getString("ntype").equalsIgnoreCase("ARTIST_PLAY")) {
                                        // ARTIST_PLAY and GENRE_PLAY set isPushArtist, while
                                        // PLAYLIST_PLAY and ALBUM_PLAY set isPushPlaylist.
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
                                        // The TYPE extra is the ntype text before its first
                                        // underscore, kept in the case the server sent it:
                                        // "ARTIST_PLAY" gives "ARTIST" and "album_play" gives
                                        // "album". All four accepted values contain "_", which has
                                        // no case variant, so indexOf never returns -1 here.
                                        playlist.putExtra("TYPE", ntype.substring(0, ntype.indexOf("_")));
                                        playlist.putExtra("RID", jData.getString("value"));
                                        playlist.putExtra("ID", "0");
                                        playlist.putExtra("Name", jData.getString("title"));
                                        playlist.putExtra("itemTypeId", type);
                                        startActivity(playlist);
                                    } else {
                                        Intent playlist = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        // The launching extras are copied first here, so ITEM_URL,
                                        // TYPE, RID, ID, Name and itemTypeId replace any
                                        // same-named ones. The no-user branch above copies none of
                                        // them.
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

                                        // Only values containing "==" are Base64-decoded; anything
                                        // else is used as the raw id. A 4-byte id encodes to 8
                                        // characters ending in "==" and is decoded, but a 5-byte
                                        // id encodes with a single "=" and is passed on still
                                        // encoded.
                                        if (itemxid.contains("==")) {
                                            byte[] data = Base64.decode(itemxid.getBytes(), Base64.DEFAULT);
                                            itemxid = new String(data, "UTF-8");
                                        }

                                        GetSongInfo(itemxid, true);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (Exception e1) {

                                    }
                                } else {
                                    // An unrecognised ntype goes to the default landing: the
                                    // UserStatus landing page for a userId of "0", otherwise the
                                    // main screen with the launching extras.
                                    if (Config1.userId.equals("0")) {
                                        new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                                    } else {
                                        Intent landing = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                                        landing.putExtras(getIntent());
                                        startActivity(landing);
                                    }
                                }
                                // Only the TRACK_PLAY branch clears verifyFlag. Returning here
                                // skips the finish() below and leaves the splash alive while the
                                // song lookup runs; every other ntype falls through to finish().
                                if(!verifyFlag){
                                    return;
                                }

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Connectivity is checked only after the response arrives. With no
                            // connection the offline songs check runs, and the splash is still
                            // finished on the next line, unlike the fallback below, which does not
                            // call finish() after that check.
                            CheckOfflineSongs();
                        }
                        // Every routed ntype except TRACK_PLAY, and the offline case, ends here by
                        // closing the splash.
                        finish();
                        return;
                    } else {
                        // A nonzero code returns without starting any screen and without finishing
                        // the splash, and the fallback below is not reached.
                        return;
                    }
                } catch (JSONException e) {
                    // Malformed response: fall back to the default landing screen below
                }
                // This is reached only when the outer parse fails: no "code", no "notification"
                // array, an empty array, or a first item that is not an object. The isFinishing()
                // check stops this fallback from starting a second screen once the splash has
                // begun to finish.
                if(!isFinishing()) {

                    // In the fallback, an online device starts the landing screen and finishes; an
                    // offline one runs the offline songs check and does not finish here.
                    if (Network.HaveNetworkConnection(SplashActivity.this)) {
                        if (Config1.userId.equals("0")) {
                            new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                        } else {
                            Intent loginAlways = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                            // This fallback route carries none of the launching intent's extras.
                            startActivity(loginAlways);
                        }
                        finish();
                    } else {
                        CheckOfflineSongs();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // A request failure takes the same fallback as a malformed response, guarded by
                // the same isFinishing() check.
                if(!isFinishing()) {

                    if (Network.HaveNetworkConnection(SplashActivity.this)) {
                        if (Config1.userId.equals("0")) {
                            new UserStatus(SplashActivity.this).mainLandingPage(isFirstTime, false);
                        } else {
                            Intent loginAlways = new Intent(SplashActivity.this, BaseFragmentActivity.class);
                            startActivity(loginAlways);
                        }
                        finish();
                    } else {
                        CheckOfflineSongs();
                    }
                }
            }
        });
    }



}
