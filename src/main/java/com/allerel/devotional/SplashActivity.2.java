package com.allerel.devotional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.interfaces.RefferalCallback;
import com.allerel.devotional.model.CountryInfo;
import com.allerel.devotional.refferral.RefferenceManager;
import com.allerel.devotional.refferral.RefferralApi;
import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.util.AlertBoxUtil;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen activity. Covers startup work: fetching the OCID from the server,
 * detecting the user's country, preparing the local database tables, handling
 * referral deep links and storing the registration token.
 */
public class SplashActivity extends Activity implements Thread.UncaughtExceptionHandler {
    public ProgressBar progressBar1;
    public PackageInfo pInfo = null;

    /**
     * Asks the server for the OCID of the given country code, sending the app version name. A zero
     * "code" with "countryinfo" applies the country data; any other outcome shows a dialog.
     */
    private void getOcid(final String CountryCode) {

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, String> params = CreateRequestClass.CreateMapGetOcidRequest(CountryCode, "1", pInfo.versionName);
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        final SplashActivity ctx = this;

        VolleyRequest.RequestJsonToServer(SplashActivity.this, params, "getOcid", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int code = object.getInt("code");
                    // Any non-zero code shows the server's "message" and closes the splash when
                    // the dialog is dismissed.
                    if (code == 0) {

                        if (object.has("countryinfo")) {
                            CountryInfo countryInfo = setCountryApiInfoData(SplashActivity.this, object);
                            // Only a non-null result is applied to the static country parameters.
                            if (null != countryInfo) {
                                setStaticCountryParameter(countryInfo);

                            }
                        } else if (getResources() != null) {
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
                    // A malformed response keeps the activity open: dismissing this dialog only
                    // releases it and does not finish.
                    if (!isFinishing()) {
                        progressBar1.setVisibility(View.GONE);
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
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
                // No dialog is shown once the activity is finishing, since a dialog cannot be
                // attached to a closing window.
                if (!isFinishing()) {
                    String[] buttonLabels = {getResources().getString(R.string.refresh), getResources().getString(R.string.cancel)};
                    String alertTitle = getResources().getString(R.string.no_network_title);
                    String alertMessage = getResources().getString(R.string.network_message);
                    // Timeout and no-connection keep the network defaults set above, and any error
                    // type not matched below does the same.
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
                    alertBoxUtil.decisionAlert(SplashActivity.this, alertTitle, alertMessage,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String event = "Fail Pop-up";
                                    new TrackerData(SplashActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Splash Screen", event, "Refresh", -1L);
                                    alertBoxUtil.release();
                                    // Refresh repeats the whole request with the same country
                                    // code, building a new request and a new alert helper on each
                                    // attempt.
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

                    // The alert title is sent as the event label, so analytics show which error
                    // branch was hit; a second event follows when the user taps Refresh or Cancel.
                    String event = "Fail Pop-up";
                    new TrackerData(SplashActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Splash Screen", event, alertTitle, -1L);
                }
            }
        });
    }


    /**
     * Creates or extends the local tables once per app version name, tracked under
     * "databaseAppVersion" in the "Setting" preferences.
     */
    private void modifyTable(DatabaseHelper databaseHelper) {
        SharedPreferences preferences=getSharedPreferences("Setting", 0);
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
                // commit() writes the new version synchronously before any table is touched, so if
                // a statement below throws, this version is already recorded and the remaining
                // steps are not retried until the version name changes.
                preferences.edit().putString("databaseAppVersion",pInfo.versionName).commit();
            }
        }

        // The CREATE statements use IF NOT EXISTS, so rerunning them on a new version leaves
        // existing tables and their rows untouched.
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

        query = "CREATE TABLE IF NOT EXISTS 'recentSearches'"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, searchTerm VARCHAR )";
        databaseHelper.exucuteQuery(query);

        // SQLite has no IF NOT EXISTS form for ADD COLUMN, so on each later version these
        // statements meet columns that already exist and SQLite rejects them; the statements after
        // them still run only if exucuteQuery does not throw on that rejection.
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


        // Player is not created in this method; these statements expect that table to exist
        // already.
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



        query = "ALTER TABLE Radio ADD artistid varchar(50) DEFAULT '-'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Radio ADD playCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Radio ADD favouriteCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "ALTER TABLE Radio ADD shareCount varchar(20) DEFAULT '0'";
        databaseHelper.exucuteQuery(query);

        query = "CREATE TABLE IF NOT EXISTS 'Offline_Stats'(`date` VARCHAR(40),`rcode` VARCHAR(20),`file_size` VARCHAR(100),`play_duration` INT,`duration` INT,"
                + "`user_id` INT,`ocid` INT,`os_name` VARCHAR(200),`device_id` VARCHAR(200),`played_with_ad` INT,`app_version`  VARCHAR(20))";

        databaseHelper.exucuteQuery(query);

        query = "CREATE TABLE IF NOT EXISTS 'played_songs' (rcode varchar NOT NULL,title Varchar,category varchar,subcategory VARCHAR,artist VARCHAR,stream VARCHAR,albumtitle VARCHAR,image VARCHAR,duration" +
                " varchar,filesize varchar,status varchar,videoId varchar(50),playCount varchar(20) DEFAULT '0',favouriteCount varchar(20) DEFAULT '0',shareCount varchar(20) DEFAULT '0',steamCounter int(20) DEFAULT '0')";
        databaseHelper.exucuteQuery(query);
    }

    /**
     * Returns an upper-case two-letter ISO code, preferring the SIM country over the network
     * country, for example "in" becomes "IN". Returns null when neither gives two letters or when
     * any exception occurs, such as a missing telephony service.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                // Locale.US keeps the upper-casing independent of the device locale, where rules
                // for letters such as i can differ.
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
     * Broadcasts the token locally under the action "tokenReceiver" with the extra "token", then
     * persists it. Only receivers registered with LocalBroadcastManager in this process receive
     * it.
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
     * Shares the "Setting" preferences file with modifyTable.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Setting", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("RId", token);
        // apply() writes to disk asynchronously; Config1.RId is set in memory at once, so readers
        // in this process see the token before the write finishes.
        editor.apply();
        Config1.RId = token;
    }

    private void saveDeepLinkData(Uri data) {
        // getBooleanQueryParameter yields false when the parameter is missing or equals "false" or
        // "0", so invitedby=0 is ignored here.
        if (data != null && data.getBooleanQueryParameter("invitedby", false)) {
            String usreferal = data.getQueryParameter("invitedby");
            String referalID = new RefferenceManager().getRefferData(SplashActivity.this);

            // The deep-link referrer replaces the stored one whenever the two differ.
            if (usreferal.equals(referalID)) {
            } else {
                new RefferenceManager().setRefferData(SplashActivity.this, usreferal);
            }
            // referalID holds the value read before the write above, so an empty stored referrer
            // only gets the deep-link value stored and no "OPEN" report, while an existing one
            // leads to the report with the new referrer.
            if (referalID.length() == 0) {
                new RefferenceManager().setRefferData(SplashActivity.this, usreferal);
            } else {

                try {
                    // All three callbacks are empty and exceptions are swallowed, so the result of
                    // this report never affects startup.
                    new RefferralApi(SplashActivity.this).getIntalledAppData(Config1.countryCode, usreferal, "OPEN", "2", new RefferalCallback() {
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
     * Logs the Base64 SHA-1 hash of each certificate the app is signed with; failures are only
     * logged.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, so the 20-byte SHA-1 digest becomes 28 characters
                // followed by a newline.
                String hashKey = new String(Base64.encode(md.digest(), 0));
                Log.i(VolleyLog.TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(VolleyLog.TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(VolleyLog.TAG, "printHashKey()", e);
        }

    }
}
